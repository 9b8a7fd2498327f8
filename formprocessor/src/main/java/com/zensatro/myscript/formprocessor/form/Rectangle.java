package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Element;

/**
 * Rectangular geometry.
 * 
 * The rectangle has no rotation angle. For a rotated rectangle, you must use a polygon with 4 vertices.
 */
public class Rectangle extends Shape
{
  
  public static final String TAG_NAME = "rectangle";

  Rectangle(FormDocument document, Element element)
  {
    super(document, element);
  }
  
  /**
   * Builds a detached rectangle element. The caller attaches it, as Page.create does.
   */
  public static final Rectangle create(FormDocument document, float x, float y, float w, float h)
  {
    Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    Rectangle rectangle = new Rectangle(document, element);
    rectangle.setPosition(x, y, w, h);
    return rectangle;
  }
  
  public static final Rectangle create(FormDocument document, float w, float h)
  {
    Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    Rectangle rectangle = new Rectangle(document, element);
    // Places the rectangle at the origin, covering w by h. Page.create uses this for the page
    // bounds.
    rectangle.setPosition(0.0F, 0.0F, w, h);
    return rectangle;
  }
  
  /**
   * Dispatches the rectangle to the given shape visitor.
   * 
   * @param visitor the shape visitor.
   * 
   * @see IShapeVisitor
   */
  @Override
  public final void accept(IShapeVisitor visitor)
  {
    visitor.visit(this);
  }
  
}
