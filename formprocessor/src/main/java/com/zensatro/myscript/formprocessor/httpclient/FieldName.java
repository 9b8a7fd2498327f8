/*
 * Wraps a field name as a NamedValue whose name is always "fieldName".
 */
package com.zensatro.myscript.formprocessor.httpclient;

/**
 * Field name.
 *
 */
public class FieldName extends NamedValue {
	
	public static final String NAME = "fieldName";
	
	public FieldName(String value) {
		super(NAME, value);
	}
	
}
