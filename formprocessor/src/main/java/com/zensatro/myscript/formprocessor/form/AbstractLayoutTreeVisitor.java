package com.zensatro.myscript.formprocessor.form;

/**
 * Abstract implementation of ILayoutVisitor.
 * 
 * <p>This is a convenient base class for visitors that need to visit each node of a layout tree. Indeed, this implementation
 * visits recursively each part of a layout tree according to the visitor pattern.</p>
 * 
 * <p>The visit() methods traverse recursively the composite structure to call the open() and close() method of each 
 * visited node.</p>
 * 
 * <p>Sub classes are only required to implement the open() or close() methods of interest while work will be done 
 * while visiting nodes.</p>
 */
public abstract class AbstractLayoutTreeVisitor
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
        // When open() returns false, neither the children nor close() are visited, so close() runs
        // only for nodes whose open() returned true.
        if (open(layoutComposite))
        {
            // Children are taken in index order, and each accept() dispatches to the overload for
            // the child's own type, so the walk is depth-first.
            for (int i = 0; i < layoutComposite.getChildLayoutComponentCount(); ++i)
                layoutComposite.getChildLayoutComponent(i).accept(this);
            // close() runs after the whole subtree has been visited, which gives subclasses a
            // post-order hook.
            close(layoutComposite);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Group group)
    {
        if (open(group))
        {
            for (int i = 0; i < group.getChildLayoutComponentCount(); ++i)
                group.getChildLayoutComponent(i).accept(this);
            close(group);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Area area)
    {
        if (open(area))
        {
            for (int i = 0; i < area.getChildLayoutComponentCount(); ++i)
                area.getChildLayoutComponent(i).accept(this);
            close(area);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Page page)
    {
        if (open(page))
        {
            for (int i = 0; i < page.getChildLayoutComponentCount(); ++i)
                page.getChildLayoutComponent(i).accept(this);
            close(page);
        }
    }
    
    /**
     * Start visiting a layout composite.
     * 
     * @param layoutComposite the layout composite to visit.
     * @return true to visit the elements enclosed by the layout composite, false to skip them.
     */
    public boolean open(ILayoutComposite layoutComposite)
    {
        // A composite that is also a component is passed to visit(ILayoutComponent) before its
        // children. A subclass that overrides only that method therefore still sees it.
        if (layoutComposite instanceof ILayoutComponent)
            visit((ILayoutComponent)layoutComposite);
        return true;
    }
    
    /**
     * Stop visiting a layout composite.
     * 
     * @param layoutComposite the layout composite to visit.
     */
    public void close(ILayoutComposite layoutComposite)
    {
    }    
    
    /**
     * Start visiting a group.
     * 
     * @param group the group to visit.
     * @return true to visit the elements enclosed by the group, false to skip them.
     */
    public boolean open(Group group)
    {
        // The cast selects the ILayoutComposite overload. Without it this method would call itself
        // forever.
        return open((ILayoutComposite)group);
    }

    /**
     * Stop visiting a group.
     * 
     * @param group the group to visit.
     */
    public void close(Group group)
    {
        close((ILayoutComposite)group);
    }    
    
    /**
     * Start visiting an areas.
     * 
     * @param area the area to visit.
     * @return true to visit the elements enclosed by the area, false to skip them.
     */
    public boolean open(Area area)
    {
        return open((ILayoutComposite)area);
    }

    /**
     * Stop visiting an area.
     * 
     * @param area the area to visit.
     */
    public void close(Area area)
    {
        close((ILayoutComposite)area);
    }    
    
    /**
     * Start visiting a page.
     * 
     * @param page the page to visit.
     * @return true to visit the elements enclosed by the page, false to skip them.
     */
    public boolean open(Page page)
    {
        // A page goes through the Area overloads, so overrides of open(Area) and close(Area) also
        // apply to pages.
        return open((Area)page);
    }

    /**
     * Stop visiting a page.
     * 
     * @param page the page to visit.
     */
    public void close(Page page)
    {
        close((Area)page);
    }   
}
