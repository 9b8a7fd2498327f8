package com.zensatro.myscript.formprocessor.httpclient;

/**
 * Form instance ID query parameter.
 *
 */
public class InstanceID extends NamedValue {
	
	/**
	 * Request parameter name sent with every instance ID value.
	 */
	public static final String NAME = "instanceID";
	
	public InstanceID(String value) {
		super(NAME, value);
	}
	
}
