package com.zensatro.myscript.formprocessor.form;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Character set definition.
 * 
 * <p>The class allows defining content types describing a set of pre-defined characters like longhand letters, text 
 * editing keys like arrows and delete or symbols like apostrophes, dots, commas...</p>
 * 
 * <p>A character set can be defined as an enumeration of characters using the CharacterSet.Enumeration class or as a 
 * regular expression using the CharacterSet.Pattern class.</p>
 * 
 * @see ContentType
 */
public class CharacterSet 
                extends FormElement
{
    /**
     * Specifications keep their data in Java fields as well as in the DOM. While element is null
     * they are unlinked, and setters update only the fields.
     */
    public static abstract class CharacterSetSpecification
                    extends FormElement
    {
        protected CharacterSetSpecification(FormDocument document, Element element)
        {
            super(document, element);
        }
        
        /**
         * This method will clean the link that connects this Java object to its DOM representation.
         * 
         * <p>After this method has been called, this CharacterSetSpecification instance will be orphan from any form document so any 
         * modification made to it won't impact any IBL document. To empower this content specification again, its relink() 
         * method must be called.</p>
         * 
         * <p>This method must be called before a call to its relink() method (to drop the original link) otherwise an 
         * IllegalStateException exception will be thrown.</p>
         * 
         * <p>This method is called when a relink modifies the link between a character set and one of its element. Indeed, the 
         * child DOM element must be taken out of the original character set DOM element and attached to the DOM of the new character 
         * set. So the original character set specification must be loosen before it can be linked again to other element.</p>
         * 
         * @throws IllegalStateException if this CharacterSetSpecification instance has no valid DOM representation.
         */
        public final void unlink()
                        throws IllegalStateException
        {
            // A second unlink() without a relink() in between throws.
            if (element == null) throw new IllegalStateException();
            element = null;
        }
        
        /**
         * This method will relink this content set specification to a character set DOM element.
         * 
         * <p>This method is called when a relink modifies the link between a form document and a character set element. Indeed, 
         * the DOM element is attached to the DOM of the new form document and the Java objects hierarchy of the character set and 
         * its character set children must be linked again to the DOM element.</p>
         * 
         * <p>relink() must not be called if there is already a valid link (the unlink() method must be called before).</p>
         * 
         * @throws IllegalStateException if there is already a valide link between this object and a DOM representation.
         */
        public abstract Element relink(Document document)
                        throws IllegalStateException;
    }
    
    /**
     * A character set defined as enumeration of all the mandatory characters.
     *
     * @see ContentType.Enumeration
     */
    public final static class Enumeration 
                    extends CharacterSetSpecification
    {
        public static final String TAG_NAME = "characterEnumeration";

        /**
         * Use the factory method instead to create a new instance.
         */
        Enumeration(FormDocument document, Element element)
        {
            super(document, element);
            // Each character element adds one set entry. Repeated text values collapse into one
            // entry, although the DOM keeps every element.
            final NodeList stringElements = element.getElementsByTagName("character");
            for (int i = 0; i < stringElements.getLength(); ++i)
            {
                final Element stringElement = (Element)stringElements.item(i);
                final String text = stringElement.getAttribute("text");
                characters.add(text);
            }
        }
        
        /**
         * Factory method to create a new empty character set enumeration.
         */
        public static Enumeration create(FormDocument document)
        {
            final Element element = document.getDOMDocument().createElementNS
            (
                "http://www.zensatro.com/formProcessor/form", TAG_NAME
            );
            return new Enumeration(document, element);
        }
        
        public void addCharacter(String text)
        {
            // A character already in the set changes nothing. While unlinked only the set is
            // updated, and relink() writes it out later.
            if (characters.add(text) && element != null)
            {
                final Element stringElement = element.getOwnerDocument().createElementNS("http://www.zensatro.com/formProcessor/form", "character");
                stringElement.setAttribute("text", text);
                element.appendChild(stringElement);                
            }
        }
        
        public int getCharacterCount()
        {
            return characters.size();
        }
        
        public String getCharacter(int index)
                        throws IndexOutOfBoundsException
        {
            // The index follows HashSet iteration order, which is not insertion order and may
            // shift after addCharacter(). Each call walks the set from the start.
            if (index < 0) throw new IndexOutOfBoundsException();
            final Iterator<String> itr = characters.iterator();
            for (int i = 0; itr.hasNext(); ++i)
            {
                final String string = itr.next();
                if (i == index) return string;
            }
            // Reached when index is at least getCharacterCount().
            throw new IndexOutOfBoundsException();
        }
        
        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this) return true;
            if (!(obj instanceof Enumeration)) return false;
            final Enumeration other = (Enumeration)obj;
            // Two enumerations are equal when they hold the same characters, whatever their order
            // or document.
            return (characters.equals(other.characters));
        }
        
        @Override
        public final int hashCode()
        {
            return characters.hashCode();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final Element relink(Document document)
                        throws IllegalStateException
        {
            // relink() is valid only after unlink(). The new element is built in the given
            // document from the set alone, so the character elements come out in set iteration
            // order.
            if (element != null) throw new IllegalStateException();
            element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
            for (Iterator<String> itr = characters.iterator(); itr.hasNext(); )
            {
                final String text = itr.next();
                final Element stringElement = document.createElementNS
                (
                    "http://www.zensatro.com/formProcessor/form", "character"
                );
                stringElement.setAttribute("text", text);
                element.appendChild(stringElement);                
            }
            return element;
        }
        
        /**
         * String representation of characters.
         */
        private Set<String> characters = new HashSet<String>();
    }
    
    /**
     * A character set defined as a regular expression.
     *
     * <p>The syntax of the regular expression is defined by the regex and is compatible with the regular expression used by 
     * the Java API.</p>
     *
     * @see java.util.regex.Pattern
     * @see ContentType.Pattern
     */
    public final static class Pattern 
                    extends CharacterSetSpecification
    {
        public static final String TAG_NAME = "characterPattern";
        
        /**
         * Use the factory method instead to create a new instance.
         */
        Pattern(FormDocument document, Element element)
        {
            super(document, element);
            regex = element.getAttribute("regex");
        }
        
        /**
         * Factory method to create a new character pattern.
         * 
         * @param regex the regular expression that defines the set of valid character.
         * @returns a new instance of the CharacterSet.Pattern class.
         * @throws PatternSyntaxException if the expression's syntax is invalid.
         * @see java.util.regex.Pattern#compile()
         */
        public final static Pattern create(FormDocument document, String regex)
                throws PatternSyntaxException
        {
            // Compiled only to check the syntax. A bad regex throws before any DOM element is
            // created, and the compiled result is dropped.
            java.util.regex.Pattern.compile(regex);
            
            final Element element = document.getDOMDocument().createElementNS
            (
                "http://www.zensatro.com/formProcessor/form", TAG_NAME
            );
            element.setAttribute("regex", regex);
            return new Pattern(document, element);
        }
        
        /**
         * @return the regular expression that defines this set of characters.
         */
        public final String getRegex()
        {
            return regex;
        }
        
        /**
         * Change the regular expression that defines this character set.
         * 
         * @see java.util.regex.Pattern
         */
        public final void setRegex(String regex)
        {
            // Unlike create(), no syntax check is made here. While unlinked only the field
            // changes.
            if (element != null) element.setAttribute("regex", regex);
            this.regex = regex;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this) return true;
            if (!(obj instanceof Pattern)) return false;
            final Pattern other = (Pattern)obj;
            // Patterns are compared by their text, so two expressions that match the same
            // characters but are written differently are not equal.
            return (getRegex().equals(other.getRegex()));
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public final int hashCode()
        {
            return getRegex().hashCode();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final Element relink(Document document)
        {
            if (element != null) throw new IllegalStateException();
            element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
            element.setAttribute ("regex", regex);                
            return element;
        }

        /**
         * Regular expression.
         */
        private String regex;
    }
    
    /**
     * Tag name of the element used to mark character set elements within the DOM representation of the IBL document.
     */
    public static final String TAG_NAME = "characterSet";
    
    /**
     * Syntax of character set names. The name of a character set can contain only letters and separators.
     */
    public final static String NAME_SYNTAX = "[a-zA-Z]+([_-][a-zA-Z]+)*";
    
    CharacterSet(FormDocument document, Element element)
    {
        super(document, element);
        // getAttribute() returns an empty string for a missing attribute, so the node check keeps
        // "no name" (null) apart from an empty name.
        name = (element.getAttributeNode("name") == null ? null : element.getAttribute("name"));
        // Only the first specification child is used. Any others stay in the DOM but are ignored.
        final List<CharacterSetSpecification> specificationList = getChildElementsByType(CharacterSetSpecification.class);
        if (specificationList.size() > 0)
            specification = specificationList.get(0);
        else
            specification = null;
    }
    
    /**
     * Factory method that create a new character set.
     * 
     * @param name the name to attach to the set of character.
     * @returns a new instance of the CharacterSet class.
     * @throws IllegalArgumentException if the name syntax is not valid.
     */
    public final static CharacterSet create(FormDocument document, String name)
                    throws IllegalArgumentException
    {
        // The whole name must match: runs of letters joined by single '_' or '-' characters. For
        // example "upper_case-x" passes, while "a1", "-a" and "a--b" fail. A null name throws
        // NullPointerException.
        if (!name.matches(NAME_SYNTAX)) throw new IllegalArgumentException("invalid name: syntax error");
        
        final Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        element.setAttribute("name", name);
        return new CharacterSet(document, element);
    }
    
    /**
     * @return the name of this character set.
     */
    public final String getName()
    {
        return name;
    }
    
    /**
     * Change the name of this character set.
     * 
     * @throws IllegalArgumentException if the name is not valid.
     */
    public final void setName(String name)
                    throws IllegalArgumentException
    {
        // Validation comes first, so a rejected name leaves both the DOM and the field unchanged.
        if (!name.matches(NAME_SYNTAX)) throw new IllegalArgumentException("invalid name: syntax error");
        if (element != null) element.setAttribute("name", name);
        this.name = name;
    }
    
    /**
     * @return the specification of this character set (or null if there is no specification yet).
     */
    public CharacterSetSpecification getSpecification()
    {
        return specification;
    }
    
    /**
     * Change the specification of this character set.
     * 
     * @see CharacterSet.Enumeration
     * @see CharacterSet.Pattern
     */
    public final void setSpecification(CharacterSetSpecification specification)
    {
        if (element != null)
        {
            // The old specification element is removed first. This keeps a single specification
            // child in the DOM, and that child is the one the constructor reads back.
            if (this.specification != null) element.removeChild(this.specification.getDOMElement());
            // A null specification is accepted only while unlinked. While linked it throws
            // NullPointerException here.
            element.appendChild(specification.getDOMElement());
        }
        else if (specification != null && specification.getDOMElement() != null)
            specification.unlink();
        this.specification = specification;
    }
    
    /**
     * {@inheritDoc }
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof CharacterSet)) return false;
        final CharacterSet other = (CharacterSet)obj;
        // When either side has a name, the names alone decide. Specifications are compared only
        // when both names are null.
        if (name != null) 
        {
            if (other.name != null)
                return (name.equals(other.name));
            else
                return false;
        }
        else 
        {
            if (other.name != null)
                return false;
        }
        if (specification != null) 
        {
            if (other.specification != null)
                return (specification.equals(other.specification));
            else
                return false;
        }
        else 
        {
            if (other.specification != null)
                return false;
        }
        return true;
    }
    
    /**
     * {@inheritDoc }
     */
    @Override
    public final int hashCode()
    {
        // Starts at 1 and folds in the name, or the specification when there is no name, with a
        // factor of 31. A set named "a" gives 31 * 1 + 97 = 128.
        int code = 1;
        if (name != null) 
            code = 31 * code + name.hashCode();
        if (name == null && specification != null) 
            code = 31 * code + specification.hashCode();
        return code;
    }

    /**
     * {@inheritDoc }
     */
    public final void unlink()
    {
        if (element == null) throw new IllegalStateException();
        // The specification is unlinked too, so a later relink() can rebuild both. The check above
        // runs first, so a set that is already unlinked throws without touching its specification.
        if (specification != null) specification.unlink();
        element = null;
    }

    /**
     * {@inheritDoc }
     */
    public final Element relink(Document document)
                    throws IllegalStateException
    {
        if (element != null) throw new IllegalStateException();
        // A fresh element is created in the target document, and the name and specification are
        // rebuilt from the Java fields. The caller must insert the returned element.
        element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        if (name != null) element.setAttribute("name", name);
        if (specification != null) element.appendChild(specification.relink(document));
        return element;
    }
    
    /**
     * Specification of the character set.
     */
    private CharacterSetSpecification specification;
    
    /**
     * Name of the character set.
     */
    private String name;
}
