package com.zensatro.myscript.formprocessor.form;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents a field node.
 * 
 */
public class Field extends FormElement {
	public static final String TAG_NAME = "field";

	private final Properties properties;

	/**
	 * Wraps an existing DOM element.
	 * 
	 * @param document
	 *          The document this element belongs to.
	 * @param element
	 *          The wrapped DOM element.
	 */
	Field(FormDocument document, Element element) {
		super(document, element);
		// Properties are read from this field's own element.
		this.properties = new Properties(element);
	}

	/**
	 * Creates a field element for the given document.
	 * 
	 * @param document
	 *          The document to create the field with, null is not allowed.
	 * @param fieldId
	 *          The identifier of the field.
	 * @return the created field element in the given document.
	 * 
	 * @throws NullPointerException
	 *           if the given document is null.
	 */
	public static final Field create(FormDocument document, String fieldId) {
		final Document domDocument = document.getDOMDocument();
		final Element element = domDocument.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
		final Field field = new Field(document, element);
		field.setId(fieldId);
		return field;
	}

	/**
	 * Returns the properties of the field.
	 * 
	 * @return the field properties instance.
	 */
	public final Properties getProperties() {
		return this.properties;
	}

	/**
	 * Obtains the required attribute of the field.
	 * 
	 * @return true if the field is required, false otherwise.
	 */
	public final boolean isRequired() {
		// A missing attribute reads as an empty string, which Boolean.valueOf turns into false.
		// Only "true", in any case, gives true.
		return Boolean.valueOf(this.element.getAttribute("required"));
	}

	/**
	 * Sets the required attribute of the field.
	 * 
	 * @param required
	 *          true iff the field is required, false otherwise.
	 */
	public final void setRequired(boolean required) {
		this.element.setAttribute("required", Boolean.toString(required));
	}

	/**
	 * Obtains the permitted error rate of data captured in the field.
	 * 
	 * @return the permitted error rate.
	 * 
	 */
	public final float getPermittedErrorRate() {
		// A missing attribute reads as an empty string, for which Float.valueOf throws
		// NumberFormatException.
		return Float.valueOf(this.element.getAttribute("permittedErrorRate"));
	}

	/**
	 * 
	 * Sets the permitted error rate of data captured in the field.
	 * 
	 * @param permittedErrorRate
	 *          The permitted error rate between 0.0 (no permitted error) and
	 *          1.0 (100 percents error).
	 * @throws IllegalArgumentException
	 *           if the error rate is not in the supported range.
	 */
	public final void setPermittedErrorRate(float permittedErrorRate) throws IllegalArgumentException {
		// Both bounds are inclusive, so 0.0 and 1.0 are accepted.
		if ((permittedErrorRate < 0.0F) || (permittedErrorRate > 1.0F)) {
			throw new IllegalArgumentException("invalid rate, out of range");
		}
		this.element.setAttribute("permittedErrorRate", Float.toString(permittedErrorRate));
	}

	/**
	 * Obtains the data format description of this field.
	 * 
	 * @return the data format instance associated with the field or null.
	 */
	public final DataFormat getDataFormat() {
		// Only the first data format child is returned, even if several exist.
		final List<DataFormat> dataFormats = getChildElementsByType(DataFormat.class);
		if (dataFormats.size() > 0) {
			return dataFormats.get(0);
		}
		return null;
	}

	/**
	 * Associates a data format description to this field.
	 * 
	 * @param dataFormat
	 *          The data format instance to associate with the field or null.
	 */
	public final void setDataFormat(DataFormat dataFormat) {
		List<DataFormat> dataFormats = getChildElementsByType(DataFormat.class);
		if (dataFormats.size() > 0) {
			DataFormat oldDataFormat = dataFormats.get(0);
			// Only the old DOM element is detached. The old wrapper keeps its reference to that
			// element.
			this.element.removeChild(oldDataFormat.getDOMElement());
		}
		if (dataFormat != null) {
			insertChild(dataFormat);
		}
	}

	/**
	 * Obtains the current data capture description of this field.
	 * 
	 * @return the data capture instance of the field or null if not specified.
	 */
	public final DataCapture getDataCapture() {
		final List<DataCapture> dataCaptures = getChildElementsByType(DataCapture.class);
		if (dataCaptures.size() > 0) {
			return dataCaptures.get(0);
		}
		return null;
	}

	/**
	 * Associates a data capture description to this field.
	 * 
	 * @param dataCapture
	 *          The data capture instance to associate with the field or null.
	 */
	public final void setDataCapture(DataCapture dataCapture) {
		final List<DataCapture> dataCaptures = getChildElementsByType(DataCapture.class);
		if (dataCaptures.size() > 0) {
			DataCapture oldDataCapture = dataCaptures.get(0);
			this.element.removeChild(oldDataCapture.getDOMElement());
		}
		if (dataCapture != null) {
			insertChild(dataCapture);
		}
	}

	/**
	 * Obtains the layout component wrapping the parent element of this field.
	 * 
	 * @return the parent layout component or null.
	 */
	public final LayoutComponent getLayoutAnchor() {
		// Only the direct parent is used. A document node as parent gives null.
		final Node parentNode = this.element.getParentNode();
		if (parentNode == null) {
			return null;
		}
		if (parentNode.getNodeType() != Node.ELEMENT_NODE) {
			return null;
		}

		return (LayoutComponent) this.document.wrap((Element) parentNode);
	}

	/**
	 * Obtains the page this field belongs to, if any, by walking up the
	 * ancestors in the form namespace.
	 * 
	 * @return the page of the field or null.
	 */
	public final Page getPage() {
		// Walks up to the nearest "page" ancestor. It gives null on reaching a detached root, a
		// non-element node, or the first ancestor outside the form namespace.
		Element element = this.element;
		do {
			final Node parentNode = element.getParentNode();
			if (parentNode == null) {
				return null;
			}
			if (parentNode.getNodeType() != Node.ELEMENT_NODE) {
				return null;
			}
			element = (Element) parentNode;
			if (!element.getNamespaceURI().equals("http://www.zensatro.com/formProcessor/form")) {
				return null;
			}
			if (element.getNodeName().equals("page")) {
				return (Page) this.document.wrap(element);
			}
		} while (true);
	}
}
