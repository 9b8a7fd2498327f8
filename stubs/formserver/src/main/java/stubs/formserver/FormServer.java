/*
 * Stand-in for the form processor server, which can't be had. It is a small working replacement that the client
 * (formprocessor, com.zensatro.myscript.formprocessor.httpclient) runs against: one process, the JDK's HTTP server,
 * state in memory, form models and ink read with the client's own classes. It does not recognize handwriting: a
 * plain rule stands in for recognition (below).
 *
 * The protocol is what the client's code fixes: each function is the base URL plus its name, only status 200 is a success,
 * XML answers are application/xml in the httpFunctions namespace, unprefixed. What the code leaves open is written
 * here once (and in the client's javadoc: FormProcessor, HttpUtils.parseSimpleTextResponse, ResultManager):
 * - The base URL is http://localhost:PORT/; the port is the first argument, else the system property formserver.port,
 *   else 8080 (0 takes a free port).
 * - Query strings, url-encoded bodies and multipart text parts are read as UTF-8.
 * - A simple text answer (text/plain; charset=UTF-8) is "Successful.", a blank line, "---------------- PARSE HINTS",
 *   a hints line "^", spaces, "^" at the column where values start, then one line per value: the name padded to
 *   that column, then the value. A failure is answered with status 200: "Failure.", a blank line, then the stack
 *   trace (header "class: message", lines "\tat class.method(file:line)", blocks "Caused by: ...").
 * - Unknown forms, fields or functions' missing parameters are failures; an unknown path is 404.
 * - reserveFormID: formName, optional formID, optional ifExists (get or fail; fail when absent). A name or ID already
 *   taken is answered 409 unless ifExists=get; then the answer is the existing form's formID, with its formName as
 *   well when a formID was sent. A new form gets the sent ID or "F<n>"; the answer is its formID, or nothing when an
 *   ID was sent. A reserved form is not defined until defineForm.
 * - defineForm, updateForm: the form (formID or formName part) must be reserved; the formModel part must be a model
 *   that FormDocument reads. defineForm on a form already defined replaces it and answers the other identifier
 *   (formName when sent by ID, formID when sent by name); otherwise it answers nothing. updateForm needs a defined
 *   form and answers nothing. Without option it replaces model and display document; option saveModel keeps the
 *   display document; saveModel-updateDict does the same and stores the model as it is re-serialized (this stand-in
 *   keeps no dictionary). Display images are accepted and not kept.
 * - The display document is kept as sent and served as application/pdf, the only type the client accepts.
 * - getFormList filters on isDefined (yes or no), formID and formName; formModel and displayDocument are
 *   getFormModel?formID=... and getDisplayDocument?formID=..., relative to the list's URL.
 * - getFieldList filters on formID and formName; a field's name is its id in the model, its page the number of its
 *   page counted from 1 in the model's order; every field is an output field.
 * - getThresholds, setThresholds: per form and field (formID or formName, fieldName). A field whose thresholds were
 *   never set has threshold0 = 1.0, the value the client gives any index left out; setThresholds stores
 *   threshold0, threshold1, ... up to the first one missing and answers them.
 * - appendInk: multipart, the form (formID or formName part), the instanceID part and the ink part as InkWriterFactory
 *   writes it. An instance is made by its first append and stays with that form. An ink page's id is the number of
 *   the form's page it was written on, counted from 1. A stroke belongs to the field whose capture area on that page
 *   holds the centre of the stroke's bounding box (converted from the units of the stroke's X and Y channels to the
 *   form's units). A text field's capture area is its input units' areas, a mark field's its mark capture's area.
 *   Where capture areas overlap, the field last in the model's order wins (an inner area's field comes after the
 *   outer one's). Other strokes stay in the instance's ink, in no field.
 * - Recognition, a plain stand-in: a mark field's selected marks are those whose area holds the centre of one of its
 *   strokes, each item giving the mark's text, its field result reference or else its index; a text field's value
 *   is, per input unit, the count of its strokes in the unit's area in decimal, the units' counts separated by
 *   spaces. One candidate, score 1, status SAFE, not validated. Text fields are recognized before mark fields, so a
 *   mark's reference to a field carries that field's value.
 * - The append-ink answer: the sessions received are numbered after the instance's earlier ones; an instance whose
 *   form is not defined or has no fields answers NO DEFINED FIELDS after the session range; the rows list the fields
 *   in the model's order; when fields received strokes, they are recognized again over all their strokes and FIELD
 *   RESULTS is their field data list. The progress bars are 10 dots wide.
 * - getFieldDataList: the fieldDataList document of ResultManager.parseFieldDataList, one fieldData per field of each
 *   instance, in the model's order, filtered on instanceID and fieldName; includeNonOutputFields changes nothing here
 *   (every field is an output field).
 */
package stubs.formserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zensatro.myscript.formprocessor.common.XMLUtils;
import com.zensatro.myscript.formprocessor.form.Field;
import com.zensatro.myscript.formprocessor.form.Form;
import com.zensatro.myscript.formprocessor.form.FormDocument;
import com.zensatro.myscript.formprocessor.ink.Ink;
import com.zensatro.myscript.formprocessor.ink.InkReaderFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class FormServer {
	
	/**
	 * A reserved form; defined once it has a model.
	 */
	static final class StoredForm {
		
		final String id;
		
		final String name;
		
		byte[] model;
		
		Form form;
		
		byte[] displayDocument;
		
		final Map<String, List<Float>> thresholds = new HashMap<String, List<Float>>();
		
		StoredForm(String id, String name) {
			this.id = id;
			this.name = name;
		}
		
		Field getField(String fieldName) {
			for (int i = 0; form != null && i < form.getFieldCount(); i++) {
				if (form.getField(i).getId().equals(fieldName)) {
					return form.getField(i);
				}
			}
			throw new IllegalArgumentException("unknown field " + fieldName + " in form " + id);
		}
	}
	
	private final List<StoredForm> forms = new ArrayList<StoredForm>();
	
	private final Map<String, FormInstance> instances = new LinkedHashMap<String, FormInstance>();
	
	private int formCount = 0;
	
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("formserver.port", 8080);
		HttpServer server = start(port);
		System.out.println("Form processor server stand-in at http://localhost:" + server.getAddress().getPort() + "/");
	}
	
	/**
	 * Starts a server with empty state on the loopback address; stop it with {@link HttpServer#stop(int)}.
	 */
	public static HttpServer start(int port) throws IOException {
		final FormServer formServer = new FormServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				formServer.handle(exchange);
			}
		});
		server.start();
		return server;
	}
	
	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!answer(exchange.getRequestURI().getPath().substring(1), readParameters(exchange), exchange)) {
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			}
		} catch (RuntimeException | IOException e) {
			answerText(exchange, failure(e));
		} finally {
			exchange.close();
		}
	}
	
	/**
	 * @return false for an unknown function
	 */
	private boolean answer(String function, Map<String, byte[]> parameters, HttpExchange exchange) throws IOException {
		if (function.equals("getFormList")) {
			answerXML(exchange, getFormList(parameters));
		} else if (function.equals("reserveFormID")) {
			String[] values = reserveFormID(parameters);
			if (values == null) {
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_CONFLICT, -1);
			} else {
				answerText(exchange, successful(values));
			}
		} else if (function.equals("defineForm") || function.equals("updateForm")) {
			answerText(exchange, successful(defineForm(parameters, function.equals("updateForm"))));
		} else if (function.equals("getFormModel")) {
			answer(exchange, "application/xml", getDefinedForm(parameters).model);
		} else if (function.equals("getDisplayDocument")) {
			answer(exchange, "application/pdf", getDefinedForm(parameters).displayDocument);
		} else if (function.equals("getFieldList")) {
			answerXML(exchange, getFieldList(parameters));
		} else if (function.equals("getThresholds") || function.equals("setThresholds")) {
			answerText(exchange, successful(thresholds(parameters, function.equals("setThresholds"))));
		} else if (function.equals("appendInk")) {
			appendInk(parameters, exchange);
		} else if (function.equals("getFieldDataList")) {
			Document document = newDocument("fieldDataList");
			for (FormInstance instance : instances.values()) {
				if (matches(instance.id, text(parameters, "instanceID"))) {
					instance.writeFieldData(document.getDocumentElement(), text(parameters, "fieldName"), null);
				}
			}
			answerXML(exchange, document);
		} else {
			return false;
		}
		return true;
	}
	
	private Document getFormList(Map<String, byte[]> parameters) throws IOException {
		Document document = newDocument("formList");
		String isDefined = text(parameters, "isDefined");
		for (StoredForm form : forms) {
			if (!matches(form, parameters) || (isDefined != null && isDefined.equals("yes") != (form.form != null))) {
				continue;
			}
			Element item = addElement(document.getDocumentElement(), "form");
			item.setAttribute("formID", form.id);
			item.setAttribute("formName", form.name);
			if (form.form != null) {
				String query = "?formID=" + URLEncoder.encode(form.id, "UTF-8");
				item.setAttribute("formModel", "getFormModel" + query);
				item.setAttribute("displayDocument", "getDisplayDocument" + query);
				item.setAttribute("pageCount", Integer.toString(form.form.getPageCount()));
			}
		}
		return document;
	}
	
	/**
	 * @return the answer's names and values, or null for a conflict
	 */
	private String[] reserveFormID(Map<String, byte[]> parameters) {
		String name = required(parameters, "formName");
		String id = text(parameters, "formID");
		StoredForm existing = find("formName", name);
		if (existing == null && id != null) {
			existing = find("formID", id);
		}
		if (existing != null) {
			if (!"get".equals(text(parameters, "ifExists"))) {
				return null;
			}
			return id == null ? new String[] { "formID", existing.id }
			        : new String[] { "formID", existing.id, "formName", existing.name };
		}
		String newID = id;
		while (newID == null || find("formID", newID) != null) {
			newID = "F" + (++formCount);
		}
		forms.add(new StoredForm(newID, name));
		return id == null ? new String[] { "formID", newID } : new String[0];
	}
	
	private String[] defineForm(Map<String, byte[]> parameters, boolean update) {
		StoredForm form = getForm(parameters);
		String option = text(parameters, "option");
		if (update && form.form == null) {
			throw new IllegalStateException("form " + form.id + " is not defined");
		}
		if (option != null && !option.equals("saveModel") && !option.equals("saveModel-updateDict")) {
			throw new IllegalArgumentException("unknown option " + option);
		}
		byte[] model = parameters.get("formModel");
		if (model == null) {
			throw new IllegalArgumentException("formModel missing");
		}
		FormDocument document = FormDocument.parse(new InputSource(new ByteArrayInputStream(model)));
		boolean wasDefined = form.form != null;
		form.model = "saveModel-updateDict".equals(option) ? XMLUtils.write(document.getDOMDocument()) : model;
		form.form = (Form) document.getRoot();
		if (option == null) {
			form.displayDocument = parameters.get("displayDocument");
		}
		if (update || !wasDefined) {
			return new String[0];
		}
		return parameters.containsKey("formID") ? new String[] { "formName", form.name } : new String[] { "formID", form.id };
	}
	
	private Document getFieldList(Map<String, byte[]> parameters) {
		Document document = newDocument("fieldList");
		for (StoredForm form : forms) {
			for (int i = 0; form.form != null && matches(form, parameters) && i < form.form.getFieldCount(); i++) {
				Field field = form.form.getField(i);
				Element item = addElement(document.getDocumentElement(), "field");
				item.setAttribute("name", field.getId());
				item.setAttribute("formID", form.id);
				item.setAttribute("formName", form.name);
				item.setAttribute("page", Integer.toString(form.form.indexOf(field.getPage()) + 1));
				item.setAttribute("required", Boolean.toString(field.isRequired()));
				item.setAttribute("permittedErrorRate", Float.toString(field.getPermittedErrorRate()));
			}
		}
		return document;
	}
	
	private String[] thresholds(Map<String, byte[]> parameters, boolean set) {
		StoredForm form = getDefinedForm(parameters);
		String fieldName = form.getField(required(parameters, "fieldName")).getId();
		if (set) {
			List<Float> values = new ArrayList<Float>();
			for (String value; (value = text(parameters, "threshold" + values.size())) != null;) {
				values.add(Float.valueOf(value));
			}
			form.thresholds.put(fieldName, values);
		}
		List<Float> thresholds = form.thresholds.containsKey(fieldName) ? form.thresholds.get(fieldName) : Arrays.asList(1.0f);
		String[] answer = new String[2 * thresholds.size()];
		for (int i = 0; i < thresholds.size(); i++) {
			answer[2 * i] = "threshold" + i;
			answer[2 * i + 1] = Float.toString(thresholds.get(i));
		}
		return answer;
	}
	
	private void appendInk(Map<String, byte[]> parameters, HttpExchange exchange) throws IOException {
		StoredForm form = getForm(parameters);
		String instanceID = required(parameters, "instanceID");
		byte[] inkBytes = parameters.get("ink");
		if (inkBytes == null) {
			throw new IllegalArgumentException("ink missing");
		}
		Ink ink = InkReaderFactory.newInkReader().read(new ByteArrayInputStream(inkBytes));
		FormInstance instance = instances.get(instanceID);
		if (instance == null) {
			instance = new FormInstance(instanceID, form);
			instances.put(instanceID, instance);
		} else if (instance.form != form) {
			throw new IllegalArgumentException("instance " + instanceID + " belongs to form " + instance.form.id);
		}
		instance.append(ink);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
		Writer writer = new OutputStreamWriter(exchange.getResponseBody(), StandardCharsets.UTF_8);
		instance.writeAppendInkResponse(writer);
		writer.flush();
	}
	
	private StoredForm find(String parameter, String value) {
		for (StoredForm form : forms) {
			if ((parameter.equals("formID") ? form.id : form.name).equals(value)) {
				return form;
			}
		}
		return null;
	}
	
	private StoredForm getForm(Map<String, byte[]> parameters) {
		String parameter = parameters.containsKey("formID") ? "formID" : "formName";
		StoredForm form = find(parameter, required(parameters, parameter));
		if (form == null) {
			throw new IllegalArgumentException("unknown form " + text(parameters, parameter));
		}
		return form;
	}
	
	private StoredForm getDefinedForm(Map<String, byte[]> parameters) {
		StoredForm form = getForm(parameters);
		if (form.form == null) {
			throw new IllegalStateException("form " + form.id + " is not defined");
		}
		return form;
	}
	
	private static boolean matches(StoredForm form, Map<String, byte[]> parameters) {
		return matches(form.id, text(parameters, "formID")) && matches(form.name, text(parameters, "formName"));
	}
	
	private static boolean matches(String value, String filter) {
		return filter == null || filter.equals(value);
	}
	
	private static String text(Map<String, byte[]> parameters, String name) {
		byte[] value = parameters.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}
	
	private static String required(Map<String, byte[]> parameters, String name) {
		String value = text(parameters, name);
		if (value == null) {
			throw new IllegalArgumentException(name + " missing");
		}
		return value;
	}
	
	/**
	 * Reads the query string, then a url-encoded or multipart body: each parameter's value as bytes (text in UTF-8).
	 */
	private static Map<String, byte[]> readParameters(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parameters = new HashMap<String, byte[]>();
		readURLEncoded(exchange.getRequestURI().getRawQuery(), parameters);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) != -1;) {
			body.write(buffer, 0, read);
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (boundary.find()) {
			readMultipart(body.toByteArray(), boundary.group(1), parameters);
		} else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			readURLEncoded(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), parameters);
		}
		return parameters;
	}
	
	private static void readURLEncoded(String text, Map<String, byte[]> parameters) throws IOException {
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int equals = pair.indexOf('=');
			String name = URLDecoder.decode(equals == -1 ? pair : pair.substring(0, equals), "UTF-8");
			String value = equals == -1 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
			parameters.put(name, value.getBytes(StandardCharsets.UTF_8));
		}
	}
	
	private static void readMultipart(byte[] body, String boundary, Map<String, byte[]> parameters) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) + delimiter.length - 2;
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		while (start >= delimiter.length - 2 && start + 2 <= body.length && !(body[start] == '-' && body[start + 1] == '-')) {
			int contentStart = indexOf(body, headerEnd, start) + headerEnd.length;
			int end = indexOf(body, delimiter, contentStart);
			Matcher matcher = name.matcher(new String(body, start, contentStart - start, StandardCharsets.ISO_8859_1));
			if (contentStart < headerEnd.length || end == -1 || !matcher.find()) {
				throw new IllegalArgumentException("malformed multipart body");
			}
			parameters.put(matcher.group(1), Arrays.copyOfRange(body, contentStart, end));
			start = end + delimiter.length;
		}
	}
	
	private static int indexOf(byte[] data, byte[] pattern, int from) {
		search: for (int i = Math.max(from, 0); i + pattern.length <= data.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue search;
				}
			}
			return i;
		}
		return -1;
	}
	
	static Document newDocument(String rootName) {
		Document document = XMLUtils.newDocumentBuilder(null).newDocument();
		document.appendChild(document.createElementNS(XMLUtils.HTTPFUNCTIONS_NAMESPACE_URI, rootName));
		return document;
	}
	
	static Element addElement(Element parent, String name) {
		return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(XMLUtils.HTTPFUNCTIONS_NAMESPACE_URI, name));
	}
	
	/**
	 * @param namesAndValues name, value, name, value, ...
	 */
	private static String successful(String... namesAndValues) {
		int column = 2;
		for (int i = 0; i < namesAndValues.length; i += 2) {
			column = Math.max(column, namesAndValues[i].length() + 2);
		}
		StringBuilder text = new StringBuilder("Successful.\n\n---------------- PARSE HINTS\n");
		text.append(pad("^", column)).append("^\n");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			text.append(pad(namesAndValues[i], column)).append(namesAndValues[i + 1]).append('\n');
		}
		return text.toString();
	}
	
	static String pad(String text, int width) {
		StringBuilder padded = new StringBuilder(text);
		while (padded.length() < width) {
			padded.append(' ');
		}
		return padded.toString();
	}
	
	static String failure(Throwable throwable) {
		StringBuilder text = new StringBuilder("Failure.\n\n");
		for (Throwable t = throwable; t != null; t = t.getCause()) {
			text.append(t == throwable ? "" : "Caused by: ").append(t).append('\n');
			for (StackTraceElement element : t.getStackTrace()) {
				text.append("\tat ").append(element.getClassName()).append('.').append(element.getMethodName()).append('(')
				        .append(element.getLineNumber() >= 0 ? element.getFileName() + ":" + element.getLineNumber() : "Unknown Source")
				        .append(")\n");
			}
		}
		return text.toString();
	}
	
	private static void answerText(HttpExchange exchange, String text) throws IOException {
		answer(exchange, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
	
	private static void answerXML(HttpExchange exchange, Document document) throws IOException {
		answer(exchange, "application/xml; charset=UTF-8", XMLUtils.write(document));
	}
	
	private static void answer(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}
	
}
