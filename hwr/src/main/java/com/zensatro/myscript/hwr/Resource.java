package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.ReadOnlyPropertyException;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_RESOURCE_PROP;
import com.zensatro.myscript.internal.hwr.VO_RESOURCE_TPROP;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * Base of all named, versioned resources. Name and version are per-object native properties. The
 * user limit and user count are type properties shared by every resource of one engine.
 */
public abstract class Resource extends EngineObject
  {
    static
      {
        // Runs once when Resource is first initialized. This sets up the service before any static
        // limit method is called or any subclass is created.
        ServiceInitializer.initialize();
      }
    
    /** The default limit on the number of resources. */
    public static final int DEFAULT_USER_LIMIT = 128;

    /**
     * <p>Gets the global resource count limit property.</p>
     * 
     * @param    engine    The engine instance whose global limit to retrieve.
     *         
     * @return    The number of resources.
     * 
     * @throws    NullPointerException    if <code>engine</code> is <code>null</code>.
     * @throws    IllegalStateException    if this engine has been destroyed.
     */
    public static final int getUserLimit(Engine engine) throws NullPointerException, IllegalStateException
      {
      	// Checked first so that a null engine throws with a message instead of at
      	// engine.getNativeReference().
      	if(engine == null)
      	  throw new NullPointerException("invald engine: null is not allowed");
      	
      	final UInt32 limitValue = new UInt32();
        // getTypeProperty takes the resource type rather than an object, so the limit it reads
        // applies engine-wide.
        Library.getTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_Resource.getValue(), VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(), new Pointer(limitValue));
        return (int)limitValue.get();
      }
    
    /**
     * <p>Sets the global resource count limit property.</p>
     * 
     * @param    engine    The engine instance whose global limit to set.
     *         
     * @throws    NullPointerException    if <code>engine</code> is <code>null</code>.
     * @throws    IllegalStateException    if this engine has been destroyed.
     * @throws    IllegalArgumentException    if <code>limit</code> is < 0.
     */
    public static final void setUserLimit(Engine engine, final int limit) throws NullPointerException, IllegalStateException, IllegalArgumentException
      {
      	if(engine == null)
          throw new NullPointerException("invald engine: null is not allowed");      	
        // Negative limits are rejected here; 0 passes and is written as is.
        if(limit < 0)
          throw new IllegalArgumentException("invalid limit: must be >= 0");

      	final UInt32 limitValue = new UInt32();
        limitValue.set(limit);
        Library.setTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_Resource.getValue(), VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(), new Pointer(limitValue));
      }
    
    /**
     * <p>Restores the global resource count limit property to its default value, which is 128.</p>
     * 
     * @param    engine    The engine instance whose global limit to reset.
     *         
     * @throws    NullPointerException    if <code>engine</code> is <code>null</code>.
     * @throws    IllegalStateException    if this engine has been destroyed.
     */
    public static final void resetUserLimit(Engine engine) throws NullPointerException, IllegalStateException
      {
        if(engine == null)
          throw new NullPointerException("invald engine: null is not allowed");      	

        // An empty Pointer restores the default, which the docs give as 128, the same as
        // DEFAULT_USER_LIMIT.
        Library.setTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_Resource.getValue(), VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(), new Pointer());
      }

    /**
     * <p>Gets the number of allocated resources.</p>
     * 
     * @param engine The engine instance.
     *         
     * @return The number of resources.
     * 
     * @throws NullPointerException if <code>engine</code> is <code>null</code>.
     * @throws IllegalStateException if this engine has been destroyed.
     */
    public static final int getUserCount(Engine engine) throws NullPointerException, IllegalStateException
      {
        if(engine == null)
          throw new NullPointerException("invald engine: null is not allowed");      	

        final UInt32 countValue = new UInt32();
        // Reads the count property rather than the limit; both apply to the whole engine.
        Library.getTypeProperty(engine.getNativeReference(), VO_HWR_T.VO_Resource.getValue(), VO_RESOURCE_TPROP.VO_USER_RES_COUNT.getValue(), new Pointer(countValue));
        return (int)countValue.get();
      }
    
    /**
     * <p>Gets the name of the object.</p>
     * 
     * <p>Resource names can only contain letters (from the Latin alphabet), digits, and the characters _, +, /, - and . and are at most 56 characters long.</p>
     *
     * @return The name attached to the object, <code>null</code> if no name has been set . 
     * 
     * @throws    IllegalStateException    if this resource has been deleted.
     */
    public final String getName() throws IllegalStateException
      {
        // This is a two-pass read. The first call, made with a byte count of 0 and no buffer, only
        // learns the length of the name.
        final voString nameValue = new voString();
        nameValue.byteCount.set(0);
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(), new Pointer(nameValue));
        // A length of 0 means no name has been set, so null is returned without a second call.
        if(nameValue.byteCount.get() == 0)
          return null;
        
        // The second call fills a buffer of exactly the reported size; a 9-character name gets 9
        // bytes.
        final Int8[] arrayValue = Int8.newArray((int)nameValue.byteCount.get());
        nameValue.bytes.set(arrayValue[0]);
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(), new Pointer(nameValue));
        try
          {
            // Names are ASCII only, as setName enforces, so each byte maps to one character.
            return new String(Int8.toByteArray(arrayValue), "ASCII");
          }
        catch (UnsupportedEncodingException e)
          {
            // "ASCII" is an encoding every Java platform supports, so this branch is not expected
            // to run.
            throw new AssertionError("unreachable code");
          }
      }
    
    /**
     * <p>Sets the name of the object.</p>
     * 
     * <p>Resource names can only contain letters (from the Latin alphabet), digits, and the characters _, +, /, - and . and are at most 56 characters long.</p>
     *
     * @param    name    A string containing the name to set to this resource.
     * 
     * @throws    IllegalStateException    if this resource has been deleted.
     * @throws    NullPointerException    if this method is called with a null <code>name</code> parameter.
     * @throws    IllegalArgumentException    if <code>name</code> contains illegal characters or its length exceeds 56 characters.
     * @throws    ReadOnlyPropertyException    if the name of this resource cannot be changed.
     */
    public final void setName(String name) throws IllegalStateException, NullPointerException, IllegalArgumentException, ReadOnlyPropertyException
      {
          // Checks run in order: null, then length, then the pattern, so an overlong name is
          // refused before the regex runs. The pattern also accepts the empty string, which is
          // sent with a byte count of 0, the value getName treats as no name.
          if(name == null)
            throw new NullPointerException("invalid name, null is not allowed");
          else if(name.length() > 56)
            throw new IllegalArgumentException("invalid name: must be a sequence of at most 56 characters");
          else if(!PATTERN.matcher(name).matches())
            throw new IllegalArgumentException("invalid character in name: must be a sequence of at most 56 characters taken from among the following: ['a'...'z', 'A'...'Z', '0'...'9', '_', '+', '/', '-', '.']");

          final voString nameValue = new voString();
          try
            {
              // The pattern limits names to ASCII, so the byte count equals the character count
              // and is at most 56.
              final byte[] bytes = name.getBytes("ASCII");
              if(bytes.length > 0) // Int8.newArray refuses an empty array; the empty name needs no bytes
                nameValue.bytes.set(Int8.newArray(bytes)[0]);
              nameValue.byteCount.set(bytes.length);
            }
          catch (UnsupportedEncodingException e)
            {
              // ASCII is always supported
            }
          Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(), new Pointer(nameValue));
        }
    
    /**
     * <p>Gets the version of the resource.</p>
     * 
     * @return    The resource version.
     * 
     * @throws    IllegalStateException    if this resource has been deleted.
     */
    public final Version getVersion() throws IllegalStateException
      {
        final UInt32 versionValue = new UInt32();
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(), new Pointer(versionValue));
        return new Version((int)versionValue.get());
      }
    
    /**
     * <p>Sets the version of the resource.</p>
     * 
     * @param    version    The resource version to set.
     * 
     * @throws    IllegalStateException    if this resource has been deleted.
     * @throws NullPointerException if <code>version</code> is <code>null</code>.
     * @throws    ReadOnlyPropertyException    if this resource is a recognition result or if it has been sealed.
     */
    public final void setVersion(Version version) throws IllegalStateException, NullPointerException, ReadOnlyPropertyException
      {
        // A null version throws NullPointerException from getValue() before the property is
        // written.
        final UInt32 versionValue = new UInt32();
        versionValue.set(version.getValue());
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(), new Pointer(versionValue));      
      }
    
    /**
     * <p>Sets the version of the resource.</p>
     * 
     * <p>This method is equivalent to <code>this.setVersion(new Version(major, minor))</code>.</p>
     * 
     * @param    major    The version major number.
     * @param    minor    The version minor number.
     * 
     * @throws    IllegalStateException    if this resource has been deleted.
     * @throws    IllegalArgumentException    if the <code>major</code> and or <code>minor</code> are negative.
     * @throws    ReadOnlyPropertyException    if this resource is a recognition result or if it has been sealed.
     */
    public final void setVersion(final int major, final int minor) throws IllegalStateException, IllegalArgumentException, ReadOnlyPropertyException
      {
        final UInt32 versionValue = new UInt32();
        // The Version is built before the native call, so any exception from it leaves the
        // property unchanged.
        versionValue.set(new Version(major, minor).getValue());
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(), new Pointer(versionValue));         
      }
    
    /**
     * <p>Sets the version of the resource.</p>
     * 
     * <p>This method is equivalent to <code>this.setVersion(new Version(major, minor, patch))</code>.</p>
     * 
     * @param    major    The version major number.
     * @param    minor    The version minor number.
     * @param    patch    The version patch number.
     * 
     * @throws    IllegalStateException    if this resource has been deleted.
     * @throws    IllegalArgumentException    if <code>major</code>, <code>minor</code> and/or <code>patch</code> are negative.
     * @throws    ReadOnlyPropertyException    if this resource is a recognition result or if it has been sealed.
     */
    public final void setVersion(final int major, final int minor, final int patch) throws IllegalStateException, IllegalArgumentException, ReadOnlyPropertyException
      {
        final UInt32 versionValue = new UInt32();
        versionValue.set(new Version(major, minor, patch).getValue());
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(), new Pointer(versionValue)); 
      }
           
    // PACKAGE
    
    Resource(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
      {
        super(engine, nativeReference);
      }
    
    // PRIVATE
    
    static private final Pattern PATTERN = Pattern.compile("[a-zA-Z0-9\\_\\+\\/\\-\\.]*");
  }
