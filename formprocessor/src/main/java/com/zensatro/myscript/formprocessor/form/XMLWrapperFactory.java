/*
 * Maps DOM tag names to wrapper factories so that a form element can be turned into its Java
 * wrapper object. Registering a class looks up its constructor taking a FormDocument and an
 * Element by reflection. wrap then calls that constructor for each element whose tag name matches.
 * A later registration for the same tag replaces the earlier one.
 */
package com.zensatro.myscript.formprocessor.form;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

class XMLWrapperFactory
{  
  public static interface IWrapper
  {
    Object wrap(FormDocument document, Element element);
    
    Class getWrapperClass();
  }
  
  public XMLWrapperFactory()
  {
    // nop
  }
  
  public final void registerWrapper(String tagName, final IWrapper wrapper)
  {
    wrapperMap.put(tagName, wrapper);
  }
  
  public final void registerWrapper(String tagName, Class wrapperClass)
  {
    try {
      
      // A class lacking that constructor fails here with IllegalArgumentException, at registration
      // time rather than on the first wrap.
      final Constructor constructor
      = wrapperClass.getDeclaredConstructor(new Class[] {FormDocument.class, Element.class});
      
      registerWrapper
      (tagName,
       new IWrapper()
       {
         public Class getWrapperClass()
         {
           return wrapperClass;
         }
         
         public final Object wrap(FormDocument document, Element element)
         {
           try {
             return constructor.newInstance(new Object[] {document, element});
           } catch (Exception e) {
             // Any constructor failure is rethrown unchecked, with the element's tag name in the
             // message.
             throw
               new RuntimeException
               ("unable create wrapper for \"" + element.getTagName() + "\" element", e);
           }
         }
       }
      );
    } catch (Exception e) {
      throw
        new IllegalArgumentException
        ("incompatible class " + wrapperClass, e);
    }
  }
  
  public final Class getWrapperClass(Element element)
  {
    IWrapper wrapper = wrapperMap.get(element.getTagName());
    if (wrapper == null) {
      return null;
    }
    return wrapper.getWrapperClass();
  }
  
  /**
   * An unregistered tag leaves wrapper null and the call throws NullPointerException.
   * getWrapperClass returns null in that case, so callers can check it first.
   */
  public final Object wrap(FormDocument document, Element element)
  {
    IWrapper wrapper = wrapperMap.get(element.getTagName());
    return wrapper.wrap(document, element);
  }
  
  private final Map<String, IWrapper> wrapperMap = new HashMap<String, IWrapper>();
}
