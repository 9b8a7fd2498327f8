package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

/**
 * The tags an ink tagger found. Only its invoker names it: no object type of this version
 * implements the tagger, so nothing creates one yet.
 */
public final class TagList extends EngineObject
{
	TagList(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}
}
