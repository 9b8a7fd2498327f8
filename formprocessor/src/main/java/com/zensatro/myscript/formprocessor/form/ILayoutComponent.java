package com.zensatro.myscript.formprocessor.form;

/**
 * Implementations call the ILayoutVisitor overload that matches their own type.
 */
public interface ILayoutComponent {

	/**
	 * Accepts the specified layout visitor.
	 * @param layoutVisitor the layout visitor.
	 */
	public void accept(ILayoutVisitor layoutVisitor);
}
