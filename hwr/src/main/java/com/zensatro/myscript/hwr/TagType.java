/*
 * Exposes a fixed set of tag-kind constants built on TypeSafeEnum, each created once when the
 * class initializes, so every caller sees the same instances.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_TAG_TYPE;

/**
 * The kinds of tag an ink tagger detects, each wrapping the native constant of the same name.
 * The private constructor prevents any other instances.
 */
public final class TagType extends TypeSafeEnum
{
	/**
	 * A new kind needs its own field here, wrapping the matching VO_TAG_TYPE constant, because the
	 * constructor cannot be reached from outside this class.
	 */
	public static final TagType TEXT_LINE = new TagType(VO_TAG_TYPE.TEXT_LINE);
	public static final TagType TEXT_BLOCK = new TagType(VO_TAG_TYPE.TEXT_BLOCK);
	public static final TagType CORRECTION_BLOCK = new TagType(VO_TAG_TYPE.CORRECTION_BLOCK);
	public static final TagType ERASURE = new TagType(VO_TAG_TYPE.ERASURE);
	public static final TagType ERASED_TEXT = new TagType(VO_TAG_TYPE.ERASED_TEXT);
	public static final TagType STRIKETHROUGH = new TagType(VO_TAG_TYPE.STRIKETHROUGH);
	public static final TagType DOUBLE_STRIKETHROUGH = new TagType(VO_TAG_TYPE.DOUBLE_STRIKETHROUGH);
	public static final TagType CROSS_OUT = new TagType(VO_TAG_TYPE.CROSS_OUT);
	public static final TagType SCRATCH_OUT = new TagType(VO_TAG_TYPE.SCRATCH_OUT);
	public static final TagType INSERTED_TEXT = new TagType(VO_TAG_TYPE.INSERTED_TEXT);
	public static final TagType MISSING_PEN_LIFT = new TagType(VO_TAG_TYPE.MISSING_PEN_LIFT);
	public static final TagType EMPHASIZED_CHARACTER = new TagType(VO_TAG_TYPE.EMPHASIZED_CHARACTER);

	/**
	 * Fixed so that serialized constants stay compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Accepts any TypeSafeEnum, so which native constant a field wraps is set only by that field's
	 * initializer above.
	 */
	private TagType(TypeSafeEnum value)
	{
		super(value);
	}
}
