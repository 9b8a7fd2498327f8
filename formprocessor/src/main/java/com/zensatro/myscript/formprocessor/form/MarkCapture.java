package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.XMLRef;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Marks capture.
 * 
 * A marks capture captures marks in a source area as a set of marks. The distribution and 
 * size of a mark is based on the whole source area rather that on the target field.
 * 
 * @see Area for more information about sources.
 * @see Mark for more specific information about mark objects.
 */
public class MarkCapture extends DataCapture
{

  /**
   * Mark item.
   * 
   * A mark is an item captured by a mark capture. It is located somewhere in the capture
   * source. Each mark is associated with a value holder that provides information about
   * the data associated with the mark.
   */
  public static final class Mark extends FormElement
  {

    public static final String TAG_NAME = "mark";

    private Area sourceArea;
    private ValueHolder valueHolder;

    /**
     * Loads a mark from XML. The sourceArea attribute is an XPath reference resolved relative to
     * this element, and its target is the document's wrapper of that element.
     */
    Mark(FormDocument document, Element element)
    {
      super(document, element);
      String sourceAreaXPathRef = element.getAttribute("sourceArea");
      XMLRef sourceAreaRef = XMLRef.computeRef(element, sourceAreaXPathRef);
      sourceArea = (Area) document.wrap(sourceAreaRef.getTarget());
      valueHolder = ValueHolder.create(document, element);
    }
    

    /**
     * Used when the Area wrapper is already at hand, which skips resolving the reference.
     */
    Mark(FormDocument document, Element element, Area sourceArea) 
    {
      super(document, element);
      this.sourceArea = sourceArea;
      valueHolder = ValueHolder.create(document, element);
    }
    
    /**
     * The element is returned detached. MarkCapture.addMark attaches it.
     */
    static final Mark create(FormDocument document, XMLRef sourceAreaRef)
    {
      Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
      element.setAttribute("sourceArea", sourceAreaRef.toString());
      return new Mark(document, element, (Area) document.wrap(sourceAreaRef.getTarget()));
    }
    
    /**
     * Returns the source area of the mark.
     * 
     * @return the source area of the current mark.
     */
    public Area getSourceArea()
    {
      return sourceArea;
    }

    /**
     * Returns the value holder associated with the current mark.
     * 
     * @return the value holder associated with the current mark.
     */
    public ValueHolder getValueHolder()
    {
      return valueHolder;
    }

  }
  
  public static final String TAG_NAME = "markCapture";

  private Area sourceArea;

  MarkCapture(FormDocument document, Element element)
  {
    super(document, element);
    String sourceAreaXPathRef = element.getAttribute("sourceArea");
    // An empty or missing sourceArea attribute leaves the source area null, and getSourceArea then
    // reports null.
    if (sourceAreaXPathRef.length() == 0)
    {
      sourceArea = null;
    }
    else
    {
      XMLRef sourceAreaRef = XMLRef.computeRef(element, sourceAreaXPathRef);
      sourceArea = (Area) document.wrap(sourceAreaRef.getTarget());
    }
    // Marks are read from direct children only, in document order, so getMarkAt indices follow the
    // XML.
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
    {
      if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(Mark.TAG_NAME))
      {
        Mark mark = new Mark(document, (Element) node);
        marks.add(mark);
      }
    }
  }
  
  MarkCapture(FormDocument document, Element element, Area sourceArea)
  {
    super(document, element);
    this.sourceArea = sourceArea;
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
    {
      if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(Mark.TAG_NAME))
      {
        Mark mark = new Mark(document, (Element) node);
        marks.add(mark);
      }
    }
  }
  
  /**
   * Builds a capture holding one mark for each leaf area under sourceArea.
   */
  public static final MarkCapture create(FormDocument document, Field targetField, Area sourceArea)
  {
    Element markCaptureElement = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    XMLRef targetFieldRef = new XMLRef(targetField.getDOMElement(), null, "..");
    XMLRef sourceAreaRef = new XMLRef(sourceArea.getDOMElement());
    sourceAreaRef = sourceAreaRef.relativize(targetFieldRef);
    sourceAreaRef = sourceAreaRef.resolve(targetFieldRef);
    markCaptureElement.setAttribute("sourceArea", sourceAreaRef.toString());
    MarkCapture markCapture = new MarkCapture(document, markCaptureElement, sourceArea);
    XMLRef baseRef = sourceAreaRef.resolve(new XMLRef(markCaptureElement, null, ".."));
    // Leave XML namespace context for the sake of area objects lookup.
    NodeList subAreas = sourceArea.getDOMElement().getElementsByTagName("area");
    for (int i = 0; i < subAreas.getLength(); i++)
    {
      Element subArea = (Element) subAreas.item(i);
      // Only leaf areas, those with no nested area descendant, become marks, so grouping areas are
      // skipped. The descendant list is in document order, and so are the marks.
      if (subArea.getElementsByTagName("area").getLength() == 0)
      {
        XMLRef subAreaRef = new XMLRef(subArea);
        subAreaRef = subAreaRef.relativize(baseRef);
        subAreaRef = subAreaRef.resolve(baseRef);
        Mark mark = Mark.create(document, subAreaRef);
        markCapture.addMark(mark);
      }
    }
    return markCapture;
  }
  
  /**
   * Returns the selection state value for the mark capture.
   * 
   * @return <code>true</code> if the multiple selection state is allowed for the current mark capture,
   * <code>false</code> otherwise.
   */
  public final boolean getMultipleSelection()
  {
    // Boolean.valueOf returns true only for "true", ignoring case, so a missing attribute reads as
    // false.
    return Boolean.valueOf(element.getAttribute("multipleSelection"));
  }
  
  /**
   * Sets the selection state value for the mark capture. 
   * 
   * @param value of the selection state. 
   */
  public final void setMultipleSelection(boolean value)
  {
    element.setAttribute("multipleSelection", Boolean.toString(value));
  }
  
  /**
   * Returns the source area of the mark capture.
   * 
   * @return the source area of the mark capture, or null if none is set.
   */
  public final Area getSourceArea()
  {
    return sourceArea;
  }

  /* (non-Javadoc)
   * @see com.zensatro.myscript.formprocessor.form.DataCapture#notifySourceAreaChange()
   */
  @Override
  public final void notifySourceAreaChange()
  {
    // Nothing to do.
  }
  
  /**
   * Returns the number of marks that are part of the current mark capture.
   * 
   * @return the number of marks that are part of the current mark capture.
   */
  public int getMarkCount()
  {
    return marks.size();
  }
  
  /**
   * Returns the mark at the specified position in the current mark capture.
   * 
   * @param index respective position of the mark in the current mark capture to return.
   * @return the mark at the specified position in the current mark capture.
   */
  public Mark getMarkAt(int index) throws IndexOutOfBoundsException
  {
    return marks.get(index);
  }

  /**
   * Returns the mark which the source area is the one provided.
   * 
   * @param sourceArea source area of the looked up mark
   * @return the mark which the source area is the one provided or null if no mark is found.
   */
  public Mark lookupMark(Area sourceArea)
  {
    for (int i = 0; i < marks.size(); i++)
    {
      Mark mark = marks.get(i);
      // Compares DOM elements by identity.
      if (mark.getSourceArea().getDOMElement() == sourceArea.getDOMElement())
      {
        return mark;
      }
    }
    return null;
  }

  void addMark(Mark mark)
  {
    // insertChild places the DOM element, and the list append keeps getMarkAt in step with it.
    insertChild(mark);
    marks.add(mark);
  }

  private List<Mark> marks = new ArrayList<Mark>();
  
}
