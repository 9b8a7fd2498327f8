package com.zensatro.myscript.formprocessor.httpclient;

import com.zensatro.myscript.formprocessor.common.XMLUtils;
import com.zensatro.myscript.formprocessor.ink.Ink;
import com.zensatro.myscript.formprocessor.ink.InkWriterFactory;
import com.zensatro.myscript.formprocessor.result.FieldData;
import com.zensatro.myscript.formprocessor.result.FieldResult;
import com.zensatro.myscript.formprocessor.result.Interpretation;
import com.zensatro.myscript.formprocessor.result.InterpretationStatus;
import com.zensatro.myscript.formprocessor.result.InterpretationXMLSerializer;
import com.zensatro.myscript.formprocessor.result.ResultSource;
import com.zensatro.myscript.formprocessor.result.ResultSourceType;
import com.zensatro.myscript.formprocessor.result.ValidationStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Manages form instances: appends ink to them and reads their field data and results.
 */
public class ResultManager {
	
	private final URL baseURL;
	
	private final FormProcessor formProcessor;
	
	ResultManager(URL baseURL, FormProcessor formProcessor) {
		this.baseURL = baseURL;
		this.formProcessor = formProcessor;
	}
	
	/**
	 * Appends ink to a form instance, the form given by ID. See {@link #appendInk(FormName, InstanceID, Ink,
	 * AppendInkResponseHandler)}.
	 */
	public final void appendInk(FormID formID, InstanceID instanceID, Ink ink, AppendInkResponseHandler responseHandler) {
		appendInk((NamedValue) formID, instanceID, ink, responseHandler);
	}
	
	/**
	 * Appends ink to a form instance, the form given by name.
	 * <p>
	 * The request is {@code POST appendInk}, multipart/form-data with three parts in this order: the string part
	 * {@code formName} (or {@code formID}), the string part {@code instanceID}, and the file part {@code ink}
	 * (application/octet-stream), the ink as {@link InkWriterFactory}'s writer writes it. An ink page's id is the
	 * number of the form's page it was written on, counted from 1 in the model's order (the {@code page} of the field
	 * list); a stroke belongs to the field whose capture area on that page holds its centre. The answer is the
	 * text/plain append-ink response, which the handler parses as it arrives: its hooks and progress listeners are
	 * called from this thread before this method returns.
	 * </p>
	 * 
	 * @throws FormProcessorException when the server reports a failure
	 * @throws CommunicationException on a transport error, a status other than 200 or a malformed response
	 */
	public final void appendInk(FormName formName, InstanceID instanceID, Ink ink, AppendInkResponseHandler responseHandler) {
		appendInk((NamedValue) formName, instanceID, ink, responseHandler);
	}
	
	private final void appendInk(NamedValue form, InstanceID instanceID, Ink ink, AppendInkResponseHandler responseHandler) {
		HttpClient client = formProcessor.getHttpClient();
		PostMethod method = new PostMethod(newURL("appendInk").toString());
		try {
			ByteArrayOutputStream inkBytes = new ByteArrayOutputStream();
			InkWriterFactory.newInkWriter().write(ink, inkBytes);
			Part[] parts = new Part[] {
			        form.toStringPart(),
			        instanceID.toStringPart(),
			        new FilePart("ink", new ByteArrayPartSource("ink", inkBytes.toByteArray()), "application/octet-stream", null)
			};
			method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
			
			int statusCode = client.executeMethod(method);
			InputStream inputStream = HttpUtils.getResponseBodyStream(method);
			try {
				if (statusCode != HttpStatus.SC_OK)
					throw new CommunicationException("HTTP POST failed: " + method.getStatusLine());
				responseHandler.parseResponse(instanceID, inputStream, HttpUtils.getContentType(method));
			} finally {
				inputStream.close();
			}
		} catch (HttpException e) {
			throw new CommunicationException("Fatal protocol violation", e);
		} catch (IOException e) {
			throw new CommunicationException("Fatal transport error", e);
		} finally {
			method.releaseConnection();
		}
	}
	
	/**
	 * Gets the field data of form instances: {@code GET getFieldDataList}, with the parameters as query string, such
	 * as {@code instanceID}, {@code fieldName} and {@code includeNonOutputFields=yes} (as
	 * {@link com.zensatro.myscript.formprocessor.result.FieldResultRef#resolve(ResultManager)} sends them). The answer
	 * is application/xml, read by {@link #parseFieldDataList(InputStream)}, or a simple text response.
	 * 
	 * @return the field data, or null when the server answers a successful simple text response
	 * @throws FormProcessorException when the server reports a failure
	 * @throws CommunicationException on a transport error, a status other than 200 or a malformed response
	 */
	public final List<FieldData> getFieldDataList(NamedValue[] parameters) {
		HttpClient client = formProcessor.getHttpClient();
		GetMethod method = new GetMethod(newURL("getFieldDataList").toString());
		if (parameters != null && parameters.length > 0)
			method.setQueryString(HttpUtils.toNameValuePair(parameters));
		
		List<FieldData> result = null;
		try {
			int statusCode = client.executeMethod(method);
			InputStream inputStream = HttpUtils.getResponseBodyStream(method);
			try {
				if (statusCode != HttpStatus.SC_OK)
					throw new CommunicationException("HTTP GET failed: " + method.getStatusLine());
				MediaType contentType = HttpUtils.getContentType(method);
				if (contentType == null)
					throw new ResponseFormatException("Content-Type not specified");
				if (contentType.getName().equals("text/plain"))
					HttpUtils.parseSimpleTextResponse(inputStream, contentType);
				else if (contentType.getName().equals("application/xml"))
					result = parseFieldDataList(inputStream);
				else
					throw new ResponseFormatException("invalid media type " + contentType.getName()
					        + ", expected application/xml");
			} finally {
				inputStream.close();
			}
		} catch (HttpException e) {
			throw new CommunicationException("Fatal protocol violation", e);
		} catch (IOException e) {
			throw new CommunicationException("Fatal transport error", e);
		} finally {
			method.releaseConnection();
		}
		return result;
	}
	
	/**
	 * Reads a field data list: one XML document, the answer of getFieldDataList and the tail of the append-ink
	 * response. Its elements are unprefixed, in the namespace http://www.zensatro.com/formProcessor/httpFunctions:
	 * <pre>
	 * &lt;fieldDataList xmlns="http://www.zensatro.com/formProcessor/httpFunctions"&gt;
	 *   &lt;fieldData fieldName="name" formID="F1" formName="N1" instanceID="I1" required="true"&gt;
	 *     &lt;fieldResult resultID="R1" sourceType="HWR" sourceName="text" sourceID="0" creationTime="1249000000000"
	 *         interpretationValue="3" outputValue="3" interpretationStatus="SAFE" validationStatus="NONE"&gt;
	 *       &lt;hwrInterpretation .../&gt;
	 *     &lt;/fieldResult&gt;
	 *   &lt;/fieldData&gt;
	 * &lt;/fieldDataList&gt;
	 * </pre>
	 * Every {@code fieldData} below the root is read. {@code formName} is optional; {@code required} is true when
	 * "true" (any case). The {@code fieldResult} is optional (no result), and belongs to its fieldData's instance and
	 * field; {@code sourceType} is HWR, MKR or HUMAN, {@code sourceID} is optional (0), {@code creationTime} is in
	 * milliseconds since 1970, {@code interpretationValue} and {@code outputValue} are optional (null), the statuses
	 * are the names of {@link InterpretationStatus} and {@link ValidationStatus}. Its first child element that
	 * {@link InterpretationXMLSerializer} reads is the result's interpretation (optional).
	 * 
	 * @throws ResponseFormatException when the document is not well-formed XML
	 */
	static List<FieldData> parseFieldDataList(InputStream inputStream) throws IOException {
		Document document;
		try {
			document = XMLUtils.newDocumentBuilder(null).parse(new InputSource(inputStream));
		} catch (SAXException e) {
			throw new ResponseFormatException(e);
		}
		List<FieldData> fieldDataList = new ArrayList<FieldData>();
		NodeList items = document.getDocumentElement().getElementsByTagName("fieldData");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			FieldName fieldName = new FieldName(item.getAttribute("fieldName"));
			InstanceID instanceID = new InstanceID(item.getAttribute("instanceID"));
			FieldResult fieldResult = null;
			NodeList results = item.getElementsByTagName("fieldResult");
			if (results.getLength() > 0) {
				Element result = (Element) results.item(0);
				Interpretation interpretation = null;
				for (Node n = result.getFirstChild(); n != null && interpretation == null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE
					        && InterpretationXMLSerializer.getInterpretationClass((Element) n) != null)
						interpretation = InterpretationXMLSerializer.readInterpretation((Element) n);
				}
				long sourceID = result.getAttributeNode("sourceID") != null ? Long.parseLong(result.getAttribute("sourceID")) : 0;
				fieldResult = new FieldResult(new ResultID(result.getAttribute("resultID")), instanceID, fieldName,
				        new ResultSource(sourceID, ResultSourceType.valueOf(result.getAttribute("sourceType")),
				                result.getAttribute("sourceName")),
				        new Timestamp(Long.parseLong(result.getAttribute("creationTime"))),
				        optionalAttribute(result, "interpretationValue"), optionalAttribute(result, "outputValue"),
				        InterpretationStatus.valueOf(result.getAttribute("interpretationStatus")),
				        ValidationStatus.valueOf(result.getAttribute("validationStatus")), interpretation);
			}
			fieldDataList.add(new FieldData(fieldName, new FormID(item.getAttribute("formID")),
			        new FormName(optionalAttribute(item, "formName")), instanceID,
			        Boolean.valueOf(item.getAttribute("required")), fieldResult));
		}
		return fieldDataList;
	}
	
	private static String optionalAttribute(Element element, String name) {
		return element.getAttributeNode(name) != null ? element.getAttribute(name) : null;
	}
	
	private final URL newURL(String function) {
		try {
			return new URL(baseURL, function);
		} catch (MalformedURLException e) {
			throw new AssertionError(e);
		}
	}
	
}
