package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the native engine library: a subset knowledge, that is the characters it enables
 * out of its mother alphabet (the alphabet knowledge beside it at recognition): none at first, all
 * after enableAllCharacters, then less or more by character. In the store format, an "all" line (0
 * or 1) and a "characters" line with the characters listed.
 */
public final class NativeSubset extends NativeResource
{
    /** Whether every character is enabled but those listed, or only those listed. */
    boolean all;
    final Set<Integer> listed = new TreeSet<Integer>();

    NativeSubset(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** Whether a character of the mother alphabet is enabled. */
    public boolean enables(final int character)
    {
        return all != listed.contains(character);
    }

    /** ISubsetKnowledge: 0 disableAllCharacters, 1 enableAllCharacters, 2/3 disable/enableCharacters [charset, string]. */
    static void register()
    {
        for (int function = 0; function < 4; function++)
        {
            final boolean enable = function % 2 == 1, some = function >= 2;
            Functions.action(I_SUBSET_KNOWLEDGE, function, call -> {
                final NativeSubset subset = call.target(NativeSubset.class);
                if (!some)
                {
                    subset.all = enable;
                    subset.listed.clear();
                }
                else
                    for (final int character : call.charset().decode(call.string()))
                        if (enable != subset.all)
                            subset.listed.add(character);
                        else
                            subset.listed.remove(character);
            });
        }
    }

    @Override
    protected void content(final Text.Writer out)
    {
        out.line("all", all ? 1 : 0);
        final StringBuilder characters = new StringBuilder();
        for (final int character : listed)
            characters.appendCodePoint(character);
        if (characters.length() > 0)
            out.line("characters", characters);
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        if (in.key().equals("all"))
            all = in.integer() == 1;
        else if (in.key().equals("characters"))
            in.value().codePoints().forEach(listed::add);
        else
            return false;
        return true;
    }
}
