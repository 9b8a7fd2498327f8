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
 * Content type.
 */
public class ContentType 
                extends FormElement
{
    /**
     * Content type specification.
     */
    public static abstract class ContentSpecification
                    extends FormElement
    {
        /**
         * Specifications keep their content in Java fields alongside the DOM. element is null
         * while unlinked.
         */
        protected ContentSpecification(FormDocument document, Element element)
        {
            super(document, element);
        }

        /**
         * { @inheritDoc }
         */
        public final void unlink()
                        throws IllegalStateException
        {
            // unlink() is allowed once per link. Calling it again before relink() throws.
            if (element == null) throw new IllegalStateException();
            element = null;
        }
        
        /**
         * { @inheritDoc }
         */
        public abstract Element relink(Document document)
                        throws IllegalStateException;
    }
    
    /**
     * String enumeration for a content type.
     */
    public final static class Enumeration 
                    extends ContentSpecification
    {
        public static final String TAG_NAME = "stringEnumeration";

        /**
         * Use the factory method instead to create a new instance.
         */
        Enumeration(FormDocument document, Element element)
        {
            super(document, element);
            // Each string element adds one set entry. Repeated text values become a single entry,
            // while the DOM still holds them all.
            final NodeList stringElements = element.getElementsByTagName("string");
            for (int i = 0; i < stringElements.getLength(); ++i)
            {
                final Element stringElement = (Element)stringElements.item(i);
                final String text = stringElement.getAttribute("text");
                strings.add(text);
            }
        }
        
        /**
         * Creates an empty string enumeration.
         */
        public static Enumeration create(FormDocument document)
        {
            final Element element = document.getDOMDocument().createElementNS
            (
                "http://www.zensatro.com/formProcessor/form", TAG_NAME
            );
            return new Enumeration(document, element);
        }
        
        public void addString(String text)
        {
            // A string already in the set is ignored. Without a linked element only the set
            // changes, and relink() writes it out later.
            if (strings.add(text) && element != null)
            {
                final Element stringElement = element.getOwnerDocument().createElementNS("http://www.zensatro.com/formProcessor/form", "string");
                stringElement.setAttribute("text", text);
                element.appendChild(stringElement);                
            }
        }
        
        public int getStringCount()
        {
            return strings.size();
        }
        
        public String getString(int index)
                        throws IndexOutOfBoundsException
        {
            // Index positions follow HashSet iteration, not insertion order, and may change after
            // addString(). The set is walked from the start on every call.
            if (index < 0) throw new IndexOutOfBoundsException();
            final Iterator<String> itr = strings.iterator();
            for (int i = 0; itr.hasNext(); ++i)
            {
                final String string = itr.next();
                if (i == index) return string;
            }
            // Thrown when index is at least getStringCount().
            throw new IndexOutOfBoundsException();
        }
        
        /**
         * { @inheritDoc }
         */
        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this) return true;
            if (!(obj instanceof Enumeration)) return false;
            final Enumeration other = (Enumeration)obj;
            // Equal when both hold the same strings, in any order.
            return (strings.equals(other.strings));
        }
        
        /**
         * { @inheritDoc }
         */
        @Override
        public final int hashCode()
        {
            return strings.hashCode();
        }

        /**
         * { @inheritDoc }
         */
        @Override
        public final Element relink(Document document)
                        throws IllegalStateException
        {
            // Must follow unlink(). The rebuilt element reflects only the set, in its iteration
            // order.
            if (element != null) throw new IllegalStateException();
            element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
            for (Iterator<String> itr = strings.iterator(); itr.hasNext(); )
            {
                final String text = itr.next();
                final Element stringElement = document.createElementNS
                (
                    "http://www.zensatro.com/formProcessor/form", "string"
                );
                stringElement.setAttribute("text", text);
                element.appendChild(stringElement);                
            }
            return element;
        }
        
        /**
         * Set of strings.
         */
        private Set<String> strings = new HashSet<String>();
    }
    
    /**
     * String pattern for a content type.
     */
    public final static class Pattern 
                    extends ContentSpecification
    {
        public static final String TAG_NAME = "stringPattern";
        
        /**
         * Use the factory method instead to create a new instance.
         */
        Pattern(FormDocument document, Element element)
        {
            super(document, element);
            regex = element.getAttribute("regex");
        }
        
        /**
         * Factory method that creates a new ContentType.Pattern instance.
         * 
         * @param regex the regular expression.
         * @returns the newly created ContentType.Pattern instance.
         * 
         * @throws PatternSyntaxException if the expression's syntax is invalid.
         * 
         * @see java.util.regex.Pattern#compile()
         */
        public final static Pattern create(FormDocument document, String regex)
                throws PatternSyntaxException
        {
            // Compiled only to check the syntax. An invalid regex throws before anything is added
            // to the DOM.
            java.util.regex.Pattern.compile(regex);
            
            final Element element = document.getDOMDocument().createElementNS
            (
                "http://www.zensatro.com/formProcessor/form", TAG_NAME
            );
            element.setAttribute("regex", regex);
            return new Pattern(document, element);
        }
        
        /**
         * Returns the regular expression that describes the content type.
         */
        public final String getRegex()
        {
            return regex;
        }
        
        /**
         * Change the regular expression that describes the content type.
         * 
         * @see java.util.regex.Pattern
         */
        public final void setRegex(String regex)
        {
            // Unlike create(), no syntax check is made here. While unlinked only the field is
            // updated.
            if (element != null) element.setAttribute("regex", regex);
            this.regex = regex;
        }
        
        /**
         * { @inheritDoc }
         */
        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this) return true;
            if (!(obj instanceof Pattern)) return false;
            final Pattern other = (Pattern)obj;
            // Compared by expression text, not by the strings the expressions accept.
            return (getRegex().equals(other.getRegex()));
        }
        
        /**
         * { @inheritDoc }
         */
        @Override
        public final int hashCode()
        {
            return getRegex().hashCode();
        }

        /**
         * { @inheritDoc }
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
     * Tag name of the element used to mark content type elements within the DOM representation of the IBL document.
     */
    public static final String TAG_NAME = "contentType";
    
    /**
     * Syntax of high-level content type names. The name of a content type can contain only letters and operators, for
     * example: 'numeric-sign'.
     */
    public final static String NAME_SYNTAX = 
        "([a-zA-Z]+(_[a-zA-Z]+)*)([-+][a-zA-Z]+(_[a-zA-Z]+)*)*";
    
    ContentType(FormDocument document, Element element)
    {
        super(document, element);
        // The node check separates an absent name, kept as null, from an empty one, because
        // getAttribute() returns an empty string when the attribute is missing.
        name = (element.getAttributeNode("name") == null ? null : element.getAttribute("name"));
        // Only the first specification child is read. Later ones are left in the DOM unused.
        final List<ContentSpecification> specificationList = getChildElementsByType(ContentSpecification.class);
        if (specificationList.size() > 0)
            specification = specificationList.get(0);
        else
            specification = null;
    }
    
    /**
     * Factory method that create a new named content type.
     * 
     * @param name the name to attach to the content type.
     * @returns a new instance of the ContentType class.
     * @throws IllegalArgumentException if the content type name is not valid.
     */
    public final static ContentType create(FormDocument document, String name)
                    throws IllegalArgumentException
    {
        // The whole name must match. Letter runs joined by '_' form a word, and words are joined
        // by '-' or '+'. "numeric-sign" and "a_b+c" pass, while "a-_b", "a1" and "+a" fail. A null
        // name throws NullPointerException.
        if (!name.matches(NAME_SYNTAX)) throw new IllegalArgumentException("invalid name: syntax error");
        
        final Element element = document.getDOMDocument().createElementNS
        (
            "http://www.zensatro.com/formProcessor/form", TAG_NAME
        );
        element.setAttribute("name", name);
        return new ContentType(document, element);
    }
    
    /**
     * Retrieves the name of this content type.
     */
    public final String getName()
    {
        return name;
    }
    
    /**
     * Change the name of this content type.
     * 
     * @throws IllegalArgumentException if the content type name is not valid.
     */
    public final void setName(String name)
                    throws IllegalArgumentException
    {
        // The name is checked before either the DOM or the field changes.
        if (!name.matches(NAME_SYNTAX)) throw new IllegalArgumentException("invalid name: syntax error");
        if (element != null) element.setAttribute("name", name);
        this.name = name;
    }
    
    /**
     * Returns the content specification of this content type.
     * 
     * @returns the content specification of this content type or null if the specification is not yet defined.
     * 
     * @see ContentType.ContentSpecification
     * @see ContentType.Enumeration
     * @see ContentType.Pattern
     */
    public ContentSpecification getSpecification()
    {
        return specification;
    }
    
    /**
     * Change the content specification of this content type.
     * 
     * @see ContentType.ContentSpecification
     * @see ContentType.Enumeration
     * @see ContentType.Pattern
     */
    public final void setSpecification(ContentSpecification specification)
    {
        if (element != null)
        {
            // Removing the old element first keeps exactly one specification child in the DOM.
            if (this.specification != null) element.removeChild(this.specification.getDOMElement());
            // While linked, a null specification throws NullPointerException here. While unlinked,
            // null is stored as is.
            element.appendChild(specification.getDOMElement());
        }
        else if (specification != null && specification.getDOMElement() != null)
            specification.unlink();
        this.specification = specification;
    }
    
    /**
     * { @inheritDoc }
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof ContentType)) return false;
        final ContentType other = (ContentType)obj;
        // A name on either side settles the result alone. Specifications matter only when both are
        // unnamed.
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
     * { @inheritDoc }
     */
    @Override
    public final int hashCode()
    {
        // For example, name "a" and no specification give 31 * 1 + 97 = 128.
        int code = 1;
        if (name != null) 
            code = 31 * code + name.hashCode();
        else if (specification != null) 
            code = 31 * code + specification.hashCode();
        return code;
    }

    /**
     * { @inheritDoc }
     */
    public final void unlink()
    {
        if (element == null) throw new IllegalStateException();
        // The specification is unlinked as well, so relink() can rebuild the whole subtree. A type
        // that is already unlinked throws before reaching it.
        if (specification != null) specification.unlink();
        element = null;
    }

    /**
     * { @inheritDoc }
     */
    public final Element relink(Document document)
                    throws IllegalStateException
    {
        if (element != null) throw new IllegalStateException();
        // The new element belongs to the given document, and the caller inserts it.
        element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        if (name != null) element.setAttribute("name", name);
        if (specification != null) element.appendChild(specification.relink(document));
        return element;
    }
    
    /**
     * Specification of the content type.
     */
    private ContentSpecification specification;
    
    /**
     * Name of the content type.
     */
    private String name;
}
