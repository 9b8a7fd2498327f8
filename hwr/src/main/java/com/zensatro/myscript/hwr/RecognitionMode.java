/*
 * Type-safe enumeration of three recognition modes, each wrapping the matching native
 * VO_RECOGNITION_MODE value; the private constructor means no other instances can be made.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_RECOGNITION_MODE;

public final class RecognitionMode extends TypeSafeEnum
{
	public static final RecognitionMode AUTO = new RecognitionMode(VO_RECOGNITION_MODE.VO_AUTO);
	public static final RecognitionMode ASYNCHRONOUS = new RecognitionMode(VO_RECOGNITION_MODE.VO_ASYNCHRONOUS);
	public static final RecognitionMode SYNCHRONOUS = new RecognitionMode(VO_RECOGNITION_MODE.VO_SYNCHRONOUS);

	private static final long serialVersionUID = 1L;

	private RecognitionMode(TypeSafeEnum value)
	{
		super(value);
	}
}
