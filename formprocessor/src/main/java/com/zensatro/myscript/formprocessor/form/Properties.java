package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Interface to get and set properties of a form item.
 */
public class Properties
{
  
  /**
   * Internal constructor.
   * 
   * @param parent used to lookup and host the properties.
   */
  Properties(Element parent)
  {
    // The parent hosts an optional "properties" child. The field stays null until such a child
    // exists.
    this.parent = parent;
    this.properties = null;
    // Leave namespace context to use only direct child axis.
    NodeList childNodes = parent.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      Node node = childNodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        Element e = (Element) node;
        // Only the first direct child named "properties" is used. Later ones are ignored.
        if (e.getNodeName().equals("properties"))
        {
          properties = e;
          break;
        }
      }
    }
  }
  
  /**
   * Gets a property with the given key.
   * 
   * @param key of the property to retrieve.
   * @return the value of the found property or null, if no property is found for the given key.
   */
  public final String getProperty(String key)
  {
    if (properties == null)
    {
      return null;
    }
    else
    {
      Element property = findProperty(key);
      if (property == null)
      {
        return null;
      }
      else
      {
        return property.getAttribute("value");
      }
    }
  }
  
  /**
   * Sets the value of the property with the given key. If the value is null, the property is removed.
   * 
   * @param key of the property to set.
   * @param value value to set. If this value is null, the property is removed.
   * @throws NullPointerException if the given key is null.
   */
  public final void setProperty(String key, String value)
  {
    if (key == null) throw new NullPointerException("invalid key, null is not allowed");
    if (value == null)
    {
      Element property = findProperty(key);
      if (property != null)
      {
        // When the last property goes, the empty container is removed and the field reset, so a
        // later set creates it again.
        properties.removeChild(property);
        // getElementsByTagName counts property elements at any depth below the container.
        if (properties.getElementsByTagName("property").getLength() == 0)
        {
          parent.removeChild(properties);
          properties = null;
        }
      }
    }
    else
    {
      Document document = parent.getOwnerDocument();
      if (properties == null)
      {
        // The container is created together with its first property, so this class never leaves it
        // empty.
        properties = document.createElementNS("http://www.zensatro.com/formProcessor/form", "properties");
        Element property = document.createElementNS("http://www.zensatro.com/formProcessor/form", "property");
        property.setAttribute("key", key);
        property.setAttribute("value", value);
        properties.appendChild(property);
        XMLUtils.insertChild(parent, properties, XMLUtils.FORM_SCHEMA);
      }
      else
      {
        Element property = findProperty(key);
        if (property == null)
        {
          property = document.createElementNS("http://www.zensatro.com/formProcessor/form", "property");
          property.setAttribute("key", key);
          property.setAttribute("value", value);
          properties.appendChild(property);
        }
        else
        {
          property.setAttribute("value", value);
        }
      }
    }
  }
  
  /**
   * Gets the list of property keys.
   * 
   * @return the list of property keys.
   */
  public final List<String> getPropertyKeys()
  {
    // Returns a new list of keys in document order. It is empty when no container exists.
    List<String> keys = new ArrayList<String>();
    if (properties != null)
    {
      // Leave namespace context to use fully qualified local name instead.
      NodeList nodeList = properties.getElementsByTagName("property");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Element property = (Element) nodeList.item(i);
        keys.add(property.getAttribute("key"));
      }
    }
    return keys;
  }
  
  private final Element findProperty(String key)
  {
    if (properties != null)
    {
      // Leave namespace context to use fully qualified local name instead.
      NodeList nodeList = properties.getElementsByTagName("property");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Element property = (Element) nodeList.item(i);
        // Returns the first exact key match. Keys set through setProperty stay unique, because an
        // existing key is updated rather than appended.
        if (property.getAttribute("key").equals(key))
        {
          return property;
        }
      }
    }
    return null;
  }
  
  private Element parent;
  private Element properties;
  
}
