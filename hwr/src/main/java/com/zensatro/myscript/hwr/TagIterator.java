package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;

/**
 * Cursor over the tags of a TagList. Only its invoker names it: no object type of this version
 * implements the tagger, so nothing creates one yet.
 */
public final class TagIterator extends Iterator
{
	TagIterator(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}
}
