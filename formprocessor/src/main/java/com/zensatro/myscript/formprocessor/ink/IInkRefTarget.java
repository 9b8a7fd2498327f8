package com.zensatro.myscript.formprocessor.ink;

/**
 * Interface for objects that can be the target of references created by {@link InkRef} instances.<br>
 * An ink reference is created for an {@link IInkRefTarget} instance that contains strokes:<br>
 * 1- when an {@link InkRef} instance is created, it is associated with the {@link IInkRefTarget} instance;<br>
 * 2- as long as the object associated with the {@link InkRef} instance is the same, strokes and points can be added to
 * the {@link InkRef} instance.
 * 
 * @see Ink
 * @see InkRef
 * @see InkSession
 * @see InkStroke
 */
public interface IInkRefTarget
{
	/**
	 * Returns the number of strokes.
	 * 
	 * @return The number of strokes.
	 */
	public int getStrokeCount();

	/**
	 * Returns a specific stroke.
	 * 
	 * @param index The index of the stroke, in the range {@code 0..getStrokeCount()-1}.
	 * @return The stroke at the specified index.
	 * @throws IndexOutOfBoundsException The {@code index} argument is out of range.
	 */
	public IInkStroke getStroke( int index )
	throws IndexOutOfBoundsException;

	/**
	 * Returns the index of a specific stroke.
	 * 
	 * @param stroke The stroke to look for.
	 * @return The index of the stroke, -1 if it was absent.
	 */
	public int indexOfStroke( IInkStroke stroke );
}
