package com.zensatro.myscript.formprocessor.form;

public interface ILayoutComposite {

	/**
	 * Gets the number of layout components (direct children of this composite).
	 * @return The number of layout components (direct children of this composite).
	 */
	public int getChildLayoutComponentCount();
	
	/**
	 * Valid indexes run from 0 to getChildLayoutComponentCount() minus one; any other index throws
	 * IndexOutOfBoundsException.
	 */
	public ILayoutComponent getChildLayoutComponent(int index) throws IndexOutOfBoundsException;
	
	/**
	 * Accepts the specified layout visitor.
	 * @param layoutVisitor the layout visitor.
	 */
	public void accept(ILayoutVisitor layoutVisitor);
	
}
