package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The kind of an input unit of a structured input, as the form model names them: one character,
 * one line of text, or several lines.
 */
public final class InputUnit extends TypeSafeEnum
{
	public static final InputUnit CHAR = new InputUnit();
	public static final InputUnit SINGLE_LINE_TEXT = new InputUnit();
	public static final InputUnit MULTI_LINE_TEXT = new InputUnit();

	private InputUnit() {
	}

	private static final long serialVersionUID = 1L;
}
