package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Stand-in for the native engine library: a lexicon, that is its distinct words in sorted order,
 * whether it is compiled and whether its words can be retrieved (chosen at creation by a
 * voLexiconInitializer {UInt8 enableWordRetrieval}). Words are added until it is compiled, and
 * retrieved once it is. In the store format, "retrieval" and "compiled" lines (0 or 1) and one
 * "word" line each.
 */
public final class NativeLexicon extends NativeVocabulary implements Interfaces.Compilable
{
    public final SortedSet<String> words = new TreeSet<String>();
    boolean retrieval, compiled;

    NativeLexicon(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    static NativeObject make(final NativeEngine engine, final int type, final int initializer, final int size)
    {
        final NativeLexicon lexicon = new NativeLexicon(engine, type);
        if (initializer != 0 || size != 0)
        {
            Failure.check(size == 1, INVALID_SIZE);
            lexicon.retrieval = Cursor.structure(initializer).uint8() != 0;
        }
        return lexicon;
    }

    /** ILexicon: 0 addWord [charset, string], 1 getWords. IWordIterator: 2 get [charset, string]. */
    static void register()
    {
        Functions.action(I_LEXICON, 0, call -> {
            final NativeLexicon lexicon = call.target(NativeLexicon.class);
            Failure.check(!lexicon.compiled, MODIFICATION_ACCESS_DENIED); // a compiled lexicon takes no more words
            lexicon.add(call.charset().text(call.string()));
        });
        Functions.define(I_LEXICON, 1, 0, call -> {
            final NativeLexicon lexicon = call.target(NativeLexicon.class);
            Failure.check(lexicon.compiled, NOT_COMPILED);
            Failure.check(lexicon.retrieval, INVALID_OPERATION);
            return call.engine.adopt(new NativeIterator(call.engine, WORD_ITERATOR, new ArrayList<String>(lexicon.words)));
        });
        Functions.action(I_WORD_ITERATOR, 2, call -> HwrService.answer(call, (String) NativeIterator.current(call, WORD_ITERATOR)));
    }

    private void add(final String word)
    {
        if (words.add(word))
            allocate(2 * word.length());
    }

    /** The length of the longest word, in characters. */
    public int maxWordLength()
    {
        int length = 0;
        for (final String word : words)
            length = Math.max(length, word.codePointCount(0, word.length()));
        return length;
    }

    @Override
    public String regex()
    {
        final StringBuilder regex = new StringBuilder("(?!)"); // no word, no match
        for (final String word : words)
            regex.append('|').append(Pattern.quote(word));
        return regex.toString();
    }

    @Override
    public boolean compiled()
    {
        return compiled;
    }

    @Override
    public void compile(final Progress progress)
    {
        progress.update(1);
        compiled = true;
    }

    @Override
    public void decompile(final Progress progress)
    {
        Failure.check(compiled, NOT_COMPILED);
        progress.update(1);
        compiled = false;
    }

    @Override
    protected void content(final Text.Writer out)
    {
        super.content(out);
        out.line("retrieval", retrieval ? 1 : 0);
        for (final String word : words)
            out.line("word", word);
        out.line("compiled", compiled ? 1 : 0);
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        if (in.key().equals("retrieval"))
            retrieval = in.integer() == 1;
        else if (in.key().equals("compiled"))
            compiled = in.integer() == 1;
        else if (in.key().equals("word") && !in.value().isEmpty())
            add(in.value());
        else
            return super.member(in);
        return true;
    }
}
