/*
 * Wraps a native lexical-unit object owned by an engine, letting callers build it from named
 * regular expressions, one main regular expression and imported vocabularies, then compile it. The
 * static create method checks the parent, asks the native library for a new object and hands the
 * integer reference it returns to the package-private constructor. Every define and import method
 * forwards to one shared invoker, and each overload without a weight passes 0.0f to its weighted
 * twin. String overloads and Charset-plus-bytes overloads reach different invoker methods.
 * Compilation goes through a second shared invoker, while the reverse operation is always refused.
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
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.ICompilableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.ILexicalUnitInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class LexicalUnit extends Vocabulary implements ICompilable
{
	/**
	 * One invoker instance serves every LexicalUnit, so each call passes the target object as its
	 * first argument.
	 */
	private static final ICompilableInvoker iCompilableInvoker = new ICompilableInvoker();
	private static final ILexicalUnitInvoker iLexicalUnitInvoker = new ILexicalUnitInvoker();

	/**
	 * Returns a new wrapper around a freshly created native object; LimitExceededException and
	 * OutOfMemoryException are declared for the native creation step.
	 */
	public static final LexicalUnit create(Engine parent) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
	{
		// Checked here so a null parent fails with an explicit message before
		// parent.getNativeReference() is reached.
		if (parent == null)
		{
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		// The engine's native reference and the VO_LexicalUnit type value tell the library what to
		// create; the int it returns becomes this wrapper's reference.
		return new LexicalUnit(parent, Library.createObject(parent.getNativeReference(), VO_HWR_T.VO_LexicalUnit.getValue()));
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final boolean isCompiled() throws IllegalStateException
	{
		// Answers by asking the shared compilable invoker about this object's native resource.
		return iCompilableInvoker.isCompiled(this);
	}

	@Override
	// Javadoc not necessary
	public final void compile() throws IllegalStateException
	{
		// Passing null means no progress listener is supplied.
		this.compile(null);
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final void compile(IProgress iProgress) throws IllegalStateException, CanceledException
	{
		// Forwards this object and the optional progress listener, which may be null as the
		// no-argument overload shows.
		iCompilableInvoker.compile(this, iProgress);
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final void decompile() throws IllegalStateException, InvalidOperationException
	{
		// Delegates with a null progress listener, so both overloads end in the same refusal
		// below.
		this.decompile(null);
	}

	// ICompilable inheritance
	@Override
	// Javadoc not necessary
	public final void decompile(IProgress iProgress) throws IllegalStateException, InvalidOperationException
	{
		// The disposal check comes first, so its outcome takes precedence over the refusal; a call
		// that gets past it always ends in InvalidOperationException.
		this.checkDisposed();
		throw new InvalidOperationException("cannot decompile a LexicalUnit resource");
	}

	/**
	 * Defines a named expression with a weight; name, regex and weight go to the invoker
	 * unchanged, and the Regex exceptions in the throws list name the parse failures declared for
	 * the pattern.
	 */
	public final void defineRegex(String name, String regex, float weight) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		iLexicalUnitInvoker.defineRegex(this, name, regex, weight);
	}

	/**
	 * Weight defaults to 0.0f, so defineRegex("digit", "[0-9]") behaves exactly like
	 * defineRegex("digit", "[0-9]", 0.0f).
	 */
	public final void defineRegex(String name, String regex) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		this.defineRegex(name, regex, 0.0f);
	}

	/**
	 * Name and regex arrive as encoded bytes, each with its own Charset, so a name in one encoding
	 * can be paired with a pattern in another.
	 */
	public final void defineRegex(Charset nameCharset, Charset regexCharset, byte[] name, byte[] regex, float weight) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		iLexicalUnitInvoker.defineRegex(this, nameCharset, regexCharset, name, regex, weight);
	}

	/**
	 * One charset covers both the name bytes and the regex bytes; among the defineRegex overloads,
	 * InvalidObjectException is declared only on the Charset forms.
	 */
	public final void defineRegex(Charset charset, byte[] name, byte[] regex, float weight) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		iLexicalUnitInvoker.defineRegex(this, charset, name, regex, weight);
	}

	/**
	 * Keeps both charsets and fills in the 0.0f default weight.
	 */
	public final void defineRegex(Charset nameCharset, Charset regexCharset, byte[] name, byte[] regex) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		this.defineRegex(nameCharset, regexCharset, name, regex, 0.0f);
	}

	/**
	 * Keeps the single charset and fills in the 0.0f default weight.
	 */
	public final void defineRegex(Charset charset, byte[] name, byte[] regex) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, RegexTrailingEscapeException, RegexInvalidReferenceException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		this.defineRegex(charset, name, regex, 0.0f);
	}

	/**
	 * Defines the main expression, which takes no name, unlike defineRegex; the regex and weight
	 * are forwarded to the invoker unchanged.
	 */
	public final void defineMainRegex(String regex, float weight) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		iLexicalUnitInvoker.defineMainRegex(this, regex, weight);
	}

	/**
	 * Weight defaults to 0.0f, as in the other unweighted overloads.
	 */
	public final void defineMainRegex(String regex) throws IllegalStateException, NullPointerException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		this.defineMainRegex(regex, 0.0f);
	}

	/**
	 * Both charsets and the regex bytes are forwarded to the invoker unchanged together with the
	 * weight.
	 */
	public final void defineMainRegex(Charset nameCharset, Charset regexCharset, byte[] regex, float weight) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		iLexicalUnitInvoker.defineMainRegex(this, nameCharset, regexCharset, regex, weight);
	}

	/**
	 * Single-charset byte form; the charset applies to the regex bytes passed alongside it.
	 */
	public final void defineMainRegex(Charset charset, byte[] regex, float weight) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		iLexicalUnitInvoker.defineMainRegex(this, charset, regex, weight);
	}

	/**
	 * Keeps both charsets and fills in the 0.0f default weight.
	 */
	public final void defineMainRegex(Charset nameCharset, Charset regexCharset, byte[] regex) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		this.defineMainRegex(nameCharset, regexCharset, regex, 0.0f);
	}

	/**
	 * Keeps the single charset and fills in the 0.0f default weight.
	 */
	public final void defineMainRegex(Charset charset, byte[] regex) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, RegexInvalidCharacterException, RegexSubExpImbalanceException, RegexUnmatchedOpenSetException, RegexUnmatchedOpenRefException, ModificationAccessDeniedException, RegexUnmatchedCloseSetException, RegexUnmatchedCloseRefException, RegexUnescapedOperatorException
	{
		this.defineMainRegex(charset, regex, 0.0f);
	}

	/**
	 * Adds another Vocabulary under a name with a weight; any subclass is accepted, including
	 * Lexicon, LexicalUnit and OutOfLexicon, since all of them extend Vocabulary.
	 */
	public final void importVocabulary(String name, Vocabulary vocabulary, float weight) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException
	{
		iLexicalUnitInvoker.importVocabulary(this, name, vocabulary, weight);
	}

	/**
	 * Weight defaults to 0.0f.
	 */
	public final void importVocabulary(String name, Vocabulary vocabulary) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException
	{
		this.importVocabulary(name, vocabulary, 0.0f);
	}

	/**
	 * Byte-array form of the name, encoded with the given charset; the vocabulary and weight are
	 * passed through unchanged.
	 */
	public final void importVocabulary(Charset charset, byte[] name, Vocabulary vocabulary, float weight) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException
	{
		iLexicalUnitInvoker.importVocabulary(this, charset, name, vocabulary, weight);
	}

	/**
	 * Weight defaults to 0.0f.
	 */
	public final void importVocabulary(Charset charset, byte[] name, Vocabulary vocabulary) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException, ModificationAccessDeniedException
	{
		this.importVocabulary(charset, name, vocabulary, 0.0f);
	}

	/**
	 * Package-private, so code outside this package obtains instances only through create; the
	 * engine and reference go to the superclass chain, which declares the NullPointerException and
	 * IllegalArgumentException.
	 */
	LexicalUnit(Engine parent, int reference) throws NullPointerException, IllegalArgumentException
	{
		super(parent, reference);
	}
}
