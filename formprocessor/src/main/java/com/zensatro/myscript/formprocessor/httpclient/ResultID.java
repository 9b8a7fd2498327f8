/*
 * Binds the constant parameter name resultID to a caller-supplied value.
 */
package com.zensatro.myscript.formprocessor.httpclient;

public class ResultID extends NamedValue {
    
    public static final String NAME = "resultID";
    
    public ResultID(String value) {
        super(ResultID.NAME, value);
    }    
}
