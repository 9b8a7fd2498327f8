package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.Unit;
import com.zensatro.myscript.formprocessor.common.XMLUtils;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a form element.
 * 
 */
public class Form extends FormElement implements ILayoutComposite {
	public static final String TAG_NAME = "form";

	private final List<Page> pages;

	/**
	 * Wraps an existing DOM element.
	 * 
	 * @param document
	 *          The form document this element belongs to.
	 * @param element
	 *          The wrapped DOM element.
	 */
	Form(FormDocument document, Element element) {
		super(document, element);
		// The page list is taken once at construction. addPage keeps it in step, but pages put
		// into the DOM by other means are not seen.
		this.pages = getChildElementsByType(Page.class);
	}

	/**
	 * Creates a form element for the given document.
	 * 
	 * @param document
	 *          The document to create the form with, null is not allowed.
	 * @param formId
	 *          The identifier of the form.
	 * 
	 * @throws NullPointerException
	 *           if the given document is null.
	 */
	public static final Form create(FormDocument document, String formId) {
		final Document domDocument = document.getDOMDocument();
		final Element element = domDocument.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
		element.setAttribute("formId", formId);
		return new Form(document, element);
	}

	/**
	 * Obtains the identifier of the form.
	 * 
	 * @return the identifier string of the form.
	 */
	public final String getFormId() {
		return this.element.getAttribute("formId");
	}

	/**
	 * Sets the identifier of the form.
	 * 
	 * @param formId
	 *          The new form identifier, null is not allowed.
	 */
	public final void setFormId(String formId) {
		this.element.setAttribute("formId", formId);
	}

	/**
	 * Obtains the units used in the form to compute geometric information.
	 * 
	 * @return the units of the form or millimeters if unit is not specified
	 *         (default).
	 */
	public final Unit getUnits() {
		Element unitsElement = null;
		final NodeList nodes = this.element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			// Only direct children are scanned, and the first "units" element wins.
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("units")) {
				unitsElement = (Element) node;
				break;
			}
		}
		// With no units element, millimetres are the default.
		return ((unitsElement == null) ? Unit.parse("mm") : Unit.parse(unitsElement.getAttribute("value")));
	}

	/**
	 * Sets the units used in the form document to compute geometric
	 * information.
	 * 
	 * @param units
	 *          The new units to use, null is not allowed.
	 * 
	 * @throws NullPointerException
	 *           if the given units is null.
	 * @throws IllegalArgumentException
	 *           if the given units is incompatible with the current units.
	 */
	public final void setUnits(Unit units) {
		if (units == null) {
			throw new NullPointerException("invalid newUnits, null is not allowed");
		}
		// Equal units return early, so the geometry is never rescaled by a multiplier of one.
		final Unit oldUnits = getUnits();
		if (units.equals(oldUnits)) {
			return;
		}
		// Incompatible units throw before the DOM is touched, leaving the form unchanged.
		if (!oldUnits.canConvertTo(units)) {
			throw new IllegalArgumentException("invalid newUnits, incompatible with old units");
		}

		// Update units element
		Element unitsElement = null;
		final NodeList nodes = this.element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("units")) {
				unitsElement = (Element) node;
				break;
			}
		}

		// Millimetres are stored as the absence of a units element, so switching back to them
		// removes it.
		if (units == null || units.equals(Unit.parse("mm"))) {
			if (unitsElement != null) {
				this.element.removeChild(unitsElement);
			}
		} else {
			if (unitsElement == null) {
				unitsElement = this.element.getOwnerDocument().createElementNS("http://www.zensatro.com/formProcessor/form",
					"units");
				unitsElement.setAttribute("value", units.getExpression());
				XMLUtils.insertChild(this.element, unitsElement, XMLUtils.FORM_SCHEMA);
			} else {
				unitsElement.setAttribute("value", units.getExpression());
			}
		}

		// Update areas geometry
		final float conversionMultiplier = (float) oldUnits.getConvertToMultiplier(units);
		final ILayoutVisitor layoutTreeConverter = new AbstractLayoutTreeVisitor() {
			@Override
			public final boolean open(Area area) {
				final Shape shape = area.getShape();
				final float x = shape.getX() * conversionMultiplier;
				final float y = shape.getY() * conversionMultiplier;
				final float w = shape.getWidth() * conversionMultiplier;
				final float h = shape.getHeight() * conversionMultiplier;
				area.move(x, y, w, h);
				if (shape instanceof Polygon) {
					final Polygon.Vertex[] vertices = ((Polygon) shape).getVertices().clone();
					for (int i = 0; i < vertices.length; i++) {
						vertices[i] = new Polygon.Vertex(vertices[i].getX() * conversionMultiplier, vertices[i].getY() * conversionMultiplier);
					}
					((Polygon) shape).setVertices(vertices);
				}
				return super.open(area);
			}
		};

		// The units element is already updated when the geometry is rescaled from this form down.
		accept(layoutTreeConverter);
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(ILayoutVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getChildLayoutComponentCount() {
		return this.pages.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public ILayoutComponent getChildLayoutComponent(int index) {
		return this.pages.get(index);
	}

	/**
	 * Obtains the number of pages in the form.
	 * 
	 * @return the number of pages.
	 */
	public int getPageCount() {
		return this.pages.size();
	}

	/**
	 * Obtains the page at the given index in the form.
	 * 
	 * @param index
	 *          The index of the page.
	 * @return the page instance at the given index.
	 * 
	 * @throws IndexOutOfBoundsException
	 *           if the given index is out of the range (index < 0 || index >=
	 *           pageCount()).
	 */
	public Page getPage(int index) {
		return this.pages.get(index);
	}

	/**
	 * Inserts a page at the end of the form.
	 * 
	 * @param page
	 *          The page to add.
	 */
	public final void addPage(Page page) {
		// The page is inserted into the DOM first, then added to the list that backs the page
		// count and index.
		insertChild(page);
		this.pages.add(page);
	}

	/**
	 * Obtains the index of the page in the form.
	 * 
	 * @param page
	 *          The page to find in the form.
	 * @return the index of the page in the form or -1 if it is not found.
	 */
	public final int indexOf(Page page) {
		return this.pages.indexOf(page);
	}

	/**
	 * Obtains the number of fields in the form.
	 * 
	 * @return the number of fields in the form.
	 */
	public int getFieldCount() {
		// Fields at any depth are counted in document order. getField and indexOf use the same
		// order, so their indexes agree.
		final NodeList nodes = this.element.getElementsByTagName(Field.TAG_NAME);
		return nodes.getLength();
	}

	/**
	 * Obtains the field at the given index in the form.
	 * 
	 * @param index
	 *          The index of the field.
	 * @return the field at the given index.
	 * 
	 * @throws IndexOutOfBoundsException
	 *           if the given index is out of range (index < 0 || index >=
	 *           fieldCount()).
	 */
	public final Field getField(int index) throws IndexOutOfBoundsException {
		final NodeList nodes = this.element.getElementsByTagName(Field.TAG_NAME);
		return (Field) this.document.wrap((Element) nodes.item(index));
	}

	/**
	 * Obtains the index of the given field in the form.
	 * 
	 * @param field
	 *          The field to find in the form.
	 * @return the index of the field in the form or -1.
	 */
	public final int indexOf(Field field) {
		final Element fieldElement = field.getDOMElement();
		final NodeList nodes = this.element.getElementsByTagName(Field.TAG_NAME);
		for (int i = 0; i < nodes.getLength(); i++) {
			// DOM elements are compared by identity, so a different wrapper of the same element is
			// still found.
			if (nodes.item(i) == fieldElement) {
				return i;
			}
		}
		return -1;
	}
}
