package com.zensatro.myscript.formprocessor.form;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Area is a composite layout element. It encloses a set of layout elements defined by its shape and, optionally, a set 
 * of properties.
 */
public class Area 
                extends LayoutComposite
{
    /**
     * Tag name of the element used to mark area elements within the DOM representation of the IBL document.
     */
    public static final String TAG_NAME = "area";
    
    /**
     * Shape of the area.
     */
    private Shape shape;
    
    /**
     * Additional properties attached to this area.
     */
    private final Properties properties;
        
    /**
     * Constructor.
     * 
     * @param document the form document to which this area belongs to.
     * @param element a 'area' node.
     */
    Area(FormDocument document, Element element)
    {
        // The element must already hold exactly one shape child. The assert checks this only when
        // assertions are enabled.
        super(document, element);
        final List<Shape> shapes = getChildElementsByType(Shape.class);
        assert shapes.size() == 1;
        // With no shape child this throws IndexOutOfBoundsException. With several, the first one
        // is kept.
        shape = shapes.get(0);
        properties = new Properties(element);
    }
    
    /**
     * Create a new area within a form document.
     * 
     * @param document the form document in which the new area must be created.
     * @param shape the shape of the area.
     * @returns a new instance of the Area class.
     * @throws NullPointerException is thrown if the shape parameter is null or if the document parameter is null.
     */
    public final static Area create(FormDocument document, Shape shape)
                    throws NullPointerException
    {
        if (document == null) throw new NullPointerException("invalid document, null is not allowed");
        if (shape == null) throw new NullPointerException("invalid shape, null is not allowed");
        
        final Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
        // The shape is attached before construction because the constructor requires it as a child
        // element.
        element.appendChild(shape.getDOMElement());
        
        return new Area(document, element);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(ILayoutVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * @inheritDoc
     */
    public final Properties getProperties()
    {
        return properties;
    }

    /**
     * @return the shape of this area object.
     */
    public final Shape getShape()
    {
        return shape;
    }
    
    /**
     * Change the position of the area.
     * 
     * @param x the new left horizontal coordinate of the area.
     * @param y the new top vertical coordinate of the area.
     */
    public final void move(float x, float y)
    {
        // Position and size live only in the shape. The area keeps no coordinates of its own, so
        // the move and resize methods just delegate.
        shape.setPosition(x, y);
    }
    
    /**
     * Change the position of the area.
     * 
     * @param x the new left horizontal coordinate of the area.
     * @param y the new top vertical coordinate of the area.
     * @param w the new width of the area.
     * @param h the new height of the area.
     */
    public final void move(float x, float y, float w, float h)
    {
        shape.setPosition(x, y, w, h);
    }

    /**
     * Change the size of the area.
     * 
     * @param w the new width of the area.
     * @param h the new height of the area.
     */
    public final void resize(float w, float h)
    {
        shape.setSize(w, h);
    }
}
