/*
 * Wraps a form-namespace "ellipse" DOM element as a Shape; create makes a new unattached element,
 * wraps it and then sets its bounds, and accept hands this ellipse to a shape visitor.
 */
package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An ellipse shape.
 * 
 */
public class Ellipse extends Shape {
  public static final String TAG_NAME = "ellipse";

  Ellipse(FormDocument document, Element element) {
    super(document, element);
  }

  public static final Ellipse create(FormDocument document, float x, float y, float width, float height) {
    final Document domDocument = document.getDOMDocument();
    final Element element = domDocument.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    final Ellipse ellipse = new Ellipse(document, element);
    ellipse.setPosition(x, y, width, height);
    return ellipse;
  }

  @Override
  public final void accept(IShapeVisitor visitor) {
    // Passing this with static type Ellipse picks the visitor's visit method for ellipses.
    visitor.visit(this);
  }
}
