package com.zensatro.myscript.formprocessor.httpclient;

/**
 * Form name query parameter.
 *
 */
public class FormName extends NamedValue {
	
	/**
	 * Request parameter name sent with every form name value.
	 */
	public static final String NAME = "formName";
	
	public FormName(String value) {
		super(NAME, value);
	}
	
}
