/*
 * Read-only wrapper over a native recognition result that answers resemblance-score and candidate
 * queries through one shared invoker; only code in this package creates instances.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.hwr.IRecognitionResultInvoker;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;

public final class RecognitionResult extends EngineObject
{
	private static final IRecognitionResultInvoker iRecognitionResultInvoker = new IRecognitionResultInvoker();

	/**
	 * ServiceInitializer.initialize runs once when the class is loaded, before any instance method
	 * can reach the invoker.
	 */
	static
	{
		ServiceInitializer.initialize();
	}

	public final float getResemblanceScore() throws IllegalStateException
	{
		return iRecognitionResultInvoker.getResemblanceScore(this);
	}

	public final CandidateIterator getCandidates() throws IllegalStateException
	{
		return iRecognitionResultInvoker.getCandidates(this);
	}

	RecognitionResult(Engine parent, int reference) throws NullPointerException, IllegalArgumentException
	{
		super(parent, reference);
	}
}
