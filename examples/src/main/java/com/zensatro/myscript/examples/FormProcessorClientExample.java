/*
 * Runs a full client session against a form processor server. It reserves a form ID named after
 * the model file and defines the form from the file's bytes with an empty display document. It
 * then prints the server's form and field lists and parses the same file locally to find each
 * field's capture area. One three-point stroke per found area goes into a single ink, and
 * appending that ink to a new instance returns the fill status and field results through the
 * handler.
 */
package com.zensatro.myscript.examples;

import com.zensatro.myscript.formprocessor.common.Unit;
import com.zensatro.myscript.formprocessor.form.Area;
import com.zensatro.myscript.formprocessor.form.Ellipse;
import com.zensatro.myscript.formprocessor.form.Field;
import com.zensatro.myscript.formprocessor.form.Form;
import com.zensatro.myscript.formprocessor.form.FormDocument;
import com.zensatro.myscript.formprocessor.form.IShapeVisitor;
import com.zensatro.myscript.formprocessor.form.MarkCapture;
import com.zensatro.myscript.formprocessor.form.Polygon;
import com.zensatro.myscript.formprocessor.form.Rectangle;
import com.zensatro.myscript.formprocessor.form.TextCapture;
import com.zensatro.myscript.formprocessor.httpclient.AppendInkResponseHandler;
import com.zensatro.myscript.formprocessor.httpclient.FieldListItem;
import com.zensatro.myscript.formprocessor.httpclient.FormID;
import com.zensatro.myscript.formprocessor.httpclient.FormListItem;
import com.zensatro.myscript.formprocessor.httpclient.FormManager;
import com.zensatro.myscript.formprocessor.httpclient.FormName;
import com.zensatro.myscript.formprocessor.httpclient.FormProcessor;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;
import com.zensatro.myscript.formprocessor.httpclient.NamedValue;
import com.zensatro.myscript.formprocessor.ink.Ink;
import com.zensatro.myscript.formprocessor.ink.InkSession;
import com.zensatro.myscript.formprocessor.ink.InkStroke;
import com.zensatro.myscript.formprocessor.result.FieldResult;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Form processor client example: defines a form on a form processor server from a model file (with an empty display
 * document), lists the forms and the form's fields, writes one short stroke at the centre of each field's capture area
 * (its first input unit or mark), appends that ink to a new form instance and prints the fill status and the field
 * results.
 * <p>
 * Usage: {@code FormProcessorClientExample <server base URL, ending in '/'> <form model file>}
 * </p>
 */
public class FormProcessorClientExample {
	
	public static void main(String[] args) throws Exception {
		// Any other argument count exits with status 2 before any request is made.
		if (args.length != 2) {
			System.err.println("usage: FormProcessorClientExample <server base URL> <form model file>");
			System.exit(2);
		}
		FormProcessor formProcessor = new FormProcessor(new URL(args[0]));
		FormManager formManager = formProcessor.getFormManager();
		File modelFile = new File(args[1]);
		// The first reserved value is cast to FormID; if the server answered with another type
		// first, the cast would throw ClassCastException.
		FormID formID = (FormID) formManager.reserveFormID(new FormName(modelFile.getName()), true)[0];
		// The model is sent as the file's raw bytes, and the display document is empty.
		formManager.defineForm(formID, Files.readAllBytes(modelFile.toPath()), new byte[0]);
		
		System.out.println("Forms:");
		for (FormListItem form : formManager.getFormList()) {
			// The page count is printed only for forms the server reports as defined.
			System.out.println("  " + form.getFormID().getValue() + "  " + form.getFormName().getValue()
			        + (form.isDefined() ? "  " + form.getPageCount() + " page(s)" : "  not defined"));
		}
		System.out.println("Fields of " + formID.getValue() + ":");
		for (FieldListItem field : formManager.getFieldList(new NamedValue[] { formID })) {
			System.out.println("  " + field.getName().getValue() + "  page " + field.getPageNumber()
			        + (field.isRequired() ? "  required" : ""));
		}
		
		// The model is also parsed locally, because shape coordinates come from the document, not
		// from the server's field list.
		Form form = (Form) FormDocument.parse(modelFile).getRoot();
		// Multiplier from the form's units to millimetres. For example, a centre at (10, 20) with
		// a multiplier of 2 becomes (20, 40).
		double toMillimetres = form.getUnits().getConvertToMultiplier(Unit.parse("mm"));
		Ink ink = new Ink();
		InkSession session = ink.newSession();
		for (int i = 0; i < form.getFieldCount(); i++) {
			Field field = form.getField(i);
			Area area = captureArea(field);
			if (area != null) {
				double[] centre = centre(area);
				// Scaling here puts every ink coordinate in millimetres, whatever units the form
				// uses.
				float x = (float) (centre[0] * toMillimetres), y = (float) (centre[1] * toMillimetres);
				InkStroke stroke = session.createStroke();
				// The three points sit one millimetre around the centre, at (x-1,y), (x,y+1) and
				// (x+1,y-1).
				stroke.addPoint(new float[] { x - 1, y });
				stroke.addPoint(new float[] { x, y + 1 });
				stroke.addPoint(new float[] { x + 1, y - 1 });
				// Pages are named by the field page's 1-based index in the form, so a field on the
				// first page goes to page "1".
				ink.newPage(Integer.toString(form.indexOf(field.getPage()) + 1)).addStroke(stroke);
			}
		}
		AppendInkResponseHandler handler = new AppendInkResponseHandler();
		// The instance ID carries the current time in milliseconds, so repeated runs name separate
		// instances.
		formProcessor.getResultManager().appendInk(formID, new InstanceID("example-" + System.currentTimeMillis()), ink, handler);
		System.out.println("Fill status: " + handler.getFillStatus());
		System.out.println("Field results:");
		// none when no field received a stroke
		List<FieldResult> results = handler.getFieldResults();
		// The handler may give null when no results came back, so a null list is replaced by an
		// empty one.
		for (FieldResult result : results != null ? results : Collections.<FieldResult> emptyList()) {
			System.out.println("  " + result.getFieldName().getValue() + " = '" + result.getInterpretationValue() + "'");
		}
	}
	
	/**
	 * For text capture, returns the first unit of the first input, or null if either is missing.
	 * For marks, returns the first mark's area, or the capture's own area when there are no marks.
	 * Any other capture gives null, and its field gets no stroke.
	 */
	private static Area captureArea(Field field) {
		if (field.getDataCapture() instanceof TextCapture) {
			TextCapture capture = (TextCapture) field.getDataCapture();
			return capture.getInputCount() > 0 && capture.getInputAt(0).getUnitCount() > 0
			        ? capture.getInputAt(0).getUnitAt(0).getSourceArea() : null;
		}
		if (field.getDataCapture() instanceof MarkCapture) {
			MarkCapture capture = (MarkCapture) field.getDataCapture();
			return capture.getMarkCount() > 0 ? capture.getMarkAt(0).getSourceArea() : capture.getSourceArea();
		}
		return null;
	}
	
	/**
	 * @return the centre of a rectangle or an ellipse, the mean of a polygon's vertices
	 */
	private static double[] centre(Area area) {
		final double[] centre = new double[2];
		// Each visit writes into the final array, the way the anonymous visitor passes its result
		// out.
		area.getShape().accept(new IShapeVisitor() {
			@Override
			public void visit(Ellipse ellipse) {
				// Worked case: an ellipse at x 10 with width 4 gives a centre x of 12, and y is
				// found the same way.
				centre[0] = ellipse.getX() + ellipse.getWidth() / 2;
				centre[1] = ellipse.getY() + ellipse.getHeight() / 2;
			}
			
			@Override
			public void visit(Polygon polygon) {
				// The mean is built up from the array's zeros, each vertex adding its share.
				// Vertices (0,0), (4,0) and (2,6) add thirds and give (2,2); a polygon with no
				// vertices gives (0,0).
				for (Polygon.Vertex vertex : polygon.getVertices()) {
					centre[0] += vertex.getX() / polygon.getVertices().length;
					centre[1] += vertex.getY() / polygon.getVertices().length;
				}
			}
			
			@Override
			public void visit(Rectangle rectangle) {
				centre[0] = rectangle.getX() + rectangle.getWidth() / 2;
				centre[1] = rectangle.getY() + rectangle.getHeight() / 2;
			}
		});
		return centre;
	}
	
}
