package com.zensatro.myscript.formprocessor.ink;

/**
 * Factory for creating an instance of a reader for {@link Ink} instances.
 */
public class InkReaderFactory
{
	/**
	 * Creates a new instance of the standard reader for {@link Ink} instances.
	 * 
	 * @return The new instance of the standard reader for {@link Ink} instances.
	 */
	public static IInkReader newInkReader()
	{
		return new InkSerializationManager();
	}
}
