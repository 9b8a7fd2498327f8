package com.zensatro.myscript.formprocessor.form;

import java.util.List;

import org.w3c.dom.Element;

public abstract class LayoutComponent extends FormElement implements ILayoutComponent{

	protected LayoutComponent(FormDocument document, Element element) {
		super(document, element);
		// Only the first Field child is kept; any further ones are ignored.
		List<Field> fieldList = getChildElementsByType(Field.class); // in case the {@code document} has been already
																		// filled-in
		field = (fieldList.size() > 0) ? fieldList.get(0) : null;
	}

	public void accept(ILayoutVisitor layoutVisitor) {
		layoutVisitor.visit(this);
	}
	/**
	 * Returns {@code true} if a field element is attached, {@code false} otherwise.
	 * @return {@code true} if a field element is attached, {@code false} otherwise.
	 */
	public final boolean hasAttachedField() {
		return (field != null) ? true : false;
	}

	/**
	 * Gets the attached field element or {@code null} if there is no such attached field element.
	 * @return The attached field element or {@code null} if there is no such attached field element.
	 */
	public final Field getAttachedField() {
		return field;
	}

	/**
	 * Attaches a {@code Field} element.
	 * @param field The {@code Field} to attach.
	 * @throws IllegalStateException If this layout component already has an attached field.
	 * @throws IllegalArgumentException If {@code field} is already attached to a layout component.
	 */
	public final void attachField(Field field)
			throws IllegalStateException, IllegalArgumentException {
		if (hasAttachedField()) {
			throw new IllegalStateException("a field is already attached");
		}
		// A field anchored under another layout component must be detached there first.
		if (field.getLayoutAnchor() != null) {
			throw new IllegalArgumentException("invalid field, already attached");
		}
		// The DOM insert happens before the field reference is set, so a failure there leaves no
		// field attached.
		insertChild(field);
		this.field = field;
	}

	/**
	 * Detaches the field element of this layout component, if any.
	 * @return The detached field or null if none exists.
	 */
	public final Field detachField() {
		Field field = this.field;

		if (field != null) {
			// The Field wrapper survives removal and can be attached to another component.
			this.element.removeChild(field.getDOMElement());
		}
		this.field = null;
		return field;
	}

	/**
	 * The attached {@code Field} element.
	 */
	private Field field;
}
