/*
 * Defines a closed set of twelve tag kinds as shared constants built on TypeSafeEnum, so callers
 * compare against these instances instead of creating their own.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_TAG_TYPE extends TypeSafeEnum {

	/**
	 * Private constructors mean the twelve constants below are the only instances the class itself
	 * creates.
	 */
	private VO_TAG_TYPE() {
	}

	/**
	 * Hands an explicit number to the base class constructor.
	 */
	private VO_TAG_TYPE(int n) {
		super(n);
	}
  
	public static final VO_TAG_TYPE TEXT_LINE = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE TEXT_BLOCK = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE CORRECTION_BLOCK = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE ERASURE = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE ERASED_TEXT = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE STRIKETHROUGH = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE DOUBLE_STRIKETHROUGH = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE CROSS_OUT = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE SCRATCH_OUT = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE INSERTED_TEXT = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE MISSING_PEN_LIFT = new VO_TAG_TYPE();
	public static final VO_TAG_TYPE EMPHASIZED_CHARACTER = new VO_TAG_TYPE();
	
	/**
	 * Fixes the serialization version so later edits to this class don't change it.
	 */
	static private final long serialVersionUID = 1L;
}
