/*
 * Gathers static XML helpers: schemas loaded at class initialization, namespace-aware document
 * builders that can validate and that fail on errors, and a transformer factory with a fallback
 * implementation. Further helpers insert a child element where a schema allows, serialize a
 * document, and copy an element into another document. Checked parser, schema and transformer
 * exceptions are wrapped in RuntimeException. The write overloads form a chain in which each wraps
 * its target and delegates to the next, down to an identity transform.
 */
package com.zensatro.myscript.formprocessor.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLUtils {
    public static final String FORM_NAMESPACE_URI = "http://www.zensatro.com/formProcessor/form";

    /**
     * These schemas are built when the class loads. A schema that fails to parse makes newSchema
     * throw, which aborts class initialization.
     */
    public static final URL FORM_SCHEMA_URL = Resources.getURL("schemas/form.xsd");
    public static final Schema FORM_SCHEMA = newSchema(FORM_SCHEMA_URL);

    public static final URL HTTPFUNCTIONS_SCHEMA_URL =
            Resources.getURL("schemas/httpFunctions.xsd");
    public static final String HTTPFUNCTIONS_NAMESPACE_URI =
            "http://www.zensatro.com/formProcessor/httpFunctions";
    public static final Schema HTTPFUNCTIONS_SCHEMA = newSchema(HTTPFUNCTIONS_SCHEMA_URL);

    public static final Schema FORM_v1_0_SCHEMA = newSchema(Resources.getURL("schemas/form-1.0.xsd"));

    /**
     * Returns a new factory on each call, which matters because SchemaFactory instances are not
     * thread-safe.
     */
    public static final SchemaFactory newSchemaFactory() {
        return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    }

    public static final Schema newSchema(URL schemaURL) throws RuntimeException {
        SchemaFactory schemaFactory = newSchemaFactory();
        try {
            return schemaFactory.newSchema(schemaURL);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When a schema is given, every builder from this factory validates each parsed document
     * against it. setFeature throws ParserConfigurationException if the parser does not support a
     * feature, and newDocumentBuilder turns that into a RuntimeException.
     */
    private static final DocumentBuilderFactory newDocumentBuilderFactory(Schema schema)
            throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        if (schema != null)
            documentBuilderFactory.setSchema(schema);
        documentBuilderFactory.setNamespaceAware(true);
        // never resolve external entities or DTDs of parsed documents
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return documentBuilderFactory;
    }

    /**
     * The handler rethrows errors and fatal errors, so with a schema any validation error aborts
     * the parse with a SAXException; warnings are ignored.
     */
    public static final DocumentBuilder newDocumentBuilder(Schema schema) throws RuntimeException {
        try {
            DocumentBuilderFactory documentBuilderFactory = newDocumentBuilderFactory(schema);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            documentBuilder.setErrorHandler(defaultErrorHandler);
            return documentBuilder;
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When the standard lookup fails, this tries the JDK's internal XSLTC factory class by name.
     * If that class is missing or cannot be instantiated, the original configuration error is
     * rethrown.
     */
    public static final TransformerFactory newTransformerFactory() throws TransformerFactoryConfigurationError {
        TransformerFactory transformerFactory = null;
        try {
            transformerFactory = TransformerFactory.newInstance();
        } catch (TransformerFactoryConfigurationError e) {
            Class<?> transformerFactoryImpl = null;
            try {
                transformerFactoryImpl =
                        Class.forName("com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
            } catch (ClassNotFoundException ignore) {}
            if (transformerFactoryImpl != null) {
                try {
                    transformerFactory = (TransformerFactory)transformerFactoryImpl.newInstance();
                } catch (InstantiationException ignore) {
                } catch (IllegalAccessException ignore) {
                } catch (ClassCastException ignore) {}
            }
            if (transformerFactory == null)
                throw e;
        }
        return transformerFactory;
    }

    /**
     * A transformer made without a stylesheet copies its source unchanged; the write methods use
     * this to serialize documents.
     */
    public static final Transformer newTransformer() throws RuntimeException {
        try {
            TransformerFactory transformerFactory = newTransformerFactory();
            return transformerFactory.newTransformer();
        } catch (TransformerConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a fresh validator from the schema on every call.
     */
    public static final void insertChild(Element element, Element childElement, Schema schema)
            throws IllegalArgumentException, IllegalStateException {
        insertChild(element, childElement, schema.newValidator());
    }

    /**
     * Both elements must already be valid on their own. Positions are tried from the end: after
     * the last child, then before each element child going backward, and the first position where
     * the parent validates is kept. For element children a, b and c, the order is after c, before
     * c, before b, before a. Text and other non-element children are never used as insertion
     * points.
     */
    public static final void insertChild(Element element, Element childElement, Validator validator) {
        Document document = element.getOwnerDocument();
        if (childElement.getOwnerDocument() != document) {
            throw new IllegalArgumentException(
                "childElement's owner document is not the same as element's owner document");
        }
        Source elementSource = new DOMSource(element);
        Source childElementSource = new DOMSource(childElement);
        try {
            validator.validate(elementSource);
            validator.validate(childElementSource);
        } catch (Exception e) {
            // Any exception from either validation, not only a schema error, ends up here.
            throw new IllegalStateException("the elements must be valid prior to use this");
        }
        NodeList childNodes = element.getChildNodes();
        boolean inserted = false;
        // childNodes is a live list, but each failed trial removes the child again, so the length
        // is back to its original value when the next position is tested.
        for (int i = childNodes.getLength(); i >= 0; i--) {
            if (i == childNodes.getLength()) {
                element.appendChild(childElement);
            } else {
                Node node = childNodes.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                element.insertBefore(childElement, node);
            }
            try {
                validator.validate(elementSource);
                inserted = true;
                break;
            } catch (Exception e) {
                // not valid at this position: undo and try an earlier one
                element.removeChild(childElement);
            }
        }
        if (inserted == false) {
            throw new IllegalArgumentException(
                "can't insert child element without breaking schema rules");
        }
    }

    public static final void write(Document document, StreamResult streamResult) {
        try {
            Transformer transformer = newTransformer();
            DOMSource transformSource = new DOMSource(document);
            transformer.transform(transformSource, streamResult);
        } catch (TransformerConfigurationException e) {
            throw new RuntimeException(e);
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }

    public static final void write(Document document, Writer writer) {
        StreamResult streamResult = new StreamResult(writer);
        write(document, streamResult);
    }

    /**
     * Encodes the output as UTF-8 and flushes the writer so buffered characters reach the stream;
     * the stream itself is left open.
     */
    public static final void write(Document document, OutputStream outputStream) {
        try {
            Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
            write(document, writer);
            writer.flush();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serializes into memory and returns the UTF-8 bytes.
     */
    public static final byte[] write(Document document) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        write(document, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Rebuilds the element in targetDocument with the same namespace URI, qualified name and
     * attributes, copying element children recursively. Text, comments and other non-element
     * children are not carried over, so text content is absent from the copy.
     */
    public static final Element clone(Element element, Document targetDocument) {
        Element copy = targetDocument.createElementNS(element.getNamespaceURI(), element.getNodeName());
        NamedNodeMap namedNodeMap = element.getAttributes();
        for (int i = 0; i < namedNodeMap.getLength(); i++) {
            Attr attr = (Attr)namedNodeMap.item(i);
            copy.setAttributeNS(attr.getNamespaceURI(), attr.getName(), attr.getValue());
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element childElement = (Element)node;
            Element childCopy = clone(childElement, targetDocument);
            copy.appendChild(childCopy);
        }
        return copy;
    }

    private static final ErrorHandler defaultErrorHandler = new DefaultErrorHandler();

    /**
     * Holds no state, so the single shared instance serves every builder.
     */
    private static final class DefaultErrorHandler implements ErrorHandler {
        @Override
        public void error(SAXParseException e) throws SAXException {
            throw e;
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }

        @Override
        public void warning(SAXParseException e) throws SAXException {}
    }
}
