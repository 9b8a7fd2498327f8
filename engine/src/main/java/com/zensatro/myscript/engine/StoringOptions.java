package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * How EngineObject.store writes an object. The value is passed to the engine as is.
 */
public final class StoringOptions extends TypeSafeEnum
{
	/** Stores the object plainly. */
	public static final StoringOptions DEFAULT = new StoringOptions();

	private StoringOptions() {
	}

	private static final long serialVersionUID = 1L;
}
