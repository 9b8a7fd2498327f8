package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The {@code FormElement} class is the base wrapper class for all custom XML model classes of the SDK.
 */
public class FormElement {

	/** The wrapper for the document that this element belongs to. */
	protected FormDocument document;
	/** The wrapped DOM element. */
	protected Element element;

	/**
	 * Creates a wrapper for the specified DOM element and associates the wrapper object with the wrapped element.
	 * @param document The owner of the DOM element.
	 * @param element The DOM element to wrap for.
	 */
	protected FormElement(FormDocument document, Element element) {
		this.document = document;
		this.element = element;

		// Wrappers built with a null document or element stay out of the cache. All others become
		// what wrap returns for their element.
		if (document != null && element != null) {
			document.cache(this);
		}
	}

	/**
	 * Gets the {@code FormDocument} object that acts as owner of this form object.
	 * @return The {@code FormDocument} object that acts as owner of this form object.
	 */
	public final FormDocument getDocument() {
		return document;
	}

	/**
	 * Gets the wrapped DOM {@code Element} object.
	 * @return The wrapped DOM {@code Element} object.
	 */
	public final Element getDOMElement() {
		return element;
	}

	/**
	 * Gets the unique identifier.
	 * @return The unique identifier, or {@code null} if none is set.
	 */
	public final String getId() {
		// getAttribute returns "" for a missing attribute, so absent and empty ids both read as
		// null.
		String value = element.getAttribute("id");
		if ("".equals(value)) {
			value = null;
		}
		return value;
	}

	/**
	 * Sets the unique identifier.
	 * @param id The unique identifier (must be unique within the document); {@code null} or empty removes it.
	 * @throws IllegalArgumentException If another element of the document already uses {@code id}.
	 */
	public final void setId(String id)
			throws IllegalArgumentException {
		if (id == null || (id.length() == 0)) {
			element.removeAttribute("id");
		} else if (!id.equals(element.getAttribute("id"))) {
			// getElementById only sees attributes the DOM knows as ID type, so this check depends
			// on how the document was built.
			if (element.getOwnerDocument().getElementById(id) != null) {
				throw new IllegalArgumentException("id already in use: \"" + id + "\"");
			}
			element.setAttribute("id", id);
		}
	}

	/**
	 * Gets all the direct child elements of the specified type.
	 * @param <T> The requested type of the elements.
	 * @param cls The {@code Class} object to look element for.
	 * @return Direct child elements of the specified type.
	 */
	final <T extends FormElement> List<T> getChildElementsByType(Class<T> cls) {
		List<T> list = new ArrayList<T>();
		Node child = this.element.getFirstChild();
		while (child != null) {
			// Text and comment nodes are skipped. Each element child is wrapped, and thereby
			// cached. Matches include subclasses of cls and come in document order.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				FormElement wrapper = document.wrap((Element) child);
				if (cls.isAssignableFrom(wrapper.getClass())) {
					list.add(cls.cast(wrapper));
				}
			}
			child = child.getNextSibling();
		}
		return list;
	}

	/**
	 * Inserts the specified element as a correctly ordered child element.
	 * @param child The child to insert.
	 */
	final void insertChild(FormElement child) {
		XMLUtils.insertChild(this.element, child.getDOMElement(), XMLUtils.FORM_SCHEMA);
	}

	/**
	 * Gets the {@code Form} element to which this element belongs, that is the root of its document if that root is a {@code Form}.
	 * @return The {@code Form} element to which this element belongs if such is found. {@code null} otherwise.
	 */
	Form getForm() {
		FormElement formElement = this.document.getRoot();
		if (!(formElement instanceof Form)) {
			return null;
		}
		return (Form) formElement;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		else if (obj instanceof FormElement) {
			FormElement other = (FormElement) obj;
			// Equality and hash follow the wrapped DOM element, so two wrappers of one element are
			// equal.
			return this.element.equals(other.element);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return this.element.hashCode();
	}
}
