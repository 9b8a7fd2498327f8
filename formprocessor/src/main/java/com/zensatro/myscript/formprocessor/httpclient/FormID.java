/*
 * Wraps a form ID as a NamedValue whose name is always "formID".
 */
package com.zensatro.myscript.formprocessor.httpclient;

/**
 * Form ID query parameter.
 *
 */
public class FormID extends NamedValue {
	
	public static final String NAME = "formID";
	
	public FormID(String value) {
		super(NAME, value);
	}
	
}
