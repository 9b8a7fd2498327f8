/*
 * Layout visitor callbacks: Group.accept calls visit(Group), LayoutComposite.accept calls
 * visit(ILayoutComposite), and LayoutComponent.accept calls visit(ILayoutComponent).
 */
package com.zensatro.myscript.formprocessor.form;

public interface ILayoutVisitor {

	public void visit(ILayoutComponent layoutComponent);
	
	public void visit(ILayoutComposite layoutComposite);
	
	public void visit(Group group);

	public void visit(Area area);
	
	public void visit(Page page);
}
