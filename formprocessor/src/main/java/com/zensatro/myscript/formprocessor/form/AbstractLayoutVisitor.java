package com.zensatro.myscript.formprocessor.form;

/**
 * Abstract implementation of ILayoutVisitor.
 * 
 * <p>This is a convenient base class for complete visitors. Indeed, this implementation dispatches directly 
 * to visit(ILayoutComponent) or visit(ILayoutComposite) method according to the type of the visited form element.</p>
 * 
 * <p>Sub-classes are only required to override the methods of interest.</p>
 */
public abstract class AbstractLayoutVisitor 
                implements ILayoutVisitor
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(ILayoutComponent layoutComponent)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(ILayoutComposite layoutComposite)
    {
        // Only the node itself is reported. This visitor never descends into children.
        if (layoutComposite instanceof ILayoutComponent)
            visit((ILayoutComponent)layoutComposite);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Group group)
    {
        visit((ILayoutComposite)group);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Area area)
    {
        visit((ILayoutComposite)area);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Page page)
    {
        // A page is handled as an area, and then as a composite.
        visit((Area)page);
    }
}
