/*
 * Visitor with one visit overload per shape class: Ellipse, Polygon, Rectangle.
 */
package com.zensatro.myscript.formprocessor.form;

public interface IShapeVisitor {

	public void visit(Ellipse ellipse);
	
	public void visit(Polygon polygon);
	
	public void visit(Rectangle rectangle);
}
