/*
 * Reads form.xml and a version-1 model into the form object tree and checks its layout, fields,
 * data formats and captures. It also builds a form in code, saves it and reads it back, and checks
 * that XMLUtils.insertChild orders and validates children against the form schema. The assertions
 * depend on form.xml holding three fields, pageMarks, name and choice, and on the shapes the first
 * test records.
 */
package com.zensatro.myscript.formprocessor.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zensatro.myscript.formprocessor.common.Unit;
import com.zensatro.myscript.formprocessor.common.XMLUtils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class FormDocumentTest {

    /**
     * Parses a classpath resource and returns its root, cast to Form.
     */
    private static Form parse(String resource) {
        return (Form) FormDocument.parse(FormDocumentTest.class.getResource(resource)).getRoot();
    }

    @Test
    void readsAFormModelAndWalksItsLayout() throws Mapping.InvalidInputException {
        Form form = parse("/form.xml");
        final StringBuilder shapes = new StringBuilder();
        // Records one letter per area shape (E, P or R) and G per group; each override still
        // defers to super.open for the traversal decision.
        form.accept(new AbstractLayoutTreeVisitor() {
            @Override
            public boolean open(Area area) {
                area.getShape().accept(new IShapeVisitor() {
                    public void visit(Ellipse ellipse) { shapes.append('E'); }
                    public void visit(Polygon polygon) { shapes.append('P'); }
                    public void visit(Rectangle rectangle) { shapes.append('R'); }
                });
                return super.open(area);
            }

            @Override
            public boolean open(Group group) {
                shapes.append('G');
                return super.open(group);
            }
        });
        // Each letter stands for one open call, in visit order, so this string fixes both the
        // layout of form.xml and the order the visitor walks it.
        assertEquals("RRREGP", shapes.toString());
        assertEquals(3, form.getFieldCount());

        Field pageMarks = form.getField(0);
        // pageMarks captures marks over the page itself: its source area is page 0, which is also
        // the field's page.
        assertSame(form.getPage(0), ((MarkCapture) pageMarks.getDataCapture()).getSourceArea());
        assertSame(form.getPage(0), pageMarks.getPage());

        Field name = form.getField(1);
        assertTrue(name.isRequired());
        assertEquals(0.1f, name.getPermittedErrorRate());
        // The layout anchor of name is its area, and the colour comes from that area's properties.
        assertEquals("red", ((Area) name.getLayoutAnchor()).getProperties().getProperty("color"));
        DataFormat dataFormat = name.getDataFormat();
        assertEquals("English as used in United States", dataFormat.getLanguage().getName().getDescription());
        assertEquals("a", ((CharacterSet.Enumeration) dataFormat.getCharacterSet().getSpecification()).getCharacter(0));
        assertEquals("[a-z]+", ((ContentType.Pattern) dataFormat.getContentType().getSpecification()).getRegex());
        // The first unit of the first input of name's text capture reads the area nameArea as
        // single-line text, with the default text "default".
        TextCapture.InputUnit unit = ((TextCapture) name.getDataCapture()).getInputAt(0).getUnitAt(0);
        assertSame(TextCapture.InputUnitType.SINGLE_LINE_TEXT, unit.getType());
        assertEquals("nameArea", unit.getSourceArea().getId());
        assertEquals("default", unit.getValueHolder().getText());
        // The mapping element is found in the form namespace below the field's DOM element and is
        // wrapped through the document into its Mapping object before it is applied.
        Element mapping = (Element) name.getDOMElement().getElementsByTagNameNS(XMLUtils.FORM_NAMESPACE_URI, "mapping").item(0);
        assertEquals("N0", ((Mapping) form.getDocument().wrap(mapping)).apply("no"));

        MarkCapture choice = (MarkCapture) form.getField(2).getDataCapture();
        assertEquals("boxes", choice.getSourceArea().getId());
        // The choice mark's value holder refers to the very Field object read above as name.
        assertSame(name, choice.getMarkAt(0).getValueHolder().getRef());
    }

    @Test
    void buildsAFormInMemoryAndSavesIt() {
        // Every node is created in the same document; nameArea is added straight to the page,
        // while boxes, a triangle holding an ellipse area, sits inside a group.
        FormDocument document = FormDocument.create();
        Form form = Form.create(document, "built");
        document.setRoot(form);
        Page page = Page.create(document, 210, 297);
        form.addPage(page);
        Area nameArea = Area.create(document, Rectangle.create(document, 10, 10, 50, 10));
        page.add(nameArea);
        Field name = Field.create(document, "name");
        nameArea.attachField(name);
        name.setDataFormat(DataFormat.create(document, "en", "latin", "text"));
        name.setDataCapture(TextCapture.create(document, name, nameArea));
        Area boxes = Area.create(document, Polygon.create(document,
                new Polygon.Vertex[] { new Polygon.Vertex(0, 0), new Polygon.Vertex(10, 0), new Polygon.Vertex(10, 10) }));
        Group group = Group.create(document);
        page.add(group);
        group.add(boxes);
        boxes.add(Area.create(document, Ellipse.create(document, 1, 1, 3, 3)));
        Field choice = Field.create(document, "choice");
        boxes.attachField(choice);
        MarkCapture marks = MarkCapture.create(document, choice, boxes);
        choice.setDataCapture(marks);
        // Points the first mark's value at the name field, a reference that must survive saving.
        marks.getMarkAt(0).getValueHolder().setRef(name);
        // After setting cm and saving, the geometry reads back divided by 10: the page width 210
        // comes back as 21.0 and the triangle vertex at x 10 as 1.0, as in a conversion from
        // millimetres to centimetres.
        form.setUnits(Unit.parse("cm"));

        StringWriter saved = new StringWriter();
        document.save(new StreamResult(saved));
        // Reads the saved text back through an InputSource, so everything asserted below has
        // passed through XML.
        Form read = (Form) FormDocument.parse(new InputSource(new StringReader(saved.toString()))).getRoot();
        assertEquals("cm", read.getUnits().getExpression());
        assertEquals(2, read.getFieldCount());
        assertEquals(21.0f, read.getPage(0).getShape().getWidth(), 1e-4f);
        assertSame(TextCapture.InputUnitType.SINGLE_LINE_TEXT,
                ((TextCapture) read.getField(0).getDataCapture()).getInputAt(0).getUnitAt(0).getType());
        // The choice field's layout anchor is the boxes area, whose polygon is checked here.
        Area readBoxes = (Area) read.getField(1).getLayoutAnchor();
        assertEquals(1.0f, ((Polygon) readBoxes.getShape()).getVertices()[1].getX(), 1e-6f);
        ValueHolder ref = ((MarkCapture) read.getField(1).getDataCapture()).getMarkAt(0).getValueHolder();
        // The saved reference text does not start with "/", yet it still resolves to the field
        // name.
        assertFalse(ref.getStringValue().startsWith("/"));
        assertEquals("name", ref.getRef().getId());
    }

    @Test
    void convertsAVersion1Model() {
        // The version-1 resource goes through the same FormDocument.parse as current models.
        Field zip = parse("/form-v1_0.xml").getField(0);
        assertFalse(zip.isRequired());
        CharacterSet characterSet = zip.getDataFormat().getCharacterSet();
        assertEquals("digits", characterSet.getName());
        // The digits enumeration in this resource holds two characters.
        assertEquals(2, ((CharacterSet.Enumeration) characterSet.getSpecification()).getCharacterCount());
        assertEquals("[0-9]{5}", ((ContentType.Pattern) zip.getDataFormat().getContentType().getSpecification()).getRegex());
    }

    @Test
    void insertChildPlacesAChildWhereTheSchemaAllows() {
        Form form = parse("/form.xml");
        Area nameArea = (Area) form.getField(1).getLayoutAnchor();
        // Detaching returns name's field, whose element is then reinserted into the same area
        // element.
        Element field = nameArea.detachField().getDOMElement();
        XMLUtils.insertChild(nameArea.getDOMElement(), field, XMLUtils.FORM_SCHEMA);
        StringBuilder children = new StringBuilder();
        for (Node n = nameArea.getDOMElement().getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                children.append(n.getNodeName()).append(' ');
        // insertChild places the field after rectangle and properties and before the two nested
        // areas, rather than at the end of the child list.
        assertEquals("rectangle properties field area area ", children.toString());

        Element page = form.getPage(0).getDOMElement();
        // A page element is not allowed below a field, and insertChild reports this with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> XMLUtils.insertChild(field, (Element) page.cloneNode(true), XMLUtils.FORM_SCHEMA));
        Element shapelessArea = page.getOwnerDocument().createElementNS(XMLUtils.FORM_NAMESPACE_URI, "area");
        // An area element created with no children, and so without any shape, is refused with
        // IllegalStateException instead.
        assertThrows(IllegalStateException.class, () -> XMLUtils.insertChild(page, shapelessArea, XMLUtils.FORM_SCHEMA));
    }
}
