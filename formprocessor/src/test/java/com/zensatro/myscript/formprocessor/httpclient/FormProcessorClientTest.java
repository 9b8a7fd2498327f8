/*
 * Runs the FormProcessor client end to end against FormServer, which is started in process, with
 * form.xml as the model. The tests reserve and define forms through FormManager, list forms and
 * fields, update and fetch models and display documents, set thresholds through Admin, and append
 * ink and read field data through ResultManager. All tests share one server, client and model, and
 * each reserves its own form names and instance IDs.
 */
package com.zensatro.myscript.formprocessor.httpclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zensatro.myscript.formprocessor.common.IProgressListener;
import com.zensatro.myscript.formprocessor.form.Form;
import com.zensatro.myscript.formprocessor.form.FormDocument;
import com.zensatro.myscript.formprocessor.ink.Ink;
import com.zensatro.myscript.formprocessor.ink.InkSession;
import com.zensatro.myscript.formprocessor.ink.InkStroke;
import com.zensatro.myscript.formprocessor.result.FieldData;
import com.zensatro.myscript.formprocessor.result.FieldResult;
import com.zensatro.myscript.formprocessor.result.FieldResultRef;
import com.zensatro.myscript.formprocessor.result.FillStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.formserver.FormServer;

/**
 * The form processor client against the server stand-in, started in process; form.xml's fields are
 * pageMarks (the whole page), name (required, its area at 20,30 100x12 mm) and choice (a mark in the triangle 0,0
 * 10,0 10,10 whose value refers to name).
 */
class FormProcessorClientTest {
	
	/**
	 * Stroke centres on page 1. NAME is the centre of name's area: 20 + 100 / 2 = 70 and 30 + 12 /
	 * 2 = 36. CHOICE lies inside the triangle because its y of 3 is below its x of 7. OFF_PAGE
	 * lands in no field, as the later EMPTY fill status shows.
	 */
	private static final float[] NAME = { 70, 36 }, CHOICE = { 7, 3 }, OFF_PAGE = { 300, 400 };
	
	/**
	 * The bytes sent as the display document, compared byte for byte when read back.
	 */
	private static final byte[] DISPLAY_DOCUMENT = "%PDF-1.4 display document".getBytes(StandardCharsets.US_ASCII);
	
	private static HttpServer server;
	
	private static FormProcessor formProcessor;
	
	private static FormManager formManager;
	
	private static byte[] model;
	
	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back from the server's
		// address to build the base URL.
		server = FormServer.start(0);
		formProcessor = new FormProcessor(new URL("http://localhost:" + server.getAddress().getPort() + "/"));
		formManager = formProcessor.getFormManager();
		// The model is read once as raw bytes, so tests can send it unchanged or edit it before
		// upload.
		model = Files.readAllBytes(new File(FormProcessorClientTest.class.getResource("/form.xml").toURI()).toPath());
	}
	
	@AfterAll
	static void stopServer() {
		server.stop(0);
	}
	
	/**
	 * Reserves an ID for the name, takes the first returned value as the FormID, then defines the
	 * form with form.xml and the display bytes.
	 */
	private static FormID defineForm(String formName) {
		FormID formID = (FormID) formManager.reserveFormID(new FormName(formName))[0];
		formManager.defineForm(formID, model, DISPLAY_DOCUMENT);
		return formID;
	}
	
	/**
	 * @return ink of one session on page 1: per centre given, a stroke whose bounding box is centred there
	 */
	private static Ink ink(float[]... centres) {
		Ink ink = new Ink();
		InkSession session = ink.newSession();
		for (float[] centre : centres) {
			// Two points one unit from the centre on each axis give a 2 by 2 box around the
			// centre, and that centre decides which field the stroke goes to.
			InkStroke stroke = session.createStroke();
			stroke.addPoint(new float[] { centre[0] - 1, centre[1] - 1 });
			stroke.addPoint(new float[] { centre[0] + 1, centre[1] + 1 });
			ink.newPage("1").addStroke(stroke);
		}
		return ink;
	}
	
	/**
	 * Appends through a fresh handler and returns it already filled, since appendInk runs the
	 * handler before it returns.
	 */
	private static AppendInkResponseHandler appendInk(FormID formID, String instanceID, Ink ink) {
		AppendInkResponseHandler handler = new AppendInkResponseHandler();
		formProcessor.getResultManager().appendInk(formID, new InstanceID(instanceID), ink, handler);
		return handler;
	}
	
	private static List<String> names(List<FieldListItem> fields) {
		List<String> names = new ArrayList<String>();
		for (FieldListItem field : fields) {
			names.add(field.getName().getValue());
		}
		return names;
	}
	
	private static List<String> formIDs(List<FormListItem> forms) {
		List<String> formIDs = new ArrayList<String>();
		for (FormListItem form : forms) {
			formIDs.add(form.getFormID().getValue());
		}
		return formIDs;
	}
	
	@Test
	void listsAllDefinedUndefinedAndFilteredForms() {
		// This form is reserved but never defined, so it must appear only in the unfiltered
		// listing and in the false listing.
		String undefined = ((FormID) formManager.reserveFormID(new FormName("list undefined"))[0]).getValue();
		String defined = defineForm("list defined").getValue();
		
		assertTrue(formIDs(formManager.getFormList()).containsAll(Arrays.asList(defined, undefined)));
		List<FormListItem> definedForms = formManager.getFormList(true);
		assertTrue(formIDs(definedForms).contains(defined) && !formIDs(definedForms).contains(undefined));
		List<FormListItem> undefinedForms = formManager.getFormList(false);
		assertTrue(formIDs(undefinedForms).contains(undefined) && !formIDs(undefinedForms).contains(defined));
		// Filtering by form name keeps just the defined form, which has one page.
		List<FormListItem> filtered = formManager.getFormList(new NamedValue[] { new FormName("list defined") });
		assertEquals(Arrays.asList(defined), formIDs(filtered));
		assertTrue(filtered.get(0).isDefined());
		assertEquals(1, filtered.get(0).getPageCount());
	}
	
	@Test
	void reservesFormIDsInItsFourForms() {
		NamedValue[] reserved = formManager.reserveFormID(new FormName("reserve a"));
		assertEquals(1, reserved.length);
		// With true, reserving an already reserved name again returns the same values instead of
		// failing.
		assertArrayEquals(reserved, formManager.reserveFormID(new FormName("reserve a"), true));
		// Reserving with a chosen ID returns nothing; with true, a second name for that ID returns
		// the existing ID together with its original name.
		assertEquals(0, formManager.reserveFormID(new FormName("reserve b"), new FormID("B-1")).length);
		assertArrayEquals(new NamedValue[] { new FormID("B-1"), new FormName("reserve b") },
		        formManager.reserveFormID(new FormName("reserve c"), new FormID("B-1"), true));
	}
	
	@Test
	void reservingATakenNameIsAConflict() {
		// A second reservation of the same name with false is refused, and the client reports the
		// HTTP 409 status in a CommunicationException message.
		formManager.reserveFormID(new FormName("conflict"));
		CommunicationException e = assertThrows(CommunicationException.class,
		        () -> formManager.reserveFormID(new FormName("conflict"), false));
		assertTrue(e.getMessage().contains("409"), e.getMessage());
	}
	
	@Test
	void definesAFormWithModelDisplayDocumentAndImages(@TempDir Path directory) throws Exception {
		File modelFile = Files.write(directory.resolve("form.xml"), model).toFile();
		File displayDocument = Files.write(directory.resolve("form.pdf"), DISPLAY_DOCUMENT).toFile();
		File image = Files.write(directory.resolve("page1.png"), new byte[] { (byte) 0x89, 'P', 'N', 'G' }).toFile();
		// The name has characters outside ASCII, so it must round-trip through the request
		// encoding.
		FormName formName = new FormName("défini €");
		FormID formID = (FormID) formManager.reserveFormID(formName)[0];
		
		assertEquals(0, formManager.defineForm(formID, modelFile, displayDocument, Arrays.asList(image)).length);
		// defined again, by name (a multipart text part): the answer gives the form's ID
		assertArrayEquals(new NamedValue[] { formID }, formManager.defineForm(formName, modelFile, displayDocument));
	}
	
	@Test
	void updatesAFormModelKeepingItsDisplayDocument() {
		FormID formID = defineForm("update");
		// Only the formId attribute of the model changes, so reading the model back shows whether
		// the update was stored.
		byte[] updated = new String(model, StandardCharsets.UTF_8).replace("formId=\"demo\"", "formId=\"updated\"")
		        .getBytes(StandardCharsets.UTF_8);
		
		// With "saveModel", the new display bytes are sent, but the stored display document stays
		// the original one, as checked below.
		assertEquals(0, formManager.updateForm(formID, updated, new byte[] { 1 }, "saveModel").length);
		assertEquals("updated", ((Form) formManager.getFormModel(formID).getRoot()).getFormId());
		ByteArrayOutputStream displayDocument = new ByteArrayOutputStream();
		formManager.getDisplayDocument(formID, displayDocument);
		assertArrayEquals(DISPLAY_DOCUMENT, displayDocument.toByteArray());
	}
	
	@Test
	void getsTheFormModelDirectlyAndThroughTheFormListURL() {
		FormName formName = new FormName("model");
		defineForm(formName.getValue());
		
		Form form = (Form) formManager.getFormModel(formName).getRoot();
		assertEquals("demo", form.getFormId());
		assertEquals(3, form.getFieldCount());
		// The form list supplies a URL for the model, which FormDocument.parse reads directly.
		URL url = formManager.getFormList(new NamedValue[] { formName }).get(0).getFormModelURL();
		assertEquals(3, ((Form) FormDocument.parse(url).getRoot()).getFieldCount());
	}
	
	@Test
	void getsTheDisplayDocument() {
		FormName formName = new FormName("display document");
		defineForm(formName.getValue());
		ByteArrayOutputStream displayDocument = new ByteArrayOutputStream();
		
		formManager.getDisplayDocument(formName, displayDocument);
		assertArrayEquals(DISPLAY_DOCUMENT, displayDocument.toByteArray());
	}
	
	@Test
	void listsTheFieldsReadFromTheModel() {
		FormID formID = defineForm("fields");
		
		List<FieldListItem> fields = formManager.getFieldList(new NamedValue[] { formID });
		// Fields come back in model order.
		assertEquals(Arrays.asList("pageMarks", "name", "choice"), names(fields));
		FieldListItem name = fields.get(1);
		assertEquals(formID, name.getFormID());
		assertEquals(1, name.getPageNumber());
		assertTrue(name.isRequired());
		assertEquals(0.1f, name.getPermittedErrorRate());
		assertEquals(0.0f, fields.get(0).getPermittedErrorRate());
	}
	
	@Test
	void setsThresholdsThatTheServerEchoesAndKeeps() {
		FormID formID = defineForm("thresholds");
		Admin admin = formProcessor.getAdmin();
		FieldName name = new FieldName("name");
		
		// A field starts with one threshold, 1.0. Setting thresholds by form name and reading them
		// by form ID shows that both address the same form.
		assertArrayEquals(new float[] { 1.0f }, admin.getThresholds(formID, name));
		admin.setThresholds(new FormName("thresholds"), name, new float[] { 0.5f, 1.0E-5f });
		assertArrayEquals(new float[] { 0.5f, 1.0E-5f }, admin.getThresholds(formID, name));
	}
	
	@Test
	void appendsInkWithProgressSessionsFieldsAndResults() {
		FormID formID = defineForm("append");
		final List<Float> assignment = new ArrayList<Float>(), recognition = new ArrayList<Float>();
		IProgressListener assignmentListener = new IProgressListener() {
			@Override
			public void reportProgress(float proportion) {
				assignment.add(proportion);
			}
		};
		IProgressListener recognitionListener = new IProgressListener() {
			@Override
			public void reportProgress(float proportion) {
				recognition.add(proportion);
			}
		};
		AppendInkResponseHandler handler = new AppendInkResponseHandler();
		handler.addStrokeAssignementProgressListener(assignmentListener);
		handler.addRecognitionProgressListener(recognitionListener);
		// Off-page ink goes to the instance first, so the append below is not the instance's first
		// one.
		appendInk(formID, "append 1", ink(OFF_PAGE));
		
		formProcessor.getResultManager().appendInk(formID, new InstanceID("append 1"), ink(NAME, NAME, CHOICE), handler);
		// Progress runs from 0 to 100; only the first and last reports are checked.
		assertEquals(Arrays.asList(0f, 100f), Arrays.asList(assignment.get(0), assignment.get(assignment.size() - 1)));
		assertEquals(Arrays.asList(0f, 100f), Arrays.asList(recognition.get(0), recognition.get(recognition.size() - 1)));
		// This append is reported as session 1, both first and last, after the earlier off-page
		// append.
		assertEquals(1, handler.getFirstSession());
		assertEquals(1, handler.getLastSession());
		// name and choice receive strokes for the first time, while pageMarks stays empty.
		assertEquals(Arrays.asList("name", "choice"), names(handler.getNewNonEmptyFields()));
		assertEquals(Arrays.asList("pageMarks"), names(handler.getEmptyFields()));
		assertEquals(2, handler.getFieldResults().size());
		FieldResult name = handler.getFieldResults().get(0);
		assertEquals(new FieldName("name"), name.getFieldName());
		// name had two strokes here and reads "2", whereas a single name stroke reads "1" in the
		// field data test.
		assertEquals("2", name.getInterpretationValue());
		assertEquals("2", handler.getFieldResults().get(1).getInterpretationValue());
		
		// A further stroke on name reports name as updated, not as new.
		assertEquals(Arrays.asList("name"), names(appendInk(formID, "append 1", ink(NAME)).getUpdatedFields()));
		// the handler holds its listeners weakly
		handler.removeStrokeAssignementProgressListener(assignmentListener);
		handler.removeRecognitionProgressListener(recognitionListener);
	}
	
	@Test
	void fillStatusIsEmptyThenPartialThenComplete() {
		FormID formID = defineForm("fill status");
		
		// The same instance goes from no field filled, to choice only, to choice plus the required
		// name.
		assertEquals(FillStatus.EMPTY, appendInk(formID, "fill 1", ink(OFF_PAGE)).getFillStatus());
		assertEquals(FillStatus.PARTIAL, appendInk(formID, "fill 1", ink(CHOICE)).getFillStatus());
		assertEquals(FillStatus.COMPLETE, appendInk(formID, "fill 1", ink(NAME)).getFillStatus());
	}
	
	@Test
	void serverFailuresAreFormProcessorExceptions() {
		FormID formID = defineForm("failures");
		FormID undefined = (FormID) formManager.reserveFormID(new FormName("failures undefined"))[0];
		
		FormProcessorException e = assertThrows(FormProcessorException.class,
		        () -> formProcessor.getAdmin().getThresholds(formID, new FieldName("nowhere")));
		// The server's message becomes the cause of the FormProcessorException and names both the
		// field and the form ID.
		assertEquals("unknown field nowhere in form " + formID.getValue(), e.getCause().getMessage());
		// An unknown form ID and a reserved but undefined form both fail on append; the undefined
		// form reports "no defined fields".
		assertThrows(FormProcessorException.class, () -> appendInk(new FormID("unknown"), "failures 1", ink(NAME)));
		e = assertThrows(FormProcessorException.class, () -> appendInk(undefined, "failures 2", ink(NAME)));
		assertEquals("no defined fields", e.getMessage());
	}
	
	@Test
	void readsFieldDataAndResolvesAFieldResultReference() {
		FormID formID = defineForm("field data");
		// A choice stroke first, then name; name's single stroke gives the "1" checked at the end.
		appendInk(formID, "data 1", ink(CHOICE, NAME));
		
		List<FieldData> fieldData = formProcessor.getResultManager().getFieldDataList(new NamedValue[] { new InstanceID("data 1") });
		assertEquals(3, fieldData.size());
		// pageMarks received no ink, so its field data carries no result.
		assertEquals(null, fieldData.get(0).getResult());
		FieldResult name = fieldData.get(1).getResult();
		// choice's interpretation holds a reference to name's result, which stays unresolved until
		// resolve fetches it through the client.
		FieldResultRef ref = fieldData.get(2).getResult().getInterpretation().getFieldResultReferences().get(0);
		assertEquals(null, ref.getFieldResult());
		assertTrue(ref.resolve(formProcessor));
		// Resolution yields the same result ID that the field data list gave for name.
		assertEquals(name.getResultID(), ref.getFieldResult().getResultID());
		assertEquals("1", ref.getInterpretationValue());
	}
	
}
