package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Recommendations given to the engine on the handwriting of a structured input. The value is
 * passed to the engine as a set of flags.
 */
public final class HandwritingRecommendations extends TypeSafeEnum
{
	/** No recommendation. */
	public static final HandwritingRecommendations NONE = new HandwritingRecommendations();

	private HandwritingRecommendations() {
	}

	private static final long serialVersionUID = 1L;
}
