/*
 * Abstract base for linguistic resources; its package-private constructor only forwards the engine
 * and native reference to Resource.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public abstract class LinguisticKnowledge extends Resource
{
	// Helper for derived class instantiation
	LinguisticKnowledge(Engine parent, int reference) throws NullPointerException, IllegalArgumentException
	{
		super(parent, reference);
	}
}
