/*
 * Interns source types by their upper-cased name. valueOf hands out one shared instance per name,
 * creating and storing it on first request, so "mkr" and "MKR" yield the same object and instances
 * can be compared with ==.
 */
package com.zensatro.myscript.formprocessor.result;

import java.util.HashMap;
import java.util.Map;

public class ResultSourceType
{
    private final String name;
    /**
     * Declared before the constants because static initializers run in textual order, and valueOf
     * needs the map to exist when HWR, MKR and HUMAN are created.
     */
    private static final Map<String, ResultSourceType> valueMap = new HashMap();
    public static final ResultSourceType HWR= valueOf("HWR");
    public static final ResultSourceType MKR= valueOf("MKR");
    public static final ResultSourceType HUMAN= valueOf("HUMAN");
    
    public static final ResultSourceType valueOf(String name)
    {
        name = name.toUpperCase();
        ResultSourceType value;
        synchronized (valueMap)
        {
            ResultSourceType value_ = valueMap.get(name);
            if(value_ == null){
                value_ = new ResultSourceType(name);
                valueMap.put(name, value_);
            }
            value= value_;
        }
        return value;
    }

    public String toString()
    {
        return name;
    }

    private ResultSourceType(String name)
    {
        this.name = name;
    }
}
