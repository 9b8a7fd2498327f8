/*
 * Vocabulary subclass with no create method, so only code in this package can construct it,
 * through the package-private constructor.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public final class OutOfLexicon extends Vocabulary
{
	OutOfLexicon(Engine parent, int reference) throws NullPointerException, IllegalArgumentException
	{
		super(parent, reference);
	}
}
