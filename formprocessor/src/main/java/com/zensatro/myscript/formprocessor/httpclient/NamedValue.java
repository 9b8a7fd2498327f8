/*
 * Holds a name and a changeable value for an HTTP request parameter, and turns it into either a
 * commons-httpclient NameValuePair or a UTF-8 multipart StringPart. The static create() factory
 * looks the name up in a fixed name-to-subclass table, filled in the static initializer, and
 * builds the matching subclass through its single-String constructor. Otherwise it returns a plain
 * instance. The name is fixed at construction, while setValue can replace the value later.
 */
package com.zensatro.myscript.formprocessor.httpclient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class NamedValue {
    
    private final String name;
    private String value;
    
    protected NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
    
    /**
     * Falls back to a plain NamedValue both when the name has no table entry and when the
     * reflective construction fails, so callers always get a non-null result. For a name in the
     * table, only the value is passed to the subclass constructor.
     */
    public static final NamedValue create(String name, String value) {
        NamedValue namedValue = null;
        Class<? extends NamedValue> map_clazz = NamedValue.map.get(name);
        if(map_clazz != null) {
            try {
                Constructor<? extends NamedValue> c = map_clazz.getConstructor(String.class);
                namedValue = c.newInstance(value);
            } catch(NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e){
                // fall back to a plain NamedValue below
            }
        }
        if(namedValue == null) {
            namedValue = new NamedValue(name, value);
        }
        return namedValue;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.name);
        stringBuilder.append("='");
        stringBuilder.append(this.value);
        stringBuilder.append('\'');
        return stringBuilder.toString();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // NamedValue with the same name and value.
        if (obj == null || !this.getClass().equals(obj.getClass()))
        {
            return false;
        }
        final NamedValue other = (NamedValue)obj;
        if (!(this.name.equals(other.name)) || !(this.value.equals(other.value)))
        {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int hashCode = 1;
        // Combines the two hashes as 31 * (31 + name.hashCode()) + value.hashCode(), which keeps
        // it consistent with equals on those two fields.
        hashCode = prime * hashCode + this.name.hashCode();
        hashCode = prime * hashCode + this.value.hashCode();
        return hashCode;
    }
    
    final NameValuePair toNameValuePair() {
        return new NameValuePair(this.name, this.value);
    }
    
    /**
     * Marks the part's text as UTF-8 for multipart uploads.
     */
    final StringPart toStringPart() {
        return new StringPart(this.name, this.value, "UTF-8");
    }
    
    // Known names mapped to the subclasses that create() instantiates for them.
    private static final Map<String, Class<? extends NamedValue>> map;
        
    static {
        map = new HashMap<String, Class<? extends NamedValue>>();
        NamedValue.map.put("formID", FormID.class);
        NamedValue.map.put("formName", FormName.class);
        NamedValue.map.put("instanceID", InstanceID.class);
    }
}
