package stubs.engine;

import java.io.IOException;

/**
 * Stand-in for the native engine library: a vocabulary, with the settings of VO_VOCABULARY_PROP.
 * An out-of-lexicon vocabulary, which takes any word, is no more than that; lexicons and lexical
 * units extend it. In the store format, "frequencyScale", "reservedPaths", "disableCasingRules"
 * (0 or 1) and "pathLimit" lines, each optional.
 */
public class NativeVocabulary extends NativeResource
{
    public float frequencyScale = 1, reservedPaths, pathLimit = 1;
    public boolean disableCasingRules;

    NativeVocabulary(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** The java.util.regex form of the words this vocabulary takes. */
    public String regex()
    {
        return "\\S+";
    }

    @Override
    protected void content(final Text.Writer out)
    {
        out.line("frequencyScale", frequencyScale).line("reservedPaths", reservedPaths)
                .line("disableCasingRules", disableCasingRules ? 1 : 0).line("pathLimit", pathLimit);
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        if (in.key().equals("frequencyScale"))
            frequencyScale = (float) in.numbers()[0];
        else if (in.key().equals("reservedPaths"))
            reservedPaths = (float) in.numbers()[0];
        else if (in.key().equals("disableCasingRules"))
            disableCasingRules = in.integer() == 1;
        else if (in.key().equals("pathLimit"))
            pathLimit = (float) in.numbers()[0];
        else
            return false;
        return true;
    }
}
