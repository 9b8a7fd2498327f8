/*
 * Defines three recognition-mode constants, all built with the private no-argument constructor, so
 * each takes its value from TypeSafeEnum and no other instance can be made.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_RECOGNITION_MODE extends TypeSafeEnum
{
	public static final VO_RECOGNITION_MODE VO_AUTO = new VO_RECOGNITION_MODE();
	public static final
	VO_RECOGNITION_MODE VO_ASYNCHRONOUS= new VO_RECOGNITION_MODE();
	public static final
	VO_RECOGNITION_MODE VO_SYNCHRONOUS = new VO_RECOGNITION_MODE();

	private VO_RECOGNITION_MODE() {
	}
	
	private static final long serialVersionUID = 1L;
}
