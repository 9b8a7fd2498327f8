/*
 * Holds a form shape's box position and size as four floats mirrored from the x, y, w and h
 * attributes of its DOM element. The constructor reads the attributes once. The package-private
 * setters change the fields and, when an element is present, write all four attributes back, so
 * the DOM and the fields stay in step. Subclasses supply visitor dispatch through accept.
 */
package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Element;

public abstract class Shape extends FormElement
{
  protected Shape(FormDocument document, Element element)
  {
    super(document, element);
    
    // readPosition uses element directly, so the superclass constructor must have set it by now. A
    // missing attribute reads as 0, and a non-numeric one throws NumberFormatException.
    readPosition();
  }
  
  public abstract void accept(IShapeVisitor visitor);
  
  public final float getX()
  {
    return x;    
  }
  
  public final float getY()
  {
    return y;
  }
  
  public final float getWidth()
  {
    return w;
  }
  
  public final float getHeight()
  {
    return h;
  }
  
  final void setPosition(float x, float y)
  {
    this.x = x;
    this.y = y;
    
    if (element != null) {
      writePosition();
    }
  }
  
  final void setPosition(float x, float y, float w, float h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    
    if (element != null) {
      writePosition();
    }
  }
  
  final void setSize(float w, float h)
  {
    this.w = w;
    this.h = h;
    
    if (element != null) {
      writePosition();
    }
  }
  
  private void readPosition()
  {    
    x
      = (element.getAttributeNode("x") == null)
      ? 0.0f
      : Float.valueOf(element.getAttribute("x")).floatValue();
    y
      = (element.getAttributeNode("y") == null)
      ? 0.0f
      : Float.valueOf(element.getAttribute("y")).floatValue();
    w
      = (element.getAttributeNode("w") == null)
      ? 0.0f
      : Float.valueOf(element.getAttribute("w")).floatValue();
    h
      = (element.getAttributeNode("h") == null)
      ? 0.0f
      : Float.valueOf(element.getAttribute("h")).floatValue();
  }
  
  private void writePosition()
  {
    element.setAttribute("x", Float.toString(x));
    element.setAttribute("y", Float.toString(y));
    element.setAttribute("w", Float.toString(w));
    element.setAttribute("h", Float.toString(h));    
  }
  
  private float x, y, w, h;
}
