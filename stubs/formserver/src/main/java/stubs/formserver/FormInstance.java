/*
 * Stand-in for the form processor server, which can't be had (see FormServer, whose header holds the conventions):
 * one form instance, the ink appended to it, its strokes assigned to the form's fields and the fields' results. It
 * can't read handwriting; a plain rule stands in for recognition.
 */
package stubs.formserver;

import com.zensatro.myscript.formprocessor.common.Unit;
import com.zensatro.myscript.formprocessor.common.XMLUtils;
import com.zensatro.myscript.formprocessor.form.Area;
import com.zensatro.myscript.formprocessor.form.Ellipse;
import com.zensatro.myscript.formprocessor.form.Field;
import com.zensatro.myscript.formprocessor.form.Form;
import com.zensatro.myscript.formprocessor.form.IShapeVisitor;
import com.zensatro.myscript.formprocessor.form.MarkCapture;
import com.zensatro.myscript.formprocessor.form.Polygon;
import com.zensatro.myscript.formprocessor.form.Rectangle;
import com.zensatro.myscript.formprocessor.form.TextCapture;
import com.zensatro.myscript.formprocessor.form.ValueHolder;
import com.zensatro.myscript.formprocessor.httpclient.FieldName;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;
import com.zensatro.myscript.formprocessor.httpclient.ResultID;
import com.zensatro.myscript.formprocessor.ink.DataType;
import com.zensatro.myscript.formprocessor.ink.Ink;
import com.zensatro.myscript.formprocessor.ink.InkRef;
import com.zensatro.myscript.formprocessor.ink.InkStroke;
import com.zensatro.myscript.formprocessor.result.FieldResult;
import com.zensatro.myscript.formprocessor.result.FieldResultRef;
import com.zensatro.myscript.formprocessor.result.HWRInterpretation;
import com.zensatro.myscript.formprocessor.result.HWRInterpretationCandidate;
import com.zensatro.myscript.formprocessor.result.Interpretation;
import com.zensatro.myscript.formprocessor.result.InterpretationStatus;
import com.zensatro.myscript.formprocessor.result.InterpretationXMLSerializer;
import com.zensatro.myscript.formprocessor.result.MKRInterpretation;
import com.zensatro.myscript.formprocessor.result.MKRInterpretationCandidate;
import com.zensatro.myscript.formprocessor.result.MKRInterpretationItem;
import com.zensatro.myscript.formprocessor.result.ResultSource;
import com.zensatro.myscript.formprocessor.result.ResultSourceType;
import com.zensatro.myscript.formprocessor.result.ValidationStatus;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class FormInstance {
	
	private static final String CONFIGURATION = "standIn";
	
	private static final int PROGRESS_BAR_WIDTH = 10;
	
	private static final String[] SECTIONS = { "OLD NON-EMPTY FIELDS", "NEW NON-EMPTY FIELDS", "UPDATED FIELDS", "EMPTY FIELDS" };
	
	private static int resultCount = 0;
	
	final String id;
	
	final FormServer.StoredForm form;
	
	private final Ink ink = new Ink();
	
	private final Map<String, List<InkStroke>> fieldStrokes = new HashMap<String, List<InkStroke>>();
	
	private final Map<String, FieldResult> results = new HashMap<String, FieldResult>();
	
	// What the last append did, for its answer: sessions received, fields that had strokes and fields that got some.
	private int firstSession, lastSession;
	
	private final Set<String> before = new HashSet<String>();
	
	private final Set<String> added = new LinkedHashSet<String>();
	
	FormInstance(String id, FormServer.StoredForm form) {
		this.id = id;
		this.form = form;
	}
	
	/**
	 * Adds the ink's sessions to the instance, assigns the new strokes to fields and recognizes the fields that got
	 * some.
	 */
	void append(Ink newInk) {
		before.clear();
		before.addAll(fieldStrokes.keySet());
		added.clear();
		firstSession = ink.getSessionCount();
		int firstStroke = ink.getStrokeCount();
		ink.append(newInk);
		lastSession = ink.getSessionCount() - 1;
		for (int i = firstStroke; form.form != null && i < ink.getStrokeCount(); i++) {
			Field field = fieldAt(ink.getStroke(i));
			if (field != null) {
				if (!fieldStrokes.containsKey(field.getId())) {
					fieldStrokes.put(field.getId(), new ArrayList<InkStroke>());
				}
				fieldStrokes.get(field.getId()).add(ink.getStroke(i));
				added.add(field.getId());
			}
		}
		for (int pass = 0; pass < 2; pass++) {
			for (String name : added) {
				Field field = form.getField(name);
				if ((field.getDataCapture() instanceof MarkCapture) == (pass == 1)) {
					results.put(name, recognize(field));
				}
			}
		}
	}
	
	void writeAppendInkResponse(Writer writer) throws IOException {
		Form model = form.form;
		List<List<String[]>> sections = new ArrayList<List<String[]>>();
		for (int i = 0; i < SECTIONS.length; i++) {
			sections.add(new ArrayList<String[]>());
		}
		int[] widths = { 20, 1, 1, 1, 1, 1 };
		for (int i = 0; model != null && i < model.getFieldCount(); i++) {
			Field field = model.getField(i);
			String[] row = { field.getId(), form.id, form.name, Integer.toString(model.indexOf(field.getPage()) + 1),
			        Boolean.toString(field.isRequired()), Float.toString(field.getPermittedErrorRate()), "true" };
			for (int column = 0; column < widths.length; column++) {
				widths[column] = Math.max(widths[column], row[column].length() + 1);
			}
			boolean hadStrokes = before.contains(field.getId());
			boolean gotStrokes = added.contains(field.getId());
			sections.get(hadStrokes ? (gotStrokes ? 2 : 0) : (gotStrokes ? 1 : 3)).add(row);
		}
		StringBuilder text = new StringBuilder("Successful.\n\n---------------- PARSE HINTS\n");
		text.append(line(new String[] { "^", "^", "^", "^", "^", "^", "^" }, widths));
		text.append(FormServer.pad("version", widths[0])).append("1\n");
		text.append(FormServer.pad("progress bar width", widths[0])).append(PROGRESS_BAR_WIDTH).append("\n\n");
		text.append("---------------- INDEX OF RECEIVED SESSION(S)\n");
		text.append(FormServer.pad("first", widths[0])).append(firstSession).append('\n');
		text.append(FormServer.pad("last", widths[0])).append(lastSession).append("\n\n");
		if (model == null || model.getFieldCount() == 0) {
			writer.write(text.append("---------------- NO DEFINED FIELDS\n").toString());
			return;
		}
		String dots = FormServer.pad("", PROGRESS_BAR_WIDTH).replace(' ', '.');
		text.append("---------------- ASSIGNING STROKES...\n").append(dots).append("\n\n");
		for (int i = 0; i < SECTIONS.length; i++) {
			text.append("---------------- ").append(SECTIONS[i]).append('\n');
			for (String[] row : sections.get(i)) {
				text.append(line(row, widths));
			}
			text.append('\n');
		}
		if (!added.isEmpty()) {
			text.append("---------------- RECOGNIZING...\n").append(dots).append("\n\n---------------- FIELD RESULTS\n");
			Document document = FormServer.newDocument("fieldDataList");
			writeFieldData(document.getDocumentElement(), null, added);
			text.append(new String(XMLUtils.write(document), StandardCharsets.UTF_8));
		}
		writer.write(text.toString());
	}
	
	private static String line(String[] cells, int[] widths) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < widths.length; i++) {
			line.append(FormServer.pad(cells[i], widths[i]));
		}
		return line.append(cells[widths.length]).append('\n').toString();
	}
	
	/**
	 * Adds a fieldData element for each field of the form, or of the given names only, or the one named fieldName.
	 */
	void writeFieldData(Element list, String fieldName, Set<String> names) {
		Form model = form.form;
		for (int i = 0; model != null && i < model.getFieldCount(); i++) {
			Field field = model.getField(i);
			if ((fieldName != null && !fieldName.equals(field.getId())) || (names != null && !names.contains(field.getId()))) {
				continue;
			}
			Element data = FormServer.addElement(list, "fieldData");
			data.setAttribute("fieldName", field.getId());
			data.setAttribute("formID", form.id);
			data.setAttribute("formName", form.name);
			data.setAttribute("instanceID", id);
			data.setAttribute("required", Boolean.toString(field.isRequired()));
			FieldResult result = results.get(field.getId());
			if (result != null) {
				Element element = FormServer.addElement(data, "fieldResult");
				element.setAttribute("resultID", result.getResultID().getValue());
				element.setAttribute("sourceType", result.getSource().getType().toString());
				element.setAttribute("sourceName", result.getSource().getName());
				element.setAttribute("sourceID", Long.toString(result.getSource().getID()));
				element.setAttribute("creationTime", Long.toString(result.getCreationTime().getTime()));
				element.setAttribute("interpretationValue", result.getInterpretationValue());
				element.setAttribute("outputValue", result.getOutputValue());
				element.setAttribute("interpretationStatus", result.getInterpretationStatus().name());
				element.setAttribute("validationStatus", result.getValidationStatus().name());
				element.appendChild(InterpretationXMLSerializer.writeInterpretation(result.getInterpretation(), list.getOwnerDocument()));
			}
		}
	}
	
	private Field fieldAt(InkStroke stroke) {
		Form model = form.form;
		double[] centre = centre(stroke);
		Field found = null;
		for (int i = 0; centre != null && i < model.getFieldCount(); i++) {
			Field field = model.getField(i);
			if (!stroke.getPage().getId().equals(Integer.toString(model.indexOf(field.getPage()) + 1))) {
				continue;
			}
			for (Area area : captureAreas(field)) {
				if (holds(area, centre)) {
					found = field;
				}
			}
		}
		return found;
	}
	
	private static List<Area> captureAreas(Field field) {
		List<Area> areas = new ArrayList<Area>();
		if (field.getDataCapture() instanceof MarkCapture) {
			areas.add(((MarkCapture) field.getDataCapture()).getSourceArea());
		} else if (field.getDataCapture() instanceof TextCapture) {
			TextCapture capture = (TextCapture) field.getDataCapture();
			for (int i = 0; i < capture.getInputCount(); i++) {
				for (int j = 0; j < capture.getInputAt(i).getUnitCount(); j++) {
					areas.add(capture.getInputAt(i).getUnitAt(j).getSourceArea());
				}
			}
		}
		return areas;
	}
	
	/**
	 * @return the centre of the stroke's bounding box in the form's units, or null for a stroke without points
	 */
	private double[] centre(InkStroke stroke) {
		if (stroke.getPointCount() == 0) {
			return null;
		}
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < stroke.getPointCount(); i++) {
			box[0] = Math.min(box[0], stroke.getXAsDecimal(i));
			box[1] = Math.min(box[1], stroke.getYAsDecimal(i));
			box[2] = Math.max(box[2], stroke.getXAsDecimal(i));
			box[3] = Math.max(box[3], stroke.getYAsDecimal(i));
		}
		return new double[] { (box[0] + box[2]) / 2 * toFormUnits(stroke, DataType.X), (box[1] + box[3]) / 2 * toFormUnits(stroke, DataType.Y) };
	}
	
	private double toFormUnits(InkStroke stroke, DataType dataType) {
		Unit unit = stroke.getFormat().getChannel(dataType).getUnit();
		return unit == null || !unit.canConvertTo(form.form.getUnits()) ? 1 : unit.getConvertToMultiplier(form.form.getUnits());
	}
	
	private static boolean holds(Area area, final double[] point) {
		final boolean[] holds = new boolean[1];
		area.getShape().accept(new IShapeVisitor() {
			@Override
			public void visit(Ellipse ellipse) {
				holds[0] = new Ellipse2D.Float(ellipse.getX(), ellipse.getY(), ellipse.getWidth(), ellipse.getHeight()).contains(point[0], point[1]);
			}
			
			@Override
			public void visit(Polygon polygon) {
				Path2D.Float path = new Path2D.Float();
				for (Polygon.Vertex vertex : polygon.getVertices()) {
					if (path.getCurrentPoint() == null) {
						path.moveTo(vertex.getX(), vertex.getY());
					} else {
						path.lineTo(vertex.getX(), vertex.getY());
					}
				}
				path.closePath();
				holds[0] = path.contains(point[0], point[1]);
			}
			
			@Override
			public void visit(Rectangle rectangle) {
				holds[0] = new Rectangle2D.Float(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()).contains(point[0], point[1]);
			}
		});
		return holds[0];
	}
	
	private List<InkStroke> strokesIn(List<InkStroke> strokes, Area area) {
		List<InkStroke> inArea = new ArrayList<InkStroke>();
		for (InkStroke stroke : strokes) {
			if (holds(area, centre(stroke))) {
				inArea.add(stroke);
			}
		}
		return inArea;
	}
	
	private String inkRef(List<InkStroke> strokes) {
		InkRef inkRef = new InkRef(ink);
		for (InkStroke stroke : strokes) {
			inkRef.addStroke(stroke);
		}
		return inkRef.toString();
	}
	
	private FieldResult recognize(Field field) {
		List<InkStroke> strokes = fieldStrokes.get(field.getId());
		Interpretation interpretation;
		ResultSourceType sourceType;
		if (field.getDataCapture() instanceof MarkCapture) {
			MarkCapture capture = (MarkCapture) field.getDataCapture();
			// The real server judges the marks from the ink, but this stub does not. Each mark
			// whose area holds the bounding-box centre of at least one of the field's strokes
			// becomes an item of one candidate with a fixed score of 1, and marks with no such
			// stroke are left out.
			MKRInterpretationCandidate candidate = new MKRInterpretationCandidate(MKRInterpretationCandidate.DEFAULT_SEPARATOR, new float[] { 1 });
			for (int i = 0; i < capture.getMarkCount(); i++) {
				List<InkStroke> marked = strokesIn(strokes, capture.getMarkAt(i).getSourceArea());
				ValueHolder value = capture.getMarkAt(i).getValueHolder();
				if (marked.isEmpty()) {
					continue;
				}
				if (value.isRef()) {
					FieldResultRef ref = new FieldResultRef(new InstanceID(id), new FieldName(value.getRef().getId()));
					if (results.containsKey(value.getRef().getId())) {
						ref.setFieldResult(results.get(value.getRef().getId()));
					}
					candidate.addItem(new MKRInterpretationItem(inkRef(marked), i, ref));
				} else if (value.isText()) {
					candidate.addItem(new MKRInterpretationItem(inkRef(marked), i, value.getText()));
				} else {
					candidate.addItem(new MKRInterpretationItem(inkRef(marked), i));
				}
			}
			MKRInterpretation mkrInterpretation = new MKRInterpretation(CONFIGURATION);
			mkrInterpretation.addCandidate(candidate);
			interpretation = mkrInterpretation;
			sourceType = ResultSourceType.MKR;
		} else {
			// The real server reads the handwriting, but this stub does not. It builds the value
			// from, for each capture area in turn, the number of the field's strokes whose
			// bounding-box centre falls inside that area, joined with spaces. For example, with
			// three unit boxes, two strokes centred in the first and one in the third give "2 0
			// 1".
			StringBuilder value = new StringBuilder();
			for (Area area : captureAreas(field)) {
				value.append(value.length() == 0 ? "" : " ").append(strokesIn(strokes, area).size());
			}
			HWRInterpretation hwrInterpretation = new HWRInterpretation(inkRef(strokes), CONFIGURATION);
			hwrInterpretation.addCandidate(new HWRInterpretationCandidate(value.toString(), new float[] { 1 }));
			interpretation = hwrInterpretation;
			sourceType = ResultSourceType.HWR;
		}
		String value = interpretation.toString();
		return new FieldResult(new ResultID("R" + (++resultCount)), new InstanceID(id), new FieldName(field.getId()),
		        new ResultSource(sourceType, CONFIGURATION), new Timestamp(System.currentTimeMillis()), value, value,
		        InterpretationStatus.SAFE, ValidationStatus.NONE, interpretation);
	}
	
}
