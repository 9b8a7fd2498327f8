package com.zensatro.myscript.formprocessor.httpclient;

import java.net.URL;

/**
 * Form list item.
 *
 */
public class FormListItem {
	
	private final FormID formID;
	
	private final FormName formName;
	
	private final URL formModelURL;
	
	private final URL displayDocumentURL;
	
	private final int pageCount;
	
	/**
	 * This constructor gives no model or display URLs and a page count of 0, so isDefined()
	 * returns false.
	 */
	FormListItem(String formID, String formName) {
		this(formID, formName, null, null, 0);
	}
	
	FormListItem(String formID, String formName, URL formModelURL, URL displayDocumentURL, int pageCount) {
		this.formID = new FormID(formID);
		this.formName = new FormName(formName);
		this.formModelURL = formModelURL;
		this.displayDocumentURL = displayDocumentURL;
		this.pageCount = pageCount;
	}
	
	/**
	 * @return Form FormID
	 */
	public final FormID getFormID() {
		return formID;
	}
	
	/**
	 * @return Form FormName
	 */
	public final FormName getFormName() {
		return formName;
	}
	
	/**
	 * @return True if form is defined, else false
	 */
	public final boolean isDefined() {
		// Only the model URL decides this; displayDocumentURL and pageCount play no part.
		return formModelURL != null;
	}
	
	/**
	 * @return Form model URL
	 */
	public final URL getFormModelURL() {
		return formModelURL;
	}
	
	/**
	 * @return Form Display Document URL
	 */
	public final URL getDisplayDocumentURL() {
		return displayDocumentURL;
	}
	
	/**
	 * @return Form page count
	 */
	public final int getPageCount() {
		return pageCount;
	}
	
}
