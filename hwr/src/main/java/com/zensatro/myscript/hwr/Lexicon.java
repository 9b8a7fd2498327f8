/*
 * Wraps a native lexicon, a word list that callers fill with addWord, compile, and then query for
 * its word count, its maximum word length and, through getWords, the words themselves. create
 * builds a native initializer carrying the word-retrieval flag and passes it to the library, whose
 * returned integer reference backs the wrapper. Unlike LexicalUnit, compilation can be reversed
 * here, through the shared compilable invoker. The two property getters read native values
 * directly through the library into UInt32 holders.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.ICompilable;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.ICompilableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.hwr.ILexiconInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_LEX_PROP;
import com.zensatro.myscript.internal.hwr.voLexiconInitializer;

public final class Lexicon extends Vocabulary implements ICompilable
{
	private static final ILexiconInvoker iLexiconInvoker = new ILexiconInvoker();
	private static final ICompilableInvoker iCompilableInvoker = new ICompilableInvoker();

	/**
	 * Word retrieval stays off unless requested through the two-argument overload.
	 */
	public static final Lexicon create(Engine parent) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
	{
		return create(parent, false);
	}

	public static final Lexicon create(Engine parent, boolean enableWordRetrieval) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
	{
		// Checked before the initializer is built, so a null parent never reaches
		// parent.getNativeReference().
		if (parent == null)
		{
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		final voLexiconInitializer initializer = new voLexiconInitializer();
		// The native initializer stores the flag as an integer, so true becomes 1 and false
		// becomes 0.
		initializer.enableWordRetrieval.set(enableWordRetrieval ? 1 : 0);

		// The initializer is passed to the library by pointer, together with the engine reference
		// and the VO_Lexicon type value.
		return new Lexicon(parent, Library.createObject(parent.getNativeReference(), VO_HWR_T.VO_Lexicon.getValue(), new Pointer(initializer)));
	}

	// ICompilable inheritance
	@Override
	public final boolean isCompiled() throws IllegalStateException
	{
		return iCompilableInvoker.isCompiled(this);
	}

	@Override
	// Javadoc not necessary
	public final void compile() throws IllegalStateException
	{
		this.compile(null);
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final void compile(IProgress iProgress) throws IllegalStateException, CanceledException
	{
		iCompilableInvoker.compile(this, iProgress);
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final void decompile() throws InvalidOperationException, IllegalStateException, NotCompiledException, ModificationAccessDeniedException
	{
		this.decompile(null);
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final void decompile(IProgress iProgress) throws InvalidOperationException, IllegalStateException, NotCompiledException, ModificationAccessDeniedException, CanceledException
	{
		// Unlike LexicalUnit, this forwards to the shared invoker rather than refusing, and
		// declares NotCompiledException for a lexicon that has not been compiled.
		iCompilableInvoker.decompile(this, iProgress);
	}

	public final void addWord(String string) throws IllegalStateException, NullPointerException, IllegalArgumentException
	{
		iLexiconInvoker.addWord(this, string);
	}

	public final void addWord(Charset charset, byte[] word) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException
	{
		iLexiconInvoker.addWord(this, charset, word);
	}

	/**
	 * Declares NotCompiledException, so producing the iterator is tied to the lexicon's compiled
	 * state.
	 */
	public final WordIterator getWords() throws IllegalStateException, InvalidOperationException, NotCompiledException
	{
		return iLexiconInvoker.getWords(this);
	}

	public final int getWordCount() throws IllegalStateException
	{
		final UInt32 wordCount = new UInt32();
		// Reads the property through the engine's and this object's native references into a fresh
		// UInt32 holder wrapped in a Pointer.
		Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_LEX_PROP.VO_WORD_COUNT.getValue(), new Pointer(wordCount));
		// The unsigned native count is narrowed to the int return type with a cast.
		return (int) wordCount.get();
	}

	public final int getMaxWordLength() throws IllegalStateException
	{
		final UInt32 maxWordLength = new UInt32();
		// This reads the VO_MAX_WORD_LENGTH property into the UInt32.
		Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_LEX_PROP.VO_MAX_WORD_LENGTH.getValue(), new Pointer(maxWordLength));
		// Uses the same narrowing cast to int as getWordCount.
		return (int) maxWordLength.get();
	}

	Lexicon(Engine parent, int reference) throws NullPointerException, IllegalArgumentException
	{
		super(parent, reference);
	}
}
