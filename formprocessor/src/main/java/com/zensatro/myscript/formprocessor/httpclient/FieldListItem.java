package com.zensatro.myscript.formprocessor.httpclient;

/**
 * Field list item.
 *
 */
public class FieldListItem {
	
	private final FieldName name;
	
	private final FormID formID;
	
	private final FormName formName;
	
	private final int pageNumber;
	
	private final boolean required;
	
	private final float permittedErrorRate;
	
	private final boolean outputField;
	
	/**
	 * The raw strings are wrapped in FieldName, FormID and FormName, the same NamedValue types
	 * used as request parameters.
	 */
	FieldListItem(String name, String formID, String formName, int pageNumber, boolean required, float permittedErrorRate, boolean outputField) {
		this.name = new FieldName(name);
		this.formID = new FormID(formID);
		this.formName = new FormName(formName);
		this.pageNumber = pageNumber;
		this.required = required;
		this.permittedErrorRate = permittedErrorRate;
		this.outputField = outputField;
	}
	
	/**
	 * @return Field name
	 */
	public final FieldName getName() {
		return name;
	}
	
	/**
	 * @return Field form FormID
	 */
	public final FormID getFormID() {
		return formID;
	}
	
	/**
	 * @return Field form FormName
	 */
	public final FormName getFormName() {
		return formName;
	}
	
	/**
	 * @return Field page number
	 */
	public final int getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * @return Required status (if true, the field is required)
	 */
	public final boolean isRequired() {
		return required;
	}
	
	/**
	 * @return Field permitted error rate
	 */
	public final float getPermittedErrorRate() {
		return permittedErrorRate;
	}
	
	/**
	 * @return Output field status (if true, the field is not an input field)
	 */
	public final boolean isOutputField() {
		return outputField;
	}
	
	/**
	 * @return Field name label with a star appended if field is required
	 */
	@Override
	public String toString() {
		// Required fields get a trailing "*", so a required field "address" prints as "address*".
		// The name's value is used as it stands.
		if (required) {
			return name.getValue() + "*";
		} else {
			return name.getValue();
		}
	}
	
}
