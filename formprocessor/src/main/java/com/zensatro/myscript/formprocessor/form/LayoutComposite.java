package com.zensatro.myscript.formprocessor.form;

import java.util.List;

import org.w3c.dom.Element;

public abstract class LayoutComposite extends LayoutComponent implements ILayoutComposite{

	protected LayoutComposite(FormDocument document, Element element) {
		super(document, element);
		// This list is a snapshot taken at construction. Only add and insert keep it in step with
		// the DOM, so direct DOM edits are not seen.
		childLayoutComponents = getChildElementsByType(LayoutComponent.class);
	}

	@Override
	public void accept(ILayoutVisitor layoutVisitor) {
		// The cast selects visit(ILayoutComposite) rather than visit(ILayoutComponent).
		layoutVisitor.visit((ILayoutComposite) this);
	}
	/**
	 * Gets the number of direct {@code LayoutComponent} elements.
	 * @return The number of direct {@code LayoutComponent} elements.
	 */
	public int getChildLayoutComponentCount() {
		return childLayoutComponents.size();
	}

	/**
	 * Gets a direct {@code LayoutComponent} element.
	 * @param index The position of the element.
	 * @return A direct {@code LayoutComponent} element.
	 * @throws IndexOutOfBoundsException If (index &lt; 0 || index &gt;= {@link #getChildLayoutComponentCount()}).
	 */
	public ILayoutComponent getChildLayoutComponent(int index) {
		return childLayoutComponents.get(index);
	}

	/**
	 * Appends the specified layout component at the end of this composite.
	 * @param layoutComponent The layout component to append.
	 */
	public final void add(LayoutComponent layoutComponent) {
		insert(layoutComponent, childLayoutComponents.size());
	}

	/**
	 * Inserts the specified layout component at the specified position in this composite.
	 * @param layoutComponent The layout component to insert.
	 * @param index The position to insert at.
	 * @throws IndexOutOfBoundsException If (index &lt; 0 || index &gt; {@link #getChildLayoutComponentCount()}).
	 */
	public final void insert(LayoutComponent layoutComponent, int index)
			throws IndexOutOfBoundsException {
		// An index equal to the size is allowed and means append.
		if (index < 0 || index > childLayoutComponents.size()) {
			throw new IndexOutOfBoundsException("invalid index, out of range: (index < 0 || index > getChildLayoutComponentCount())");
		}

		if (index == childLayoutComponents.size()) {
			// Appending defers to schema-ordered insertion. A middle index goes right before the
			// current occupant: with children [a, b], insert(c, 1) gives a, c, b.
			insertChild(layoutComponent);
		} else {
			LayoutComponent refComponent = childLayoutComponents.get(index);
			this.element.insertBefore(layoutComponent.getDOMElement(), refComponent.getDOMElement());
		}
		// The list is updated after the DOM, so a DOM failure leaves it unchanged.
		childLayoutComponents.add(index, layoutComponent);
	}

	/**
	 * The list of child {@code LayoutComponent} elements.
	 */
	private List<LayoutComponent> childLayoutComponents;
}
