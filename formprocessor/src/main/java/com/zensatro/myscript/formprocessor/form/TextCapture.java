/*
 * Models a text capture element that splits a source area into recognition inputs. Each Input
 * child groups InputUnit children. Each unit points at one Area through a relative path reference,
 * carries a type and a behavior as attributes, and owns a ValueHolder. create builds a fresh DOM
 * subtree with one Input per nesting level of the area's layout tree, plus a final Input covering
 * the whole area, while the constructor re-reads Inputs from an existing DOM. lookupInputUnit
 * gathers the units from every Input that point at one area into an InputUnitRef, which reads
 * through the first unit and writes to all of them.
 */
package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.Unit;
import com.zensatro.myscript.formprocessor.common.XMLRef;
import com.zensatro.myscript.formprocessor.common.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextCapture extends DataCapture
{
  public static final String TAG_NAME = "textCapture";
  
  public static final class Input extends FormElement
  {
    public static final String TAG_NAME = "input";
    
    Input(FormDocument document, Element element)
    {
      super(document, element);
      
      // Only element children named unit become InputUnits. Text nodes and other elements are
      // skipped, and list order follows document order.
      for (Node unitNode = element.getFirstChild(); unitNode != null; unitNode = unitNode.getNextSibling()) {
        if (   (unitNode.getNodeType() == Node.ELEMENT_NODE)
            && unitNode.getNodeName().equals(InputUnit.TAG_NAME)) {
          InputUnit unit = new InputUnit(document, (Element)unitNode);
          units.add(unit);
        }
      }
    }
    
    /**
     * The new element is created but not attached to any parent, so the caller must insert it.
     */
    public static Input create(FormDocument document)
    {
      Element inputElement
      = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
      
      return new Input(document, inputElement);
    }
    
    public int getUnitCount()
    {
      return units.size();
    }
    
    public InputUnit getUnitAt(int i)
    {
      return units.get(i);
    }
    
    /**
     * Matches on DOM element identity. Every unit must be able to resolve its source area. Returns
     * null when no unit matches.
     */
    public InputUnit lookupUnit(Area sourceArea)
    {
      for (int i = 0; i < units.size(); i++) {
        InputUnit unit = units.get(i);
        if (unit.getSourceArea().getDOMElement() == sourceArea.getDOMElement()) {
          return unit;
        }
      }
      return null;
    }
    
    private List<InputUnit> units = new ArrayList<InputUnit>();
  }
  
  /**
   * Fixed set of constants compared by identity. The private constructor prevents other instances,
   * which is why toString can test with ==.
   */
  public static final class InputUnitType
  {
    public static final InputUnitType CHAR = new InputUnitType();
    public static final InputUnitType SINGLE_LINE_TEXT = new InputUnitType();
    public static final InputUnitType MULTI_LINE_TEXT = new InputUnitType();
    
    private InputUnitType()
    {
      // nop
    }
    
    /**
     * Unknown strings, including the empty string that DOM getAttribute returns for an absent
     * attribute, map to MULTI_LINE_TEXT. A null argument throws NullPointerException.
     */
    public static final InputUnitType valueOf(String typeString)
    {
      final InputUnitType type;
      if (typeString.equals("CHAR")) {
        type = CHAR;
      } else if (typeString.equals("SINGLE_LINE_TEXT")) {
        type = SINGLE_LINE_TEXT;
      } else if (typeString.equals("MULTI_LINE_TEXT")) {
        type = MULTI_LINE_TEXT;
      } else {
        type = MULTI_LINE_TEXT;
      }
      return type;
    }

    @Override
    public final String toString()
    {
      final String typeString;
      if (this == CHAR) {
        typeString = "CHAR";
      } else if (this == SINGLE_LINE_TEXT) {
        typeString = "SINGLE_LINE_TEXT";
      } else {
        typeString = "MULTI_LINE_TEXT";
      }
      return typeString;
    }
  }
  
  /**
   * Same identity-compared constant pattern as InputUnitType, stored in the DOM by its toString
   * name.
   */
  public static final class InputUnitBehavior
  {
    public static final InputUnitBehavior USE_INPUT = new InputUnitBehavior();
    public static final InputUnitBehavior USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_DISCARD = new InputUnitBehavior();
    public static final InputUnitBehavior USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_VALUE = new InputUnitBehavior();
    public static final InputUnitBehavior USE_VALUE = new InputUnitBehavior();
    
    private InputUnitBehavior()
    {
      // nop
    }
    
    /**
     * Unknown or empty strings fall back to USE_INPUT, so a unit with no behavior attribute
     * reports USE_INPUT.
     */
    public static final InputUnitBehavior valueOf(String behaviorString)
    {
      final InputUnitBehavior behavior;
      if (behaviorString.equals("USE_INPUT")) {
        behavior = USE_INPUT;
      } else if (behaviorString.equals("USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_DISCARD")) {
        behavior = USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_DISCARD;
      } else if (behaviorString.equals("USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_VALUE")) {
        behavior = USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_VALUE;
      } else if (behaviorString.equals("USE_VALUE")) {
        behavior = USE_VALUE;
      } else {
        behavior = USE_INPUT;
      }
      return behavior;
    }

    @Override
    public final String toString()
    {
      final String behaviorString;
      if (this == USE_INPUT) {
        behaviorString = "USE_INPUT";
      } else if (this == USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_DISCARD) {
        behaviorString = "USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_DISCARD";
      } else if (this == USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_VALUE) {
        behaviorString = "USE_INPUT_IF_NOT_EMPTY_OTHERWIZE_VALUE";
      } else {
        behaviorString = "USE_VALUE";
      }
      return behaviorString;
    }
  }  
  
  public static final class InputUnit extends FormElement
  {
    public static final String TAG_NAME = "unit";
    
    /**
     * Used when reading an existing DOM. The source area is left null and resolved lazily by
     * getSourceArea, and the stored type attribute is left as it is.
     */
    InputUnit(FormDocument document, Element element)
    {
      super(document, element);
      
      this.sourceArea = null;
      this.valueHolder = ValueHolder.create(document, element);
    }
    
    /**
     * Used for new units. The area is already known, so the type attribute is written at once from
     * the area's measured size.
     */
    private InputUnit(FormDocument document, Element element, Area sourceArea)
    {
      super(document, element);
      
      this.sourceArea = sourceArea;
      this.valueHolder = ValueHolder.create(document, element);
      setType((autoDetectType()));
    }
    
    static InputUnit create(FormDocument document, XMLRef sourceAreaRef)
    {
      Element inputUnitElement
      = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
      
      // The reference string is stored on the element and its target is wrapped now. The target
      // must wrap to an Area, or the cast throws ClassCastException.
      inputUnitElement.setAttribute("sourceArea", sourceAreaRef.toString());
      return new InputUnit(document, inputUnitElement, (Area)document.wrap(sourceAreaRef.getTarget()));
    }
    
    /**
     * Converts the area's width and height from the form's units to millimetres, then compares
     * them with 12 mm and 16 mm. For example, 10 by 14 mm gives CHAR and 50 by 14 mm gives
     * SINGLE_LINE_TEXT. Anything taller than 16 mm gives MULTI_LINE_TEXT whatever its width.
     * Without a form the result is MULTI_LINE_TEXT.
     */
    private InputUnitType autoDetectType()
    {
      Area sourceArea = getSourceArea();
      Form form = getForm();
      
      if (form == null) {
        return InputUnitType.MULTI_LINE_TEXT;
      }
      
      Unit units = form.getUnits();
      Unit mm = Unit.parse("mm");
      
      float multiplier = (float)units.getConvertToMultiplier(mm);
    
      Shape shape = sourceArea.getShape();
      
      float w = shape.getWidth() * multiplier;
      float h = shape.getHeight() * multiplier;
      
      if (w <= MAX_CHAR_WIDTH_MM) {
        if (h <= MAX_CHAR_HEIGHT_MM) {
          return InputUnitType.CHAR;
        } else {
          return InputUnitType.MULTI_LINE_TEXT;
        }
      } else {
        if (h <= MAX_CHAR_HEIGHT_MM) {
          return InputUnitType.SINGLE_LINE_TEXT;
        } else {
          return InputUnitType.MULTI_LINE_TEXT;
        }
      }
    }
    
    public final InputUnitType getType()
    {
      // Read from the attribute on every call rather than cached, so direct DOM edits are seen.
      String typeString = element.getAttribute("type");
      return InputUnitType.valueOf(typeString);
    }
    
    public final void setType(InputUnitType type)
    {
      element.setAttribute("type", type.toString());
    }
    
    public InputUnitBehavior getBehavior()
    {
      String behaviorString = element.getAttribute("behavior");
      return InputUnitBehavior.valueOf(behaviorString);
    }
    
    public final void setBehavior(InputUnitBehavior behavior)
    {
      element.setAttribute("behavior", behavior.toString());
    }
    
    /**
     * Resolves the sourceArea attribute on first use and caches the wrapper. If the reference
     * cannot be computed, the result is null and resolution is tried again on the next call.
     */
    public Area getSourceArea()
    {
      if (sourceArea == null) {
        String sourceAreaXPathRef = element.getAttribute("sourceArea");
        XMLRef sourceAreaRef = XMLRef.computeRef(element, sourceAreaXPathRef);
        if (sourceAreaRef != null) {
          sourceArea = (Area) document.wrap(sourceAreaRef.getTarget());
        }
      }
      return sourceArea;
    }
    
    public ValueHolder getValueHolder()
    {
      return valueHolder;
    }
    
    private Area sourceArea;
    private ValueHolder valueHolder;
  }
  
  public static final class InputUnitRef
  {
    InputUnitRef(List units)
    {
      if (units == null) {
        throw new NullPointerException("invalid units, null not allowed");
      }
      if (units.size() == 0) {
        throw new IllegalArgumentException("invalid units, empty list not allowed");
      }
      Area sourceArea = ((InputUnit)units.get(0)).getSourceArea();
      for (int i = 1; i < units.size(); i++) {
        if (((InputUnit)units.get(i)).getSourceArea().getDOMElement() != sourceArea.getDOMElement()) {
          throw new IllegalArgumentException("invalid units, different source areas not allowed");
        }
      }
      this.units = units;
      this.valueHolder = new ValueHolderRef();
    }
    
    final int getUnitCount()
    {
      return units.size();
    }
    
    final InputUnit getUnit(int index)
    {
      return (InputUnit)units.get(index);
    }
    
    public InputUnitType getType()
    {
      return getUnit(0).getType();
    }
    
    public final void setType(InputUnitType type)
    {
      for (int i = 0; i < getUnitCount(); i++) {
        getUnit(i).setType(type);
      }
    }
    
    public InputUnitBehavior getBehavior()
    {
      return getUnit(0).getBehavior();
    }
    
    public final void setBehavior(InputUnitBehavior value)
    {
      for (int i = 0; i < getUnitCount(); i++) {
        getUnit(i).setBehavior(value);
      }
    }
    
    public Area getSourceArea()
    {
      return getUnit(0).getSourceArea();
    }
    
    public ValueHolder getValueHolder()
    {
      return valueHolder;
    }
    
    List units;
    private ValueHolder valueHolder;
  
    /**
     * Presents the grouped units' value holders as one holder. Queries delegate to unit 0, while
     * unset, setText and setRef loop over every unit so their stored values stay identical.
     */
    private final class ValueHolderRef extends ValueHolder
    {
      ValueHolderRef()
      {
        // nop
      }
      
      public boolean isSet()
      {
        return getUnit(0).getValueHolder().isSet();
      }
      
      public boolean isText()
      {
        return getUnit(0).getValueHolder().isText();
      }
      
      public boolean isRef()
      {
        return getUnit(0).getValueHolder().isRef();
      }
      
      public void unset()
      {
        for (int i = 0; i < getUnitCount(); i++) {
          getUnit(i).getValueHolder().unset();
        }
      }
      
      public void setText(String text)
      {
        for (int i = 0; i < getUnitCount(); i++) {
          getUnit(i).getValueHolder().setText(text);
        }
      }
      
      public String getText()
      {
        return getUnit(0).getValueHolder().getText();
      }
      
      public void setRef(Field field)
      {
        for (int i = 0; i < getUnitCount(); i++) {
          getUnit(i).getValueHolder().setRef(field);
        }
      }
      
      public Field getRef()
      {
        return getUnit(0).getValueHolder().getRef();
      }
      
      public String getStringValue()
      {
        return getUnit(0).getValueHolder().getStringValue();
      }
    }
  }
  
  TextCapture(FormDocument document, Element element)
  {
    super(document, element);
    
    // Reads existing Input children in document order, taking only direct children named input.
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node node = childNodes.item(i);
      if (   (node.getNodeType() == Node.ELEMENT_NODE)
          && node.getNodeName().equals(Input.TAG_NAME)) {
        Input input = new Input(document, (Element)node);
        inputs.add(input);
      }
    }
  }
  
  /**
   * Builds a detached textCapture element for targetField and sourceArea. The source area
   * reference is rewritten step by step so that its path starts from the new textCapture element
   * instead of from the field.
   */
  public static TextCapture create(FormDocument document, Field targetField, Area sourceArea)
  {    
    Element textCaptureElement
    = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    
    XMLRef targetFieldRef = new XMLRef(targetField.getDOMElement(), null, "..");
    
    // path relative to the target field
    XMLRef sourceAreaRef = new XMLRef(sourceArea.getDOMElement());
    sourceAreaRef = sourceAreaRef.relativize(targetFieldRef);
    
    // resolved relative to field
    sourceAreaRef = sourceAreaRef.resolve(targetFieldRef);
    
    // resolved relative to current element (textCapture)
    sourceAreaRef = sourceAreaRef.resolve(new XMLRef(textCaptureElement, null, ".."));
    
    // countSubLevels gives the depth of the area's layout tree, and the added 1 counts the whole
    // area as one more level. Take an area whose children are areas that themselves contain areas:
    // countSubLevels returns 2 and levelCount is 3. The loop builds inputs for level 2 and then
    // level 1, and the block below adds the whole-area input, giving three inputs ordered from
    // finest to coarsest.
    int levelCount = 1 + countSubLevels(sourceArea);
    for (int level = levelCount - 1; level > 0; level--) {
      Element inputElement
      = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", Input.TAG_NAME);
      
      // Each input gets its own base, so its unit references are expressed relative to that input
      // element.
      XMLRef baseRef = sourceAreaRef.resolve(new XMLRef(inputElement, null, ".."));
      
      // Each area collected for this level becomes one unit inside this input.
      List<Area> areas = getSubAreas(sourceArea, level);
      for (int i = 0; i < areas.size(); i++) {
        Area area = areas.get(i);
        XMLRef areaRef = new XMLRef(area.getDOMElement());
        areaRef = areaRef.relativize(baseRef);
        areaRef = areaRef.resolve(baseRef);
        InputUnit inputUnit = InputUnit.create(document, areaRef);
        XMLUtils.insertChild(inputElement, inputUnit.getDOMElement(), XMLUtils.FORM_SCHEMA);
      }
      XMLUtils.insertChild(textCaptureElement, inputElement, XMLUtils.FORM_SCHEMA);
    }
    
    {
      // The last input holds a single unit for the whole source area. Every TextCapture built here
      // therefore has at least one input, even when the area has no children.
      Element inputElement
      = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", Input.TAG_NAME);
      
      XMLRef baseRef = sourceAreaRef.resolve(new XMLRef(inputElement, null, ".."));
      
      InputUnit inputUnit = InputUnit.create(document, baseRef);
      XMLUtils.insertChild(inputElement, inputUnit.getDOMElement(), XMLUtils.FORM_SCHEMA);
      XMLUtils.insertChild(textCaptureElement, inputElement, XMLUtils.FORM_SCHEMA);
    }
    
    return new TextCapture(document, textCaptureElement);
  }
  
  @Override
  public void notifySourceAreaChange()
  {
  }
  
  /**
   * Returns 0 for a non-composite, and otherwise one more than its deepest child. A composite with
   * no children also returns 0.
   */
  private static int countSubLevels(ILayoutComponent component)
  {
    int n = 0;
    
    if (component instanceof ILayoutComposite)
    {
      ILayoutComposite composite = (ILayoutComposite)component;
      
      for (int i = 0; i < composite.getChildLayoutComponentCount(); i++)
      {
        int n_ = 1 + countSubLevels(composite.getChildLayoutComponent(i));
        if (n_ > n) {
          n = n_;
        }
      }
      
      return n;
    }
    else
    {
      return n;
    }
  }
  
  private static List<Area> getSubAreas(ILayoutComposite composite, int level)
  {                
    List<Area> areas = new ArrayList<Area>();
    
    getSubAreas(composite, level, areas);
    
    return areas;
  }
 
  /**
   * Adds to areas the areas that sit level steps below composite, and returns whether anything was
   * added. At level 1 or below, an Area child is taken as is, and any other composite child is
   * searched further. Above level 1, only composite children are followed. When nothing is found
   * beneath a child that is itself an Area, that Area is added instead, so shallow branches still
   * contribute. For level 2, a child holding areas a1 and a2 contributes a1 and a2, while a
   * childless Area child contributes itself.
   */
  private static boolean getSubAreas(ILayoutComposite composite, int level, List<Area> areas)
  {    
    boolean foundSomething = false;
      
    for (int i = 0; i < composite.getChildLayoutComponentCount(); i++)
    {
      ILayoutComponent component = composite.getChildLayoutComponent(i);
      
      if (level <= 1) {
        
        if (component instanceof Area)
        {
          Area area = (Area)component;
          
          areas.add(area);
          
          foundSomething = true;
        }
        else if (component instanceof ILayoutComposite)
        {
          ILayoutComposite subComposite = (ILayoutComposite)component;
          
          // The recursive call comes first in the or. It therefore always runs, and its areas are
          // added even when something was already found.
          foundSomething = getSubAreas(subComposite, level - 1, areas) || foundSomething;
        }
        
      } else {
        
        if (component instanceof ILayoutComposite)
        {
          ILayoutComposite subComposite = (ILayoutComposite)component;
          
          boolean foundSomething_ = getSubAreas(subComposite, level - 1, areas);
          
          if (!foundSomething_ )
          {
            if (component instanceof Area) {
              
              Area area = (Area)component;
              
              areas.add(area);
              
              foundSomething = true;
            }
          }
          else
          {
            foundSomething = true;
          }
        }
      }
    }
    return foundSomething;
  }
  
  public int getInputCount()
  {
    return inputs.size();
  }
  
  public Input getInputAt(int index)
  {
    return inputs.get(index);
  }
  
  /**
   * Results are cached per Area. When no input has a matching unit, null is returned and nothing
   * is cached, so later calls scan again.
   */
  public InputUnitRef lookupInputUnit(Area sourceArea)
  {
    InputUnitRef inputUnitRef = inputUnitRefs.get(sourceArea);
    if (inputUnitRef == null) {
      List<InputUnit> inputUnits = new ArrayList<InputUnit>();
      for (int i = 0; i < inputs.size(); i++) {
        Input input = inputs.get(i);
        InputUnit inputUnit = input.lookupUnit(sourceArea);
        if (inputUnit != null) {
          inputUnits.add(inputUnit);
        }
      }
      if (inputUnits.size() > 0) {
        inputUnitRef = new InputUnitRef(inputUnits);
        inputUnitRefs.put(sourceArea, inputUnitRef);
      }
    }
    return inputUnitRef;
  }
  
  private List<Input> inputs = new ArrayList<Input>();
  /**
   * Cache filled only by lookupInputUnit.
   */
  private Map<Area, InputUnitRef> inputUnitRefs = new HashMap<Area, InputUnitRef>();
  
  /**
   * Limits in millimetres used by autoDetectType. A size exactly at a limit counts as fitting.
   */
  private static final float MAX_CHAR_WIDTH_MM = 12.0f;
  private static final float MAX_CHAR_HEIGHT_MM = 16.0f;
}
