/*
 * Defines a value slot that is either unset, a literal text or a reference to a Field, and
 * supplies a DOM-backed default. That implementation keeps the value as one child element of a
 * parent. The child is either a value element with a text attribute or a valueRef element with a
 * field attribute that holds a relative path to the field. The constructor picks up a matching
 * child already present. Switching from one kind to the other removes the old child before
 * inserting the new one.
 */
package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.XMLRef;
import com.zensatro.myscript.formprocessor.common.XMLUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ValueHolder
{  
  public abstract boolean isSet();
  
  public abstract boolean isText();
  
  public abstract boolean isRef();
  
  public abstract void unset();
  
  public abstract void setText(String text);
  
  public abstract String getText();
  
  public abstract void setRef(Field field);
  
  public abstract Field getRef();
  
  public abstract String getStringValue();
  
  static ValueHolder create(FormDocument document, Element parent)
  {
    return new DefaultValueHolderImpl(document, parent);
  }

  private static final class DefaultValueHolderImpl extends ValueHolder
  {
    DefaultValueHolderImpl(FormDocument document, Element parent)
    {
      this.document = document;
      
      this.parent = parent;
      valueElement = null;
      value = null;
      valueRef = null;
      
      // Stops at the first value or valueRef child and ignores later ones. If the field reference
      // cannot be resolved or does not wrap to a Field, valueElement is still set, so isSet and
      // isRef report true while getRef returns null.
      NodeList childNodes = parent.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
        Node node = childNodes.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE) {
          Element element = (Element)node;
          if (element.getNodeName().equals(TEXT_VALUE_ELEMENT_NAME)) {
            valueElement = element;
            if (element.getAttributeNode("text") != null) {
              value = element.getAttribute("text");
            }
            return;
          } else if (element.getNodeName().equals(REF_VALUE_ELEMENT_NAME)) {
            valueElement = element;
            if (element.getAttributeNode("field") != null) {
              XMLRef xmlRef = XMLRef.computeRef(element, element.getAttribute("field"));
              if (xmlRef == null) {
                xmlRef = XMLRef.computeRef(element, element.getAttribute("field"));
                return;
              }
              try {
                valueRef = (Field)document.wrap(xmlRef.getTarget());
              } catch (ClassCastException exception) {
                xmlRef = XMLRef.computeRef(element, element.getAttribute("field"));
                return;
              }
            }
            return;
          }
        }
      }
    }
      
    public final FormDocument getDocument()
    {
      return document;
    }
      
    public final boolean isSet()
    {
      if (valueElement != null) {
        return true;
      } else {
        return false;
      }
    }
      
    public final boolean isText()
    {
      if (valueElement != null && valueElement.getNodeName().equals(TEXT_VALUE_ELEMENT_NAME)) {
        return true;
      } else {
        return false;
      }
    }
      
    public final boolean isRef()
    {
      if (valueElement != null && valueElement.getNodeName().equals(REF_VALUE_ELEMENT_NAME)) {
        return true;
      } else {
        return false;
      }
    }
      
    public final void unset()
    {
      if (valueElement != null) {
        // Removing the child from the parent keeps the DOM in step with the cleared fields. The
        // call does nothing when no value is set.
        parent.removeChild(valueElement);
        valueElement = null;
        value = null;
        valueRef = null;
      }
    }
      
    public final void setText(String text)
    {
      // A non-null value means the current child is a text element, so only its attribute is
      // updated. Otherwise any existing child is removed and a new value element is inserted.
      if (value != null) {
        valueElement.setAttribute("text", text);
        value = text;
      } else {
        unset();
        valueElement = parent.getOwnerDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TEXT_VALUE_ELEMENT_NAME);
        valueElement.setAttribute("text", text);
        value = text;
        XMLUtils.insertChild(parent, valueElement, XMLUtils.FORM_SCHEMA);
      }
    }
      
    public final String getText()
    {
      return value;
    }
      
    public void setRef(Field field)
    {
      // A new valueRef element is inserted with a placeholder field of dot. Below, that
      // placeholder is overwritten with the path from this element to the field, computed after
      // insertion.
      if (valueRef == null) {
        unset();
        valueElement = parent.getOwnerDocument().createElementNS("http://www.zensatro.com/formProcessor/form", REF_VALUE_ELEMENT_NAME);
        valueElement.setAttribute("field", ".");
        XMLUtils.insertChild(parent, valueElement, XMLUtils.FORM_SCHEMA);
      }
      XMLRef fieldRef = new XMLRef(field.getDOMElement());
      XMLRef thisRef = new XMLRef(valueElement);
      fieldRef = fieldRef.relativize(thisRef);
      valueElement.setAttribute("field", fieldRef.toString());
      valueRef = field;
    }
      
    public final Field getRef()
    {
      return valueRef;
    }
      
    /**
     * Returns the raw attribute, so for a reference this is the stored path string rather than the
     * field's content. The result is null when unset.
     */
    public final String getStringValue()
    {              
      Attr attr;
      if (isRef()) {
        attr = valueElement.getAttributeNode("field");
      } else if (isText()) {
        attr = valueElement.getAttributeNode("text");
      } else {
        attr = null;
      }
      return (attr == null) ? null : attr.getValue();
    }
      
    private final FormDocument document;
    private Element parent;
    private Element valueElement;
    private String value;
    private Field valueRef;
      
    private static final String TEXT_VALUE_ELEMENT_NAME = "value";
    private static final String REF_VALUE_ELEMENT_NAME = "valueRef";
  }
}
