package com.zensatro.myscript.formprocessor.ink;

/**
 * Each call returns a new serializer, so writers never share tables.
 */
public class InkWriterFactory {
	public static IInkWriter newInkWriter() {
		return new InkSerializationManager();
	}
}
