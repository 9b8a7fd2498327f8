package com.zensatro.myscript.formprocessor.result;

import com.zensatro.myscript.formprocessor.common.XMLUtils;
import com.zensatro.myscript.formprocessor.httpclient.FieldName;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;
import com.zensatro.myscript.formprocessor.httpclient.ResultID;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class provides static methods to read and write interpretations from and to the corresponding
 * XML representations. A collection of read methods each taking dedicated types of inputs is provided.
 * Like-wise, a {@link #writeInterpretation(Interpretation, Document)} method is provided to write
 * interpretations to the corresponding XML representation in the provided DOM document.
 * 
 */
public class InterpretationXMLSerializer
{

    /*
     * Note that all methods have the signature of throwing no checked Exception. Be sure to use the correct type of
     * XML-related parsers to avoid any problem
     */

    /** The name of HWRInterpretation XML elements */
    private static final String HWR_INTERPRETATION_NAME = "hwrInterpretation";

    /** The name of HWRInterpretationCandidate XML elements */
    private static final String HWR_INTERPRETATION_CANDIDATE_NAME = "hwrInterpretationCandidate";

    /** The name of MKRInterpretation XML elements */
    private static final String MKR_INTERPRETATION_NAME = "mkrInterpretation";

    /** The name of MKRInterpretationCandidate XML elements */
    private static final String MKR_INTERPRETATION_CANDIDATE_NAME = "mkrInterpretationCandidate";

    /** The name of MKRInterpretationItem XML elements */
    private static final String MKR_INTERPRETATION_ITEM_NAME = "mkrInterpretationItem";

    /** The name of FailureInterpretation XML elements */
    private static final String FAILURE_INTERPRETATION_NAME = "failureInterpretation";

    /** The name of CorrectionInterpretation XML elements */
    private static final String CORRECTION_INTERPRETATION_NAME = "correctionInterpretation";

    /** The name of property XML elements */
    private static final String PROPERTY_NAME = "property";

    /**
     * Reads an Interpretation from the XML data provided thanks to the given InputSource.
     * 
     * @param is The InputSource from where to get XML data representing an Interpretation
     * @return The Interpretation object built
     * 
     * @throws RuntimeException if an exception occurs during the reading attempt
     */
    public static Interpretation readInterpretation(InputSource is)
    {
        final Interpretation ret;
        // IOException and SAXException are wrapped in RuntimeException so every public read method
        // stays free of checked exceptions. The original exception is kept as the cause.
        try
        {
            // Create the DOM document builder
            final DocumentBuilder builder = XMLUtils.newDocumentBuilder(null);

            // The readers below compare getNamespaceURI against the form processor namespace, so
            // the parsed document must carry namespace URIs for any element to be recognized.
            Document dom = builder.parse(is);

            // Only the root element is read. It must itself be one of the four interpretation
            // elements, otherwise readInterpretation(Element) throws IllegalArgumentException.
            final Element interpretationElement = dom.getDocumentElement();
            ret = InterpretationXMLSerializer.readInterpretation(interpretationElement);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        catch (SAXException e)
        {
            throw new RuntimeException(e);
        }

        return ret;
    }

    /**
     * Reads an Interpretation from the XML data provided thanks to the given XML file.
     * 
     * @param file The File to be used to get XML data representing an Interpretation
     * @return The Interpretation object built
     * 
     * @throws RuntimeException if an exception occurs during the reading attempt
     */
    public static Interpretation readInterpretation(File file)
    {
        final URL url;
        try
        {
            // File.toURI percent-encodes characters such as spaces, so a file named "a b.xml"
            // becomes a URL ending in "a%20b.xml", which the toURI call in the URL reader accepts.
            url = file.toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new RuntimeException("malformed URL in file.toURI().toURL() from file: \"" + file + "\"", e);
        }

        return InterpretationXMLSerializer.readInterpretation(url);
    }

    /**
     * Reads an Interpretation from the XML data provided thanks to the given URL referred as a String.
     * 
     * @param url The String representation of URL to be used to get XML data representing an Interpretation
     * @return The Interpretation object built
     * 
     * @throws RuntimeException if an exception occurs during the reading attempt
     */
    public static Interpretation readInterpretation(String url)
    {
        final URL url_;
        try
        {
            // The string must carry a protocol. "data.xml" alone throws MalformedURLException,
            // while "file:data.xml" is accepted.
            url_ = new URL(url);
        }
        catch (MalformedURLException e)
        {
            throw new RuntimeException("malformed URL: \"" + url + "\"", e);
        }

        return InterpretationXMLSerializer.readInterpretation(url_);
    }

    /**
     * Reads an Interpretation from the XML data provided thanks to the given URL.
     * 
     * @param url The URL to be used to get XML data representing an Interpretation
     * @return The Interpretation object built
     * 
     * @throws RuntimeException if an exception occurs during the reading attempt
     */
    public static Interpretation readInterpretation(URL url)
    {
        final InputStream in;
        try
        {
            in = url.openStream();
        }
        catch (IOException e)
        {
            throw new RuntimeException("unable to open stream from URL: \"" + url + "\"", e);
        }

        final InputSource is = new InputSource(in);
        try
        {
            // toURI is stricter than URL. A URL holding an unencoded space, such as "file:/a
            // b.xml", throws URISyntaxException here even though the stream was already opened.
            is.setSystemId(url.toURI().toString());
        }
        catch (URISyntaxException e)
        {
            try
            {
                in.close();
            }
            catch (IOException e2)
            {
                // ignored, the original exception is reported
            }
            throw new RuntimeException(e);
        }

        return InterpretationXMLSerializer.readInterpretation(is);
    }

    /**
     * Obtains the type of Interpretation that the provided interpretationElement_ represents.
     * <p>
     * If the provided interpretationElement_ XML element that cannot be considered as an Interpretation then this method
     * returns null. Note that the actual values of the elements are not necessarily complete and valid.
     * </p>
     * 
     * @param interpretationElement_ The XML DOM element, read from a XML input data or document
     * @return The {@link Interpretation} subclass or null if non relevant ot to be considered non Interpretations
     */
    public static final Class<? extends Interpretation> getInterpretationClass(Element interpretationElement_)
    {
        // This must accept exactly the names that readInterpretation(Element) dispatches on, so
        // keep both lists in step. Names are compared with getNodeName, the qualified name, so a
        // prefixed element such as "fp:hwrInterpretation" is not recognized; only the unprefixed,
        // default-namespace form matches.
        if (!"http://www.zensatro.com/formProcessor/httpFunctions"
                .equals(interpretationElement_.getNamespaceURI())) return null;

        if (interpretationElement_.getNodeName().equals(HWR_INTERPRETATION_NAME)) return HWRInterpretation.class;

        if (interpretationElement_.getNodeName().equals(MKR_INTERPRETATION_NAME)) return MKRInterpretation.class;

        if (interpretationElement_.getNodeName().equals(FAILURE_INTERPRETATION_NAME))
            return FailureInterpretation.class;

        if (interpretationElement_.getNodeName().equals(CORRECTION_INTERPRETATION_NAME))
            return CorrectionInterpretation.class;

        // Unknown or unsupported other kind of interpretation value...
        return null;
    }

    /**
     * Reads an Interpretation from the XML DOM element interpretationElement_, given from a XML input data or document.
     * <p>
     * The interpretationElement_ XML element MUST correspond to an actual Interpretation. Otherwise this method throws
     * an IllegalArgumentException.<br/>
     * Then, no guaranty of correctness to this regards is provided by this implementation. In other words, no value
     * validation is performed by this implementation. For example, if some value string is expected to hold the string
     * representation of a integer, no error checking is actually performed. Also, as side effect of this "naive"
     * implementation, items corresponding to Interpretation subcomponents that are absent are considered to be null or
     * empty. In other words, no checking process is performed to make sure that each Interpretation item is actually
     * present.
     * </p>
     * 
     * @param interpretationElement_ The XML DOM element, read from a XML input data or document
     * @return The Interpretation object built
     * 
     * @throws IllegalArgumentException if interpretationElement_ does not represent an Interpretation
     */
    public static final Interpretation readInterpretation(Element interpretationElement_) throws IllegalArgumentException
    {
        // Unlike getInterpretationClass, which returns null, this throws IllegalArgumentException
        // for any element that method would reject.
        if (!"http://www.zensatro.com/formProcessor/httpFunctions"
                .equals(interpretationElement_.getNamespaceURI()))
            throw new IllegalArgumentException("invalid element: mismatching namespace URI");

        if (interpretationElement_.getNodeName().equals(HWR_INTERPRETATION_NAME))
            return InterpretationXMLSerializer.readHWRInterpretation(interpretationElement_);
        else if (interpretationElement_.getNodeName().equals(MKR_INTERPRETATION_NAME))
            return InterpretationXMLSerializer.readMKRInterpretation(interpretationElement_);
        else if (interpretationElement_.getNodeName().equals(FAILURE_INTERPRETATION_NAME))
            return InterpretationXMLSerializer.readFailureInterpretation(interpretationElement_);
        else if (interpretationElement_.getNodeName().equals(CORRECTION_INTERPRETATION_NAME))
            return InterpretationXMLSerializer.readCorrectionInterpretation(interpretationElement_);
        else
            throw new IllegalArgumentException("invalid element: mismatching name");
    }

    /**
     * Serializes given interpretation_ into the XML DOM document provided.
     * <p>
     * The XML DOM document document provided will be used only to build new XML elements by this method as documented in
     * the Java DOM API documentation. Resulting DOM elements can be added to the provided XML DOM document for
     * almost arbitrary cases. However, there is no point to provide another XML DOM document that the one the
     * interpretation_ to serialize documents itself.
     * </p>
     * 
     * @param interpretation_ The Interpretation to serialize
     * @param document_ The XML document where to build the XML DOM element for interpretation_
     * @return The DOM element representing interpretation_
     */
    public static final Element writeInterpretation(Interpretation interpretation_, Document document_)
    {
        // A null interpretation_ passes no instanceof test and reaches the else branch, where
        // getClass throws NullPointerException.
        if (interpretation_ instanceof HWRInterpretation) return InterpretationXMLSerializer.writeHWRInterpretation(
                (HWRInterpretation) interpretation_, document_);
        else if (interpretation_ instanceof MKRInterpretation) return InterpretationXMLSerializer.writeMKRInterpretation(
                (MKRInterpretation) interpretation_, document_);
        else if (interpretation_ instanceof FailureInterpretation) return InterpretationXMLSerializer
                .writeFailureInterpretation((FailureInterpretation) interpretation_, document_);
        else if (interpretation_ instanceof CorrectionInterpretation) return InterpretationXMLSerializer
                .writeCorrectionInterpretation((CorrectionInterpretation) interpretation_, document_);
        else
            throw new UnsupportedOperationException("unsupported interpretation type: "
                    + interpretation_.getClass().getName());
    }

    /* The following are private helpers. */

    /**
     * Reads a HWRInterpretation from the XML DOM element interpretationElement_, given from a XML input data or document
     * .
     * 
     * @param interpretationElement_ The XML DOM element, read from a XML input data or document
     */
    private static final HWRInterpretation readHWRInterpretation(Element interpretationElement_)
    {
        // Read the mandatory configuration ID
        final String configurationID = interpretationElement_.getAttribute("configurationID");

        // Read the mandatory inkRef
        final String inkRef = interpretationElement_.getAttribute("inkRef");

        // Absent mandatory attributes are not rejected. DOM getAttribute returns "" for a missing
        // attribute, so the interpretation gets empty strings, never null.
        final HWRInterpretation ret = new HWRInterpretation(inkRef, configurationID);

        // Read the index of the selected candidate, if any
        int selectedCandidateIndex = -1;
        // getAttributeNode tells an absent attribute from an empty one, and an absent index stays
        // -1. A present but non-numeric value, including "", throws NumberFormatException.
        if (interpretationElement_.getAttributeNode("selectedCandidateIndex") != null)
            selectedCandidateIndex = Integer.valueOf(interpretationElement_.getAttribute("selectedCandidateIndex"));

        // index counts only hwrInterpretationCandidate elements in the namespace, not text,
        // comments or other elements. So selectedCandidateIndex="2" selects the third candidate
        // element even with whitespace between them, and an index past the last candidate matches
        // none.
        int index = 0;
        // Read all the candidates in the document order and add them to the interpretation
        for (Node n = interpretationElement_.getFirstChild(); n != null; n = n.getNextSibling())
        {
            // Text and comment nodes, such as indentation between candidates, are skipped without
            // advancing index.
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;

            Element e = (Element) n;
            // Elements from other namespaces are ignored rather than rejected.
            if (!e.getNamespaceURI().equals("http://www.zensatro.com/formProcessor/httpFunctions")) continue;

            if (e.getNodeName().equals(HWR_INTERPRETATION_CANDIDATE_NAME))
            {
                // Read the candidate
                final HWRInterpretationCandidate candidate = InterpretationXMLSerializer
                        .readHWRInterpretationCandidate(e);

                // Add the candidate to the interpretation in reading order
                ret.addCandidate(candidate);

                // Select this candidate if it is the selected one
                if (index == selectedCandidateIndex) ret.selectCandidate(candidate);

                // Increment the absolute position of candidates (used to know if the current is the selected one)
                ++index;
            }
        }

        return ret;
    }

    /**
     * Writes a HWRInterpretation toward the XML DOM document document_.
     * 
     * @param hwrInterpretation_ The HWRInterpretation to be written into the XML document
     * @param document_ The document_ where the HWRInterpretation has to be written
     * @return the newly created XML DOM element
     */
    private static final Element writeHWRInterpretation(HWRInterpretation hwrInterpretation_, Document document_)
    {
        // Create the element used to store the HWRInterpretation
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                HWR_INTERPRETATION_NAME);

        // Write mandatory configuration ID
        ret.setAttribute("configurationID", hwrInterpretation_.getConfigurationID());

        // Write mandatory inkRef
        ret.setAttribute("inkRef", hwrInterpretation_.getInkRef());

        // Get the selected candidate (to be able to know it using the index)
        final HWRInterpretationCandidate selectedCandidate = hwrInterpretation_.getSelectedCandidate();

        // Write candidates
        for (int i = 0; i < hwrInterpretation_.getCandidateCount(); i++)
        {
            // Get the current candidate
            final HWRInterpretationCandidate candidate = hwrInterpretation_.getCandidate(i);

            // If the current candidate is the selected candidate, index it
            if (candidate == selectedCandidate) ret.setAttribute("selectedCandidateIndex", Integer.toString(i));

            // Create candidate element
            final Element candidateElement = InterpretationXMLSerializer.writeHWRInterpretationCandidate(candidate,
                    document_);

            // Add the element to the "ret" element
            ret.appendChild(candidateElement);
        }

        // Candidates are appended in getCandidate order, and selectedCandidateIndex is the
        // position in that order, which is how readHWRInterpretation counts them back. If the
        // selected candidate is null or is not among the candidates, no index attribute is
        // written.
        return ret;
    }

    /**
     * Reads a scores String like "34.5, 18.0, 23.0" and convert it to a float[] like { 34.5 18.0 23.0 }.
     * 
     * @param scores_ The String representing an array of scores
     * @return The scores extracted from the String representation.
     */
    private static final float[] readScores(String scores_)
    {
        // Splits on a comma followed by any number of spaces, so "34.5, 18.0,23.0" gives {34.5,
        // 18.0, 23.0}. Other surrounding whitespace stays in the token, and Float.valueOf ignores
        // it. An empty or absent attribute means no score (null).
        if (scores_.length() == 0) return null;
        final String[] stringScores = scores_.split(", *");

        final float[] ret = new float[stringScores.length];
        for (int i = 0; i < ret.length; i++)
        {
            // Float.valueOf also accepts the exponent form that Float.toString produces, such as
            // "1.0E-5".
            ret[i] = Float.valueOf(stringScores[i]);
        }

        return ret;
    }

    /**
     * Serializes an array of scores to String.
     * 
     * @param scores The scores array to be serialized to string
     * @return the string representation of scores
     */
    private static final String writeScores(float[] scores)
    {
        // Values are joined by a bare ',': {34.5f, 18.0f} gives "34.5,18.0", which readScores
        // splits back. Float.toString emits enough digits for Float.valueOf to return the same
        // float, so values survive the round trip. No score (null) or an empty array gives "".
        final StringBuilder builder = new StringBuilder();
        if (scores != null && scores.length > 0)
        {
            builder.append(scores[0]);
            for (int i = 1; i < scores.length; i++)
            {
                builder.append(',');
                builder.append(scores[i]);
            }
        }

        return builder.toString();
    }

    /**
     * Reads a HWRInterpretationCandidate from the XML DOM element candidate_, given from a XML input data or document.
     * 
     * @param candidate_ The XML DOM element, read from a XML input data or document corresponding to a
     *            HWRInterpretationCandidate
     * @return The newly created HWRInterpretationCandidate
     */
    private static final HWRInterpretationCandidate readHWRInterpretationCandidate(Element candidate_)
    {
        // Read the mandatory candidate value
        final String value = candidate_.getAttribute("value");

        // Read the array of scores
        final float[] scores = InterpretationXMLSerializer.readScores(candidate_.getAttribute("scores"));

        // Create the HWR candidate
        HWRInterpretationCandidate ret = new HWRInterpretationCandidate(value, scores);

        return ret;
    }

    /**
     * Writes a HWRInterpretationCandidate into an XML file in an "hwrInterpretationCandidate" element.
     * 
     * @param candidate_ The HWRInterpretationCandidate to be written into the XML document
     * @param document_ The XML file where the HWRInterpretationCandidate has to be written
     * @return the newly created XML DOM element
     */
    private static final Element writeHWRInterpretationCandidate(HWRInterpretationCandidate candidate_,
            Document document_)
    {
        // Create the element used to store the HWRInterpretationCandidate
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                HWR_INTERPRETATION_CANDIDATE_NAME);

        // Write the mandatory value
        ret.setAttribute("value", candidate_.getValue());

        // Write the array of scores as string.
        ret.setAttribute("scores", InterpretationXMLSerializer.writeScores(candidate_.getScores()));

        return ret;
    }

    /**
     * Reads a MKRInterpretation from the XML DOM element interpretationElement_, given from a XML input data or
     * document.
     * 
     * @param interpretationElement_ The XML DOM element, read from a XML input data or document corresponding to a
     *            MKRInterpretation
     */
    private static final MKRInterpretation readMKRInterpretation(Element interpretationElement_)
    {
        // Read mandatory configuration ID
        final String configurationID = interpretationElement_.getAttribute("configurationID");

        // Create the MKR interpretation
        final MKRInterpretation ret = new MKRInterpretation(configurationID);

        // Read selectedCandidateIndex, if any
        int selectedCandidateIndex = -1;
        // The selection rule is the same as for HWR: the index counts only
        // mkrInterpretationCandidate elements. MKRInterpretation.addCandidate already selects the
        // first candidate added, so without this attribute, or with an index past the last
        // candidate, the first candidate stays selected.
        if (interpretationElement_.getAttributeNode("selectedCandidateIndex") != null)
            selectedCandidateIndex = Integer.valueOf(interpretationElement_.getAttribute("selectedCandidateIndex"));

        int index = 0;
        // Read all the candidates in the document order and add them to the interpretation
        for (Node n = interpretationElement_.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;

            Element e = (Element) n;
            if (!e.getNamespaceURI().equals("http://www.zensatro.com/formProcessor/httpFunctions")) continue;

            if (e.getNodeName().equals(MKR_INTERPRETATION_CANDIDATE_NAME))
            {
                // Read the candidate from its dedicated XML element
                final MKRInterpretationCandidate candidate = InterpretationXMLSerializer
                        .readMKRInterpretationCandidate(e);

                // Add the candidate to the interpretation following reading order
                ret.addCandidate(candidate);

                // Select this candidate if it is the selected one
                if (index == selectedCandidateIndex) ret.selectCandidate(candidate);

                // Increment the absolute position of candidates (used to know if the current is the selected one)
                ++index;
            }
        }

        return ret;
    }

    /**
     * Writes a MKRInterpretation into an XML file in an "mkrInterpretation" element.
     * 
     * @param mkrInterpretation_ The MKRInterpretation to be written into the XML document
     * @param document_ The XML file where the MKRInterpretation has to be written
     * @return The newly created XML DOM element
     */
    private static final Element writeMKRInterpretation(MKRInterpretation mkrInterpretation_, Document document_)
    {
        // Create the element used to store the MKR interpretation
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                MKR_INTERPRETATION_NAME);

        // Write the mandatory configuration ID
        ret.setAttribute("configurationID", mkrInterpretation_.getConfigurationID());

        // Get the selected candidate (to be able to know it using the index)
        final MKRInterpretationCandidate selectedCandidate = mkrInterpretation_.getSelectedCandidate();

        // Write candidates
        for (int i = 0; i < mkrInterpretation_.getCandidateCount(); i++)
        {
            // Get the current candidate
            final MKRInterpretationCandidate candidate = mkrInterpretation_.getCandidate(i);

            // If the current candidate is the selected candidate, index it
            if (candidate == selectedCandidate) ret.setAttribute("selectedCandidateIndex", Integer.toString(i));

            // Create candidate element
            final Element candidateElement = InterpretationXMLSerializer.writeMKRInterpretationCandidate(candidate,
                    document_);

            // Add the element to the "ret" element
            ret.appendChild(candidateElement);
        }

        // Same rules as writeHWRInterpretation. MKRInterpretation returns its selected candidate
        // from the same list that getCandidate reads, so the identity test matches exactly one
        // position whenever there are candidates.
        return ret;
    }

    /**
     * Reads a MKRInterpretationCandidate from the XML DOM element candidate_, given from a XML input data or document.
     * 
     * @param candidate_ The XML DOM element, read from a XML input data or document corresponding to a
     *            MKRInterpretationCandidate
     * @return The newly created MKRInterpretationCandidate
     */
    private static final MKRInterpretationCandidate readMKRInterpretationCandidate(Element candidate_)
    {
        // Read separator
        final String separator = candidate_.getAttribute("separator");

        // Read scores
        final float[] scores = InterpretationXMLSerializer.readScores(candidate_.getAttribute("scores"));

        // Create the MKR candidate
        final MKRInterpretationCandidate ret = new MKRInterpretationCandidate(separator, scores);

        // Read the items in the document order and add them to the candidate
        for (Node n = candidate_.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;

            final Element e = (Element) n;
            if (!e.getNamespaceURI().equals("http://www.zensatro.com/formProcessor/httpFunctions")) continue;

            // addItem drops an item whose markIndex repeats an earlier item of the same candidate,
            // so the first such item in document order is kept.
            if (e.getNodeName().equals(MKR_INTERPRETATION_ITEM_NAME))
            {
                // Get the candidate item
                final MKRInterpretationItem item = readMKRInterpretationItem(e);

                // Add the item to the candidate
                ret.addItem(item);
            }
        }

        return ret;
    }

    /**
     * Writes a MKRInterpretationCandidate into an XML file in an "mkrInterpretationCandidate" element.
     * 
     * @param candidate_ The MKRInterpretationCandidate to be written into the XML document
     * @param document_ The XML file where the MKRInterpretationCandidate has to be written
     * @return the newly created XML DOM element
     */
    private static final Element writeMKRInterpretationCandidate(MKRInterpretationCandidate candidate_,
            Document document_)
    {
        // Create the element used to store the MKR interpretation candidate
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                MKR_INTERPRETATION_CANDIDATE_NAME);

        // Write the separator
        ret.setAttribute("separator", candidate_.getSeparator());

        // Write the scores in a compact string representation
        ret.setAttribute("scores", InterpretationXMLSerializer.writeScores(candidate_.getScores()));

        // Write the items in sequence
        for (int i = 0; i < candidate_.getItemCount(); i++)
        {
            // Get the i-th item
            final MKRInterpretationItem item = candidate_.getItem(i);

            // Write/create the item element
            final Element itemElement = InterpretationXMLSerializer.writeMKRInterpretationItem(item, document_);

            // Add the element to the "ret" element
            ret.appendChild(itemElement);
        }

        // Items are written in getItem order, the same order in which
        // readMKRInterpretationCandidate adds them back.
        return ret;
    }

    /**
     * Reads an MKRInterpretationItem from the XML DOM element item_, given from a XML input data or document.
     * 
     * @param item_ The DOM element to be read, which must be an "mkrInterpretationItem" DOM element with its attributes
     * @return The newly created MKRInterpretationItem
     */
    private static final MKRInterpretationItem readMKRInterpretationItem(Element item_)
    {
        // Read the mandatory inkRef
        final String inkRef = item_.getAttribute("inkRef");

        // Read the mandatory markIndex
        final int markIndex = Integer.valueOf(item_.getAttribute("markIndex"));

        // Create the interpretation item, taking into account the various cases

        final MKRInterpretationItem ret;

        // Case: pre-computed text
        if (item_.getAttributeNode("text") != null)
        {
            // text takes precedence. When both text and instanceID are present, the field
            // reference is ignored. A missing or non-numeric markIndex has already failed above
            // with NumberFormatException.
            final String text = item_.getAttribute("text");
            ret = new MKRInterpretationItem(inkRef, markIndex, text);
        }
        // Case: field result ref (instanceID + fieldName)
        else if (item_.getAttributeNode("instanceID") != null)
        {
            // Only the presence of instanceID selects this case. A missing fieldName is read as ""
            // rather than rejected.
            final InstanceID instanceID = new InstanceID(item_.getAttribute("instanceID"));
            final FieldName fieldName = new FieldName(item_.getAttribute("fieldName"));
            final FieldResultRef fieldRef = new FieldResultRef(instanceID, fieldName);
            ret = new MKRInterpretationItem(inkRef, markIndex, fieldRef);
        }
        // Case: plain inkRef only
        else
        {
            // With neither text nor instanceID, the item refers to its mark only.
            ret = new MKRInterpretationItem(inkRef, markIndex);
        }

        return ret;
    }

    /**
     * Writes an MKRInterpretationItem into an XML file in an "mkrInterpretationItem" element.
     * 
     * @param item_ The MKRInterpretationItem to be written into the XML document
     * @param document_ The XML file where the MKRInterpretationItem has to be written
     * @return the newly created XML DOM element
     */
    private static final Element writeMKRInterpretationItem(MKRInterpretationItem item_, Document document_)
    {
        // Create the element used to store the MKRInterpretationItem
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                MKR_INTERPRETATION_ITEM_NAME);

        // Write inkRef attribute
        ret.setAttribute("inkRef", item_.getInkRef());

        // Write markIndex attribute
        ret.setAttribute("markIndex", Integer.toString(item_.getMarkIndex()));

        // This mirrors the reader: text wins over the field reference, so an item holding both is
        // written with text only and reads back without its reference. With neither, only inkRef
        // and markIndex are written.
        if (item_.getText() != null)
            // Write text attribute if the text of the item is available
            ret.setAttribute("text", item_.getText());
        else if (item_.getFieldResultRef() != null)
        {
            // Write the fieldResultRef, which works only if the item_ is linked to a field result
            ret.setAttribute("instanceID", item_.getFieldResultRef().getInstanceID().getValue());
            ret.setAttribute("fieldName", item_.getFieldResultRef().getFieldName().getValue());
        }

        return ret;
    }

    /**
     * Reads a FailureInterpretation from the XML DOM element interpretationElement_, given from a XML input data or
     * document.
     * 
     * @param interpretationElement_ The XML DOM element, read from a XML input data or document corresponding to a
     *            FailureInterpretation
     */
    private static final FailureInterpretation readFailureInterpretation(Element interpretationElement_)
    {
        // Read the mandatory configuration ID
        final String configurationID = interpretationElement_.getAttribute("configurationID");

        // Read the mandatory message
        final String message = interpretationElement_.getAttribute("message");

        // Create the failure interpretation
        final FailureInterpretation ret = new FailureInterpretation(configurationID, message);

        return ret;
    }

    /**
     * Writes a FailureInterpretation into an XML file in a "failureInterpretation" element.
     * 
     * @param failureInterpretation_ The FailureInterpretation to be written into the XML document
     * @param document_ The XML file where the FailureInterpretation has to be written
     * @return the newly created XML DOM element
     */
    private static final Element writeFailureInterpretation(FailureInterpretation failureInterpretation_,
            Document document_)
    {
        // Create the element used to store the FailureInterpretation
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                FAILURE_INTERPRETATION_NAME);

        // Write mandatory configuration ID
        ret.setAttribute("configurationID", failureInterpretation_.getConfigurationID());

        // Write mandatory message
        ret.setAttribute("message", failureInterpretation_.getMessage());

        return ret;
    }

    /**
     * Reads a CorrectionInterpretation from the XML DOM element interpretationElement_, given from a XML input data or
     * document.
     * 
     * @param interpretationElement_ The XML DOM element, read from a XML input data or document corresponding to a
     *            CorrectionInterpretation
     */
    private static final CorrectionInterpretation readCorrectionInterpretation(Element interpretationElement_)
    {
        // Read the mandatory configuration ID
        final String configurationID = interpretationElement_.getAttribute("configurationID");

        // Read the mandatory result ID
        final ResultID resultID = new ResultID(interpretationElement_.getAttribute("resultID"));

        // Read the mandatory username
        final String username = interpretationElement_.getAttribute("username");

        // Read the properties
        final Map<String, String> properties = InterpretationXMLSerializer.readProperties(interpretationElement_);

        // Read the mandatory interpretation value
        final String interpretationValue = interpretationElement_.getAttribute("interpretationValue");

        // Read the optional correction method
        final CorrectionMethod correctionMethod = interpretationElement_.getAttributeNode("correctionMethod") == null
                ? null
                : CorrectionMethod.valueOf(interpretationElement_.getAttribute("correctionMethod"));

        // Read the optional correction time
        final Long correctionTime = interpretationElement_.getAttributeNode("correctionTime") == null ? null
                : Long.valueOf(interpretationElement_.getAttribute("correctionTime"));

        // Read the optional validation method
        final ValidationMethod validationMethod = interpretationElement_.getAttributeNode("validationMethod") == null
                ? null
                : ValidationMethod.valueOf(interpretationElement_.getAttribute("validationMethod"));

        // Read the optional validation time
        final Long validationTime = interpretationElement_.getAttributeNode("validationTime") == null ? null
                : Long.valueOf(interpretationElement_.getAttribute("validationTime"));

        // Read the scores
        final float[] scores = InterpretationXMLSerializer.readScores(interpretationElement_.getAttribute("scores"));

        // Create the correction interpretation
        final CorrectionInterpretation ret = new CorrectionInterpretation(configurationID, resultID, username,
                properties, interpretationValue, correctionMethod, correctionTime, validationMethod, validationTime,
                scores);

        // The optional attributes above are tested with getAttributeNode, so absent ones become
        // null. Present ones must parse. correctionMethod and validationMethod must name an enum
        // constant exactly, or valueOf throws IllegalArgumentException. The times must be decimal
        // longs, or Long.valueOf throws NumberFormatException.
        return ret;
    }

    /**
     * Writes a CorrectionInterpretation into an XML file in a "correctionInterpretation" element.
     * 
     * @param correctionInterpretation_ The CorrectionInterpretation to be written into the XML document
     * @param document_ The XML file where the CorrectionInterpretation has to be written
     * @return the newly created XML DOM element
     */
    private static final Element writeCorrectionInterpretation(CorrectionInterpretation correctionInterpretation_,
            Document document_)
    {
        // Create the element used to store the CorrectionInterpretation
        final Element ret = document_.createElementNS("http://www.zensatro.com/formProcessor/httpFunctions",
                CORRECTION_INTERPRETATION_NAME);

        // Write mandatory configuration ID
        ret.setAttribute("configurationID", correctionInterpretation_.getConfigurationID());

        // Write mandatory result ID
        ret.setAttribute("resultID", correctionInterpretation_.getResultID().getValue());

        // Write mandatory username
        ret.setAttribute("username", correctionInterpretation_.getUsername());

        // Write properties
        InterpretationXMLSerializer.writeProperties(ret, correctionInterpretation_.getProperties());

        // Write mandatory interpretation value
        ret.setAttribute("interpretationValue", correctionInterpretation_.getInterpretationValue());

        // Write optional correction method
        if (correctionInterpretation_.getCorrectionMethod() != null)
            ret.setAttribute("correctionMethod", correctionInterpretation_.getCorrectionMethod().toString());

        // Write optional correction time
        if (correctionInterpretation_.getCorrectionTime() != null)
            ret.setAttribute("correctionTime", correctionInterpretation_.getCorrectionTime().toString());

        // Write optional validation method
        if (correctionInterpretation_.getValidationMethod() != null)
            ret.setAttribute("validationMethod", correctionInterpretation_.getValidationMethod().toString());

        // Write optional validation time
        if (correctionInterpretation_.getValidationTime() != null)
            ret.setAttribute("validationTime", correctionInterpretation_.getValidationTime().toString());

        // Write scores
        ret.setAttribute("scores", InterpretationXMLSerializer.writeScores(correctionInterpretation_.getScores()));

        // Optional values are written only when non-null, so they read back as null. The enum
        // toString output must be a name that valueOf accepts on reading.
        return ret;
    }

    /**
     * Reads properties from the interpretationElement_ DOM element.
     * <p>
     * Properties are extracted based on contained DOM elements according to XML schema specification.
     * </p>
     * 
     * @param interpretationElement_ The DOM element containing Property DOM elements
     * @return The map built from the Property elements found
     */
    private static final Map<String, String> readProperties(Element interpretationElement_)
    {
        // This is a HashMap, so property order in the document is not kept, and a repeated key
        // keeps the value of the last property element.
        final Map<String, String> ret = new HashMap<>();

        // Only direct children are scanned; property elements nested deeper are not read. A
        // property without key or value yields "" for it.
        final NodeList list = interpretationElement_.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node n = list.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;

            final Element e = (Element) n;

            if (!e.getNamespaceURI().equals("http://www.zensatro.com/formProcessor/httpFunctions")) continue;

            if (!e.getNodeName().equals("property")) continue;

            final String key = e.getAttribute("key");
            final String value = e.getAttribute("value");

            ret.put(key, value);
        }

        return ret;
    }

    /**
     * Writes properties contained in properties_ into the element_ DOM element.
     * 
     * @param element_ The DOM element where to write Property DOM elements
     * @param properties_ The map from where to extract properties information
     */
    private static final void writeProperties(Element element_, Map<String, String> properties_)
    {
        // One property element is appended per entry, in the map's iteration order. An empty map
        // adds no children.
        for (Iterator<Map.Entry<String, String>> itr = properties_.entrySet().iterator(); //
                itr.hasNext();)
        {
            final Map.Entry<String, String> entry = itr.next();

            // Elements are created from the owner document of element_, because DOM only allows
            // appending nodes of the same document.
            final Element propertyElement = element_.getOwnerDocument().createElementNS(
                    "http://www.zensatro.com/formProcessor/httpFunctions", "property");
            propertyElement.setAttribute("key", entry.getKey());
            propertyElement.setAttribute("value", entry.getValue());
            element_.appendChild(propertyElement);
        }
    }

}
