package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The {@code FormDocument} class is a wrapper for a DOM {@code Document} that represents an XML document of a FormProcessor workflow form. The {@code FormDocument} class has
 * its own caching and wrapping system for all children of the underlying {@code Document}.
 */
public class FormDocument {

	/**
	 * Reads and parses an XML document.
	 * @param source The input source of the document.
	 * @return The top-level {@code FormDocument} object for the XML document.
	 * @throws RuntimeException If an I/O failure occurs, or if the XML document has invalid syntax.
	 */
	public static FormDocument parse(InputSource source) {
		// Both checked exceptions become RuntimeException with the cause kept. This includes the
		// SAXException rethrown after both schema checks fail.
		try {
			// parse the document
			DocumentBuilder builder = XMLUtils.newDocumentBuilder(null);
			Document document = builder.parse(source);

			// validate the document against XML schema and convert old formats if necessary
			Source domSource = new DOMSource(document);
			// The current schema is tried first, so a document valid under it is never converted.
			// The 1.0 schema is consulted only after a rejection.
			Validator validator = XMLUtils.FORM_SCHEMA.newValidator();
			try {
				validator.validate(domSource);
			} catch (SAXException e) {
				validator = XMLUtils.FORM_v1_0_SCHEMA.newValidator();
				try {
					validator.validate(domSource);
					document = convert_from_v1_0(document); // old format detected, convert to new format
				} catch (SAXException ignored) {
					// The error reported is the one from the current schema, not from the 1.0
					// attempt. The outer catch wraps it in RuntimeException.
					throw e; // both formats failed
				}
			}

			// serialize the document and parse it again, validating against the form schema
			byte[] flatXML = XMLUtils.write(document);
			builder = null; document = null; domSource = null; // free up resources after validation
			ByteArrayInputStream flatXmlInputStream = new ByteArrayInputStream(flatXML);
			// The second parse goes through a builder created with FORM_SCHEMA. The returned
			// wrapper holds this reparsed DOM, not the one converted above.
			builder = XMLUtils.newDocumentBuilder(XMLUtils.FORM_SCHEMA);
			document = builder.parse(flatXmlInputStream);

			// return the top-level wrapper
			return new FormDocument(document);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads and parses the contents of the specified file as an XML document.
	 * @param file The input file.
	 * @return The top-level {@code FormDocument} object for the XML document.
	 * @throws RuntimeException If an I/O failure occurs, or if the XML document has invalid syntax.
	 */
	public static FormDocument parse(File file)
			throws RuntimeException {
		try {
			// Going through a URL makes the file's URI the public id, as parse(URL) does.
			URL fileUrl = file.toURI().toURL();
			return parse(fileUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException("malformed URL in file.toURI().toURL() from file: \"" + file + "\"", e);
		}
	}

	/**
	 * Reads the XML document located by the specified URL, passing the URL as the public identifier of the document, and parses the contents as an XML document.
	 * The file's content type is not checked and has no influence on the format of the parsed document.
	 * @param url The input URL.
	 * @return The top-level {@code FormDocument} object for the workflow form XML document.
	 * @throws RuntimeException If an I/O failure occurs, or if the workflow form XML document has invalid syntax.
	 */
	public static FormDocument parse(String url) {
		try {
			URL baseURL = new URL(url);
			return parse(baseURL);
		} catch (MalformedURLException e) {
			throw new RuntimeException("malformed URL: \"" + url + "\"", e);
		}
	}

	/**
	 * Reads the XML document located by the specified URL, passing the URL as the public identifier of the document, and parses the contents as an XML document.
	 * The file's content type is not checked and has no influence on the format of the parsed document.
	 * @param url The input URL.
	 * @return The top-level {@code FormDocument} object for the workflow form XML document.
	 * @throws RuntimeException If an I/O failure occurs, or if the workflow form XML document has invalid syntax.
	 */
	public static FormDocument parse(URL url)
			throws RuntimeException {
		InputStream in = null;
		try {
			in = url.openStream();
			InputSource inputSource = new InputSource(in);
			// toURI rejects URLs that are not valid URIs, such as ones with unescaped spaces. That
			// failure surfaces through the URISyntaxException catch.
			inputSource.setPublicId(url.toURI().toString());
			return parse(inputSource);
		} catch (IOException e) {
			throw new RuntimeException("unable to open stream from URL: \"" + url + "\"", e);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Writes the content of this document as a flattened XML content to the XML output destination when used with a standard {@code Transformer}.
	 * @param result The output destination object.
	 * @throws RuntimeException If a configuration error occurs or an unrecoverable error occurs during the course of the
	 * transformation.
	 */
	public final void save(StreamResult result) {
		try {
			Transformer transformer = XMLUtils.newTransformer();
			DOMSource source = new DOMSource(this.document);
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a new empty workflow form document.
	 * @return A new empty workflow form document.
	 */
	public static FormDocument create() {
		// The document has no root element, so getRoot returns null until setRoot is called.
		DocumentBuilder builder = XMLUtils.newDocumentBuilder(XMLUtils.FORM_v1_0_SCHEMA);
		Document doc = builder.newDocument();
		return new FormDocument(doc);
	}

	/**
	 * Gets the wrapped DOM {@code Document}.
	 * @return The wrapped DOM {@code Document}.
	 */
	public final Document getDOMDocument() {
		return this.document;
	}

	/**
	 * Gets the root form object of this document.
	 * @return The root form object of this document.
	 */
	public final FormElement getRoot() {
		Element domRoot = this.document.getDocumentElement();
		// An empty document yields null. Otherwise the cached wrapper for the element is returned,
		// if there is one.
		return (domRoot == null) ? null : this.wrap(domRoot);
	}

	/**
	 * Sets the root form object of this document.
	 * @param root The root form object of this document.
	 * @throws IllegalStateException If the document already has a root form.
	 */
	public final void setRoot(FormElement root)
			throws IllegalStateException {
		Element domRoot = this.document.getDocumentElement();
		// A DOM document holds one document element, so the root can be set only once.
		if (domRoot != null) {
			throw new IllegalStateException("the root element is already set");
		}
		// root must have been created from this document's DOM. Appending a node owned by another
		// Document throws DOMException.
		this.document.appendChild(root.getDOMElement());
	}

	/**
	 * Creates a new wrapper object for the specified DOM {@code Document}.
	 * @param document The DOM {@code Document} that serves as its wrapped content.
	 */
	public FormDocument(Document document) {
		this.document = document;
	}

	/**
	 * Gets the wrapper object which is associated with the specified DOM element.
	 * Uses an internal cache of wrapper objects to ensure that the same
	 * wrapper is kept for a given DOM element.
	 * @param element The DOM element to wrap for.
	 * @return The wrapper object.
	 */
	public FormElement wrap(Element element) {

		// cache() takes this lock again from the new wrapper's constructor. Java monitors are
		// reentrant, so this does not deadlock.
		synchronized (this.wrapperCache) {
			FormElement wrapper = this.wrapperCache.get(element);

			// On a miss the wrapper is not stored here; the FormElement constructor registers
			// itself through cache().
			if (wrapper == null) {
				// Elements without a registered wrapper class get a plain FormElement.
				Class wrapperClass = wrapperFactory.getWrapperClass(element);
				if (wrapperClass != null) {
					wrapper = (FormElement) wrapperFactory.wrap(this, element);
				} else {
					wrapper = new FormElement(this, element);
				}
			}
			return wrapper;
		}
	}

	/**
	 * Associates a wrapper object to its wrapped DOM element.
	 * @param element The wrapper {@code FormElement}.
	 */
	void cache(FormElement element) {
		synchronized (this.wrapperCache) {
			// The map is keyed by DOM element, so a later wrapper for the same element replaces
			// the earlier entry.
			this.wrapperCache.put(element.getDOMElement(), element);
		}
	}

	/// The wrapped document object.
	private final Document document;
	/// The wrapper cache.
	private final Map<Element,FormElement> wrapperCache = new HashMap<Element,FormElement>();

	/** Converts the specified XML document from version 1.0 format to the current format. */
	private static final Document convert_from_v1_0(Document document) {
		List<Element> elements = new ArrayList<Element>();

		// convert elements from old to new tag name
		NodeList nodeList = document.getElementsByTagName("enumeration");
		// getElementsByTagName returns a live list. Copying it first keeps the replacements from
		// shifting it during the loop.
		for (int i = 0; i < nodeList.getLength(); ++i) {
			elements.add((Element) nodeList.item(i));
		}
		for (int i = 0; i < elements.size(); ++i) {
			Element oldElement = elements.get(i);
			// Old elements are matched by tag name as written, ignoring namespace. The replacement
			// always gets the form namespace.
			Element newElement = document.createElementNS("http://www.zensatro.com/formProcessor/form", "stringEnumeration");
			while (oldElement.hasAttributes()) {
				// Always item(0), because removing an attribute shifts the map. The attribute must
				// leave the old element first, since setAttributeNode rejects an Attr still owned
				// elsewhere.
				Attr attribute = (Attr) oldElement.getAttributes().item(0);
				oldElement.removeAttributeNode(attribute);
				newElement.setAttributeNode(attribute);
			}
			while (oldElement.hasChildNodes()) {
				// Taking the first child and appending it keeps the children's original order.
				Node child = oldElement.getFirstChild();
				oldElement.removeChild(child);
				newElement.appendChild(child);
			}
			// replaceChild keeps the new element at the old one's position among its siblings.
			oldElement.getParentNode().replaceChild(newElement, oldElement);
		}
		elements.clear();

		nodeList = document.getElementsByTagName("pattern");
		for (int i = 0; i < nodeList.getLength(); ++i) {
			elements.add((Element) nodeList.item(i));
		}
		for (int i = 0; i < elements.size(); ++i) {
			Element oldElement = elements.get(i);
			Element newElement = document.createElementNS("http://www.zensatro.com/formProcessor/form", "stringPattern");
			while (oldElement.hasAttributes()) {
				Attr attribute = (Attr) oldElement.getAttributes().item(0);
				oldElement.removeAttributeNode(attribute);
				newElement.setAttributeNode(attribute);
			}
			while (oldElement.hasChildNodes()) {
				Node child = oldElement.getFirstChild();
				oldElement.removeChild(child);
				newElement.appendChild(child);
			}
			oldElement.getParentNode().replaceChild(newElement, oldElement);
		}
		elements.clear();

		// This rename must run before the script rename below. Otherwise the characterSet elements
		// produced there would be renamed again to characterEnumeration.
		nodeList = document.getElementsByTagName("characterSet");
		for (int i = 0; i < nodeList.getLength(); ++i) {
			elements.add((Element) nodeList.item(i));
		}
		for (int i = 0; i < elements.size(); ++i) {
			Element oldElement = elements.get(i);
			Element newElement = document.createElementNS("http://www.zensatro.com/formProcessor/form", "characterEnumeration");
			while (oldElement.hasAttributes()) {
				Attr attribute = (Attr) oldElement.getAttributes().item(0);
				oldElement.removeAttributeNode(attribute);
				newElement.setAttributeNode(attribute);
			}
			while (oldElement.hasChildNodes()) {
				Node child = oldElement.getFirstChild();
				oldElement.removeChild(child);
				newElement.appendChild(child);
			}
			oldElement.getParentNode().replaceChild(newElement, oldElement);
		}
		elements.clear();

		nodeList = document.getElementsByTagName("script");
		for (int i = 0; i < nodeList.getLength(); ++i) {
			elements.add((Element) nodeList.item(i));
		}
		for (int i = 0; i < elements.size(); ++i) {
			Element oldElement = elements.get(i);
			Element newElement = document.createElementNS("http://www.zensatro.com/formProcessor/form", "characterSet");
			while (oldElement.hasAttributes()) {
				Attr attribute = (Attr) oldElement.getAttributes().item(0);
				oldElement.removeAttributeNode(attribute);
				newElement.setAttributeNode(attribute);
			}
			while (oldElement.hasChildNodes()) {
				Node child = oldElement.getFirstChild();
				oldElement.removeChild(child);
				newElement.appendChild(child);
			}
			oldElement.getParentNode().replaceChild(newElement, oldElement);
		}
		elements.clear();

		// convert attributes from old to new name
		nodeList = document.getElementsByTagName("field");
		for (int i = 0; i < nodeList.getLength(); ++i) {
			elements.add((Element) nodeList.item(i));
		}
		for (int i = 0; i < elements.size(); ++i) {
			Element element = elements.get(i);
			Attr oldAttribute = element.getAttributeNode("nullable");
			if (oldAttribute != null) {
				// Boolean.valueOf is true only for "true", ignoring case. nullable="true" gives
				// required="false"; "false" or any other text gives required="true".
				boolean required = !Boolean.valueOf(oldAttribute.getValue());
				element.setAttribute("required", Boolean.toString(required));
				element.removeAttributeNode(oldAttribute);
			}
		}
		elements.clear();

		return document;
	}

	/// The XML content factory.
	private static final XMLWrapperFactory wrapperFactory = new XMLWrapperFactory();

	static {
		// This block runs after wrapperFactory's initializer because it follows the field in
		// source order. The names include those produced by convert_from_v1_0.
		wrapperFactory.registerWrapper("form", Form.class);
		wrapperFactory.registerWrapper("rectangle", Rectangle.class);
		wrapperFactory.registerWrapper("ellipse", Ellipse.class);
		wrapperFactory.registerWrapper("polygon", Polygon.class);
		wrapperFactory.registerWrapper(Group.TAG_NAME, Group.class);
		wrapperFactory.registerWrapper("area", Area.class);
		wrapperFactory.registerWrapper("page", Page.class);
		wrapperFactory.registerWrapper("field", Field.class);
		wrapperFactory.registerWrapper("dataFormat", DataFormat.class);
		wrapperFactory.registerWrapper(Language.TAG_NAME, Language.class);
		wrapperFactory.registerWrapper("characterSet", CharacterSet.class);
		wrapperFactory.registerWrapper("characterEnumeration", CharacterSet.Enumeration.class);
		wrapperFactory.registerWrapper("characterPattern", CharacterSet.Pattern.class);
		wrapperFactory.registerWrapper("contentType", ContentType.class);
		wrapperFactory.registerWrapper("stringEnumeration", ContentType.Enumeration.class);
		wrapperFactory.registerWrapper("stringPattern", ContentType.Pattern.class);
		wrapperFactory.registerWrapper("textCapture", TextCapture.class);
		wrapperFactory.registerWrapper("input", TextCapture.Input.class);
		wrapperFactory.registerWrapper("unit", TextCapture.InputUnit.class);
		wrapperFactory.registerWrapper("markCapture", MarkCapture.class);
		wrapperFactory.registerWrapper("mark", MarkCapture.Mark.class);
		wrapperFactory.registerWrapper("mapping", Mapping.class);
		wrapperFactory.registerWrapper("sequence", Mapping.Sequence.class);
		wrapperFactory.registerWrapper("replaceAll", Mapping.Sequence.ReplaceAll.class);
		wrapperFactory.registerWrapper("replaceFirst", Mapping.Sequence.ReplaceFirst.class);
		wrapperFactory.registerWrapper("lookup", Mapping.Sequence.Lookup.class);
	}
}
