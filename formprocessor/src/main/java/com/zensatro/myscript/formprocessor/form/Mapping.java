/*
 * Turns an input string into an output string according to rules stored as attributes and child
 * elements of a form DOM element. A Mapping holds exactly one Implementation child, and its apply
 * passes the input to that child; the Sequence implementation feeds the value through its Action
 * children in document order, each output becoming the next input. Actions either rewrite the
 * string with a regular expression or replace the whole string with a value looked up by exact
 * key. Lookup and Sequence keep their child elements in a map or list, built at construction and
 * updated by addEntry, add and insert, so changes made straight to the DOM are not seen by apply.
 */
package com.zensatro.myscript.formprocessor.form;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Mapping extends FormElement
{
  
  /**
   * General case exception thrown when an invalid input string is provided for application
   * to the mapping.
   */
  public static class InvalidInputException extends Exception
  {
    
    static final long serialVersionUID = 1;
    
    InvalidInputException()
    {
    }
    
  }

  
  /**
   * Base for the single child of a mapping element; the Mapping constructor picks it out by type
   * among the child elements.
   */
  public static abstract class Implementation extends FormElement
  {
    
    protected Implementation(FormDocument document, Element element)
    {
      super(document, element);
    }
    
    /**
     * Applies the mapping implementation to the input string to generate an output string.
     * 
     * @param input The input string.
     * @return The output string obtained from input after application of the mapping.
     * @throws InvalidInputException The input string is invalid for the mapping and an invalid input exception is
     * thrown to signal that fact.
     */
    public abstract String apply(String input) throws InvalidInputException;
  
  }

  
  /**
   * Sequence of actions to map an input string to an output string.
   * 
   * Actions are applied in sequence to the input string. The output of an action becomes the input for the next 
   * action.
   */
  public static final class Sequence extends Implementation
  {
    
    /**
     * Base for one step of a Sequence; Sequence.apply calls these in list order and stops at the
     * first InvalidInputException.
     */
    public static abstract class Action extends FormElement
    {
      
      protected Action(FormDocument document, Element element)
      {
        super(document, element);
      }
  
      /**
       * Applies mapping to the input string to generate an output string.
       * 
       * @param input to apply the mapping on.
       * @return the output string after application of the mapping on the input string.
       * @throws InvalidInputException if the input string is invalid for the mapping.
       */
      public abstract String apply(String input) throws InvalidInputException;
      
    }

    
    /**
     * Holds the regex and replacement as attributes of the element, so the pattern is compiled
     * again from the attribute on every apply.
     */
    public static abstract class RegexReplacement extends Action
    {
      
      RegexReplacement(FormDocument document, Element element)
      {
        super(document, element);
      }
      
      public final String getRegex()
      {
        return element.getAttribute("regex");
      }
      
      public final void setRegex(String regex) throws NullPointerException, PatternSyntaxException
      {
        if (regex == null) throw new NullPointerException("invalid regex, null is not allowed");
        // Compiled only to validate the pattern; an invalid regex throws PatternSyntaxException
        // here, before the attribute is changed, so the element keeps its previous regex.
        Pattern.compile(regex);
        element.setAttribute("regex", regex);
      }
      
      public final String getReplacement()
      {
        return element.getAttribute("replacement");
      }
      
      public final void setReplacement(String replacement) throws NullPointerException
      {
        if (replacement == null) throw new NullPointerException("invalid replacement, null is not allowed");
        element.setAttribute("replacement", replacement);
      }
      
    }
    
    
    /**
     * Replaces all occurrences of a regular expression with a replacement string.
     * 
     * @see String#replaceAll(String, String)
     * @see Pattern
     */
    public static final class ReplaceAll extends RegexReplacement
    {
      
      public static final String TAG_NAME = "replaceAll";
      
      ReplaceAll(FormDocument document, Element element)
      {
        super(document, element);
      }
      
      /**
       * Sets the regex before the replacement so that a bad pattern fails before any replacement
       * is stored; the new element is not attached to any parent here.
       */
      public final ReplaceAll create(FormDocument document, String regex, String replacement) throws NullPointerException, PatternSyntaxException
      {
        if (document == null) throw new NullPointerException("invalid document, null is not allowed");
        if (regex == null) throw new NullPointerException("invalid regex, null is not allowed");
        if (replacement == null) throw new NullPointerException("invalid replacement, null is not allowed");
        Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        ReplaceAll replaceAll = new ReplaceAll(document, element);
        replaceAll.setRegex(regex);
        replaceAll.setReplacement(replacement);
        return replaceAll;
      }
      
      /* (non-Javadoc)
       * @see com.zensatro.myscript.formprocessor.form.Mapping.Sequence.Action#apply(java.lang.String)
       */
      @Override
      public final String apply(String input) throws InvalidInputException
      {
        // In the replacement, $ and backslash have String.replaceAll meaning, so "$1" inserts
        // group 1. For example, regex "\s+" with replacement " " maps "a  b   c" to "a b c".
        return input.replaceAll(getRegex(), getReplacement());
      }
      
    }

    
    /**
     * Replaces the first occurrence of a regular expression with a replacement string.
     * 
     * @see String#replaceFirst(String, String)
     * @see Pattern
     */
    public static final class ReplaceFirst extends RegexReplacement
    {
      
      public static final String TAG_NAME = "replaceFirst";
      
      ReplaceFirst(FormDocument document, Element element)
      {
        super(document, element);
      }
      
      public final ReplaceFirst create(FormDocument document, String regex, String replacement) throws NullPointerException, PatternSyntaxException
      {
        if (document == null) throw new NullPointerException("invalid document, null is not allowed");
        if (regex == null) throw new NullPointerException("invalid regex, null is not allowed");
        if (replacement == null) throw new NullPointerException("invalid replacement, null is not allowed");
        Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        ReplaceFirst replaceFirst = new ReplaceFirst(document, element);
        replaceFirst.setRegex(regex);
        replaceFirst.setReplacement(replacement);
        return replaceFirst;
      }
      
      /* (non-Javadoc)
       * @see com.zensatro.myscript.formprocessor.form.Mapping.Sequence.Action#apply(java.lang.String)
       */
      @Override
      public final String apply(String input) throws InvalidInputException
      {
        // Only the leftmost match is replaced; with regex "\s+" and replacement " ", "a  b   c"
        // becomes "a b   c".
        return input.replaceFirst(getRegex(), getReplacement());
      }
      
    }

    
    /**
     * Maps entries to be used for string transformation.
     */
    public static final class Lookup extends Action
    {
      
      public static final String TAG_NAME = "lookup";
      
      /**
       * The way the input string is handled if the lookup fails.
       */
      public static final class WhenFails
      {
        
        /** Invalidates the input of the lookup action. */
        public static final WhenFails INVALIDATE = new WhenFails();
        /** Keeps the input of the lookup action unchanged. */
        public static final WhenFails KEEP = new WhenFails();
        
      }
      
      /**
       * Builds the key-to-entry map from direct entry children only. If two entries share a key,
       * the later one in document order replaces the earlier in the map.
       */
      Lookup(FormDocument document, Element element)
      {
        super(document, element);
        // The map field initializer has already run when this loop starts, because field
        // initializers execute right after the super call returns.
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++)
        {
          Node node = childNodes.item(i);
          if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("entry"))
          {
            Element entry = (Element) node;
            map.put(entry.getAttribute("key"), entry);
          }
        }
      }
      
      public final Lookup create(FormDocument document, WhenFails whenFails) throws NullPointerException
      {
        if (document == null) throw new NullPointerException("invalid document, null is not allowed");
        if (whenFails == null) throw new NullPointerException("invalid whenFails, null is not allowed");
        Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        Lookup lookup = new Lookup(document, element);
        lookup.setWhenFails(whenFails);
        return lookup;
      }
      
      /* (non-Javadoc)
       * @see com.zensatro.myscript.formprocessor.form.Mapping.Sequence.Action#apply(java.lang.String)
       */
      @Override
      public final String apply(String input) throws InvalidInputException
      {
        // Matching is exact and case-sensitive on the whole input; with an entry key "NY" and
        // value "New York", "NY" maps to "New York" but "ny" does not match.
        Element entry = map.get(input);
        if (entry == null)
        {
          WhenFails whenFails = getWhenFails();
          // INVALIDATE aborts the whole sequence through the exception, KEEP passes the unmatched
          // input on to the next action, and a missing or unknown whenFails attribute ends up in
          // the IllegalStateException.
          if (whenFails == WhenFails.INVALIDATE) throw new InvalidInputException();
          else if (whenFails == WhenFails.KEEP) return input;
          else throw new IllegalStateException("the whenFails property have not been set");
        }
        return entry.getAttribute("value");
      }
      
      public final WhenFails getWhenFails()
      {
        // An attribute value other than "invalidate" or "keep", including an absent one, gives
        // null, which apply treats as unset.
        String whenFails = element.getAttribute("whenFails");
        if (whenFails.equals("invalidate"))
        {
          return WhenFails.INVALIDATE;
        }
        else if (whenFails.equals("keep"))
        {
          return WhenFails.KEEP;
        }
        else
        {
          return null;
        }
      }
      
      public final void setWhenFails(WhenFails whenFails)
      {
        if (whenFails == null) throw new NullPointerException("invalid whenFails, null is not allowed");
        if (whenFails == WhenFails.INVALIDATE)
        {
          element.setAttribute("whenFails", "invalidate");
        }
        else if (whenFails == WhenFails.KEEP)
        {
          element.setAttribute("whenFails", "keep");
        }
      }
      
      /**
       * Adding an existing key updates that entry's value in place rather than creating a second
       * entry. A new entry is appended to the DOM and recorded in the map together, so both stay
       * in step.
       */
      public final void addEntry(String key, String value) throws NullPointerException
      {
        if (key == null) throw new NullPointerException("invalid key, null is not allowed");
        if (value == null) throw new NullPointerException("invalid value, null is not allowed");
        Element entry = map.get(key);
        if (entry == null)
        {
          // Uses the owner document of this element, so the entry belongs to the same DOM tree it
          // is appended to.
          entry = element.getOwnerDocument().createElementNS("http://www.zensatro.com/formProcessor/form", "entry");
          entry.setAttribute("key", key);
          element.appendChild(entry);
          map.put(key, entry);
        }
        entry.setAttribute("value", value);
      }
      
      /**
       * Keyed by the entry's key attribute; values are the entry elements themselves, so apply
       * reads the current value attribute at call time.
       */
      private final Map<String, Element> map = new HashMap<String, Element>();
      
    }
    
    
    public static final String TAG_NAME = "sequence";

    /**
     * Holds the actions in the same order as their elements under this sequence; add and insert
     * update the DOM and this list together to keep that order.
     */
    private List<Action> actions;
    
    Sequence(FormDocument document, Element element)
    {
      super(document, element);
      actions = getChildElementsByType(Action.class);
    }
    
    public final Sequence create(FormDocument document)
    {
      Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
      return new Sequence(document, element);
    }
    
    public final int getActionCount()
    {
      return actions.size();
    }
    
    public final Action getAction(int index) throws IndexOutOfBoundsException
    {
      return actions.get(index);
    }
    
    /**
     * Appends to both the DOM and the list, so the new action runs last.
     */
    public final void add(Action action)
    {
      element.appendChild(action.getDOMElement());
      actions.add(action);
    }
    
    public final void insert(Action newAction, int index) throws IndexOutOfBoundsException
    {
      if (index < 0 || index > actions.size()) 
        throw new IndexOutOfBoundsException("index is out of range: (index < 0 || index > getActionCount())");
      // Inserting at the end appends, since there is no action to insert before. Otherwise the new
      // element goes before the one currently at index; for actions [A, B], insert(C, 1) gives DOM
      // order A C B and list [A, C, B].
      if (index == actions.size())
      {
        element.appendChild(newAction.getDOMElement());
        actions.add(newAction);
      }
      else
      {
        Action refAction = actions.get(index);
        element.insertBefore(newAction.getDOMElement(), refAction.getDOMElement());
        actions.add(index, newAction);
      }
    }
    
    /* (non-Javadoc)
     * @see com.zensatro.myscript.formprocessor.form.Mapping.Implementation#apply(java.lang.String)
     */
    @Override
    public final String apply(String input) throws InvalidInputException
    {
      // With no actions the input is returned unchanged.
      String value = input;
      for (int i = 0; i < actions.size(); i++)
      {
        Action action = actions.get(i);
        value = action.apply(value);
      }
      return value;
    }
    
  }
  
  
  public static final String TAG_NAME = "mapping";

  private Mapping.Implementation implementation;
  
  /**
   * Expects exactly one Implementation child. The assert is only checked when assertions are
   * enabled; with no such child, get(0) on the empty list throws IndexOutOfBoundsException.
   */
  Mapping(FormDocument document, Element element)
  {
    super(document, element);
    List<Mapping.Implementation> implementations = getChildElementsByType(Mapping.Implementation.class);
    assert implementations.size() == 1;
    implementation = implementations.get(0);
  }
  
  public final Mapping create(FormDocument document, Implementation implementation) throws NullPointerException
  {
    if (document == null) throw new NullPointerException("invalid document, null is not allowed");
    if (implementation == null) throw new NullPointerException("invalid implementation, null is not allowed");
    Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", "mapping");
    // The implementation element is attached before the Mapping is constructed, because the
    // constructor finds its implementation among the element's children.
    element.appendChild(implementation.getDOMElement());
    return new Mapping(document, element);
  }
  
  /**
   * Any InvalidInputException from the implementation, such as a Lookup set to invalidate that
   * finds no entry, propagates unchanged to the caller.
   */
  public final String apply(String input) throws InvalidInputException
  {
    return implementation.apply(input);
  }
  
}
