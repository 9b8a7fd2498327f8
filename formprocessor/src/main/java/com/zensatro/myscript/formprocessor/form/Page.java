package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Page area.
 * 
 * A page is a top level area that corresponds to a view of a form. 
 * 
 */
public class Page extends Area
{
  
  public static final String TAG_NAME = "page";
  
  Page(FormDocument document, Element element)
  {
    super(document, element);
  }
  
  /**
   * The page's geometry is a rectangle anchored at the origin with the given width and height.
   */
  public static final Page create(FormDocument document, float w, float h)
  {
    Element pageElement = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    Rectangle rectangle = Rectangle.create(document, w, h);
    pageElement.appendChild(rectangle.getDOMElement());
    return new Page(document, pageElement);
  }
  
  /** 
   * Accepts the layout visitor to call back its visit method with the current item.
   * 
   * If the layout visitor is able to handle pages, it will call back for the current item.
   * 
   * @param visitor may accept the current item.
   */
  @Override
  public void accept(ILayoutVisitor visitor)
  {
    visitor.visit(this);
  }
  
  /**
   * Returns the number of fields that are part of the current page.
   * 
   * @return the number of fields that are part of the current page.
   */
  public int getFieldCount()
  {
    // Looks up all descendant field elements by tag name.
    NodeList fieldElements = element.getElementsByTagName("field");
    // Counts fields at any depth, not only direct children. getField runs the same query, so its
    // valid indices run from 0 to this count minus 1.
    return fieldElements.getLength();
  }
  
  /**
   * Returns the field with the given index.
   * 
   * @param index the index of the field to return.
   * @return the field with the given index.
   */
  public final Field getField(int index) throws IndexOutOfBoundsException
  {
    // Looks up all descendant field elements by tag name.
    NodeList fieldElements = element.getElementsByTagName("field");
    return (Field) document.wrap((Element) fieldElements.item(index));
  }
  
}
