package com.zensatro.myscript.formprocessor.common;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Provides access to resources from this package resource files.
 */
class Resources
{
    /**
     * Gets the URL of a resource.
     *
     * <p>The URL is built from the location of this class: the package path is stripped from it, giving the root of
     * the class path entry holding this class, then "/resources/" and the resource name are appended.</p>
     *
     * @param resName name of the resource, relative to the "resources" directory
     * @return the absolute URL of the requested resource, null if the URL is malformed
     */
    public static URL getURL(String resName)
    {
        String canonicalClassName = Resources.class.getCanonicalName();
        String simpleClassFileName = Resources.class.getSimpleName() + ".class";

        String packageURLExpr = Resources.class.getResource(simpleClassFileName).toString();
        // Drops "/Resources.class", e.g.
        // "file:/cp/com/zensatro/myscript/formprocessor/common/Resources.class" becomes
        // "file:/cp/com/zensatro/myscript/formprocessor/common".
        packageURLExpr = packageURLExpr.substring(0, packageURLExpr.length() - simpleClassFileName.length() - 1);
        // Strip one path segment per package name level
        int i = 0;
        // Strips one segment per dot in the canonical name. Five dots remove the five package
        // directories, leaving the class path root, e.g. "file:/cp" or "jar:file:/a.jar!".
        while ((i = canonicalClassName.indexOf('.', i)) != -1)
        {
            packageURLExpr = packageURLExpr.substring(0, packageURLExpr.lastIndexOf('/'));
            ++i;
        }

        String resURLExpr = packageURLExpr + "/resources/" + resName;
        try
        {
            return new URL(resURLExpr);
        }
        catch (MalformedURLException exception)
        {
            // A malformed URL gives null instead of an exception.
            return(null);
        }
    }
}
