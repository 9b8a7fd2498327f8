package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Element;

public class Group extends LayoutComposite {

	public static final String TAG_NAME = "group";

	Group(FormDocument document, Element element) {
		super(document, element);
	}

	/**
	 * Creates a new {@code Group} element within the specified document.
	 * @param document The document to use as owner.
	 * @return The {@code Group} object created.
	 */
	public static final Group create(FormDocument document) {
		// The element is created unattached; the caller must insert it, for example through
		// LayoutComposite.add.
		Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
		return new Group(document, element);
	}
	
	@Override
	public void accept(ILayoutVisitor layoutVisitor) {
		// Overrides LayoutComposite.accept so visitors get visit(Group) rather than
		// visit(ILayoutComposite).
		layoutVisitor.visit(this);
	}
}
