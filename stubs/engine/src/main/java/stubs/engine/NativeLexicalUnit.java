package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Stand-in for the native engine library: a lexical unit, that is its named regexes and imported
 * vocabularies (one name space), its main regex and, once compiled, the main regex's
 * java.util.regex pattern. The syntax: | ( ) * + ? and . as usual; [sets] with ranges and a
 * leading ^; {name} for a named regex or the words of an imported vocabulary; a backslash takes
 * the next character as it is. Each regex is checked as it is defined, its references included;
 * a compiled unit can't be changed or decompiled. In the store format, "named" (the name) and
 * "weight" lines go before each "regex" or "import" (an object) line, "weight" before "main"; then
 * a "compiled" line (0 or 1).
 */
public final class NativeLexicalUnit extends NativeVocabulary implements Interfaces.Compilable
{
    /** A named regex, or an imported vocabulary held by the unit. */
    public static final class Named
    {
        public final String regex;
        public final NativeVocabulary vocabulary;
        final float weight;

        Named(final String regex, final NativeVocabulary vocabulary, final float weight)
        {
            this.regex = regex;
            this.vocabulary = vocabulary;
            this.weight = weight;
        }
    }

    public final Map<String, Named> names = new LinkedHashMap<String, Named>();
    String main;
    float mainWeight;
    /** The main regex as a whole, once compiled. */
    public Pattern pattern;
    // While loading: the name and weight given for the next member.
    private String nextName;
    private float nextWeight;

    NativeLexicalUnit(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /**
     * ILexicalUnit: 0 defineRegex [operatorCharset, symbolCharset, name, regex, weight], 1
     * defineMainRegex [operatorCharset, symbolCharset, regex, weight], 2 importVocabulary
     * [charset, name, vocabulary, weight]. A name is in the operator charset, or in the symbol
     * charset when that is 0.
     */
    static void register()
    {
        Functions.action(I_LEXICAL_UNIT, 0, call -> {
            final NativeLexicalUnit unit = call.target(NativeLexicalUnit.class);
            final int operators = call.int32();
            final NativeCharset symbols = call.charset();
            final String name = (operators == 0 ? symbols : call.engine.object(operators, NativeCharset.class)).text(call.string());
            final String regex = symbols.text(call.string());
            unit.check(regex);
            unit.define(name, new Named(regex, null, call.float32()));
        });
        Functions.action(I_LEXICAL_UNIT, 1, call -> {
            final NativeLexicalUnit unit = call.target(NativeLexicalUnit.class);
            call.skip();
            final String regex = call.charset().text(call.string());
            unit.check(regex);
            unit.main = regex;
            unit.mainWeight = call.float32();
        });
        Functions.action(I_LEXICAL_UNIT, 2, call -> {
            final NativeLexicalUnit unit = call.target(NativeLexicalUnit.class);
            final String name = call.charset().text(call.string());
            final NativeVocabulary vocabulary = call.object(NativeVocabulary.class);
            Failure.check(!unit.compiled(), MODIFICATION_ACCESS_DENIED);
            unit.define(name, new Named(null, vocabulary, call.float32()));
        });
    }

    /** Fails with a Regex* code unless the regex is well formed and refers to known names only. */
    private void check(final String regex)
    {
        Failure.check(!compiled(), MODIFICATION_ACCESS_DENIED);
        try
        {
            Pattern.compile(translate(regex, null));
        }
        catch (final PatternSyntaxException e) // such as an empty set or a range running backwards
        {
            throw new Failure(REGEX_INVALID_CHARACTER);
        }
    }

    private void define(final String name, final Named named)
    {
        if (named.vocabulary != null)
            named.vocabulary.hold();
        final Named replaced = names.put(name, named);
        if (replaced != null && replaced.vocabulary != null)
            replaced.vocabulary.unhold();
    }

    /**
     * The java.util.regex form of a regex. References expand to their own forms, open holding the
     * names being expanded; when open is null, they are only checked.
     */
    private String translate(final String regex, final Set<String> open)
    {
        final int[] c = regex.codePoints().toArray();
        final StringBuilder out = new StringBuilder();
        int depth = 0;
        boolean atom = false; // whether an operand comes just before
        for (int i = 0; i < c.length; i++)
        {
            final boolean afterAtom = atom;
            atom = true;
            switch (c[i])
            {
                case '\\':
                    Failure.check(++i < c.length, REGEX_TRAILING_ESCAPE);
                    out.append(literal(c[i]));
                    break;
                case '(':
                    depth++;
                    out.append("(?:");
                    atom = false;
                    break;
                case ')':
                    Failure.check(depth-- > 0, REGEX_SUB_EXP_IMBALANCE);
                    out.append(')');
                    break;
                case '|':
                    out.append('|');
                    atom = false;
                    break;
                case '*':
                case '+':
                case '?':
                    Failure.check(afterAtom, REGEX_UNESCAPED_OPERATOR);
                    out.appendCodePoint(c[i]);
                    atom = false;
                    break;
                case '.':
                    out.append('.');
                    break;
                case '[':
                    out.append('[');
                    if (i + 1 < c.length && c[i + 1] == '^')
                        out.appendCodePoint(c[++i]);
                    while (true)
                    {
                        Failure.check(++i < c.length, REGEX_UNMATCHED_OPEN_SET);
                        if (c[i] == ']')
                            break;
                        if (c[i] == '-')
                        {
                            out.append('-');
                            continue;
                        }
                        if (c[i] == '\\')
                            Failure.check(++i < c.length, REGEX_TRAILING_ESCAPE);
                        out.append(literal(c[i]));
                    }
                    out.append(']');
                    break;
                case '{':
                    final int start = i + 1;
                    while (c[i] != '}')
                        Failure.check(++i < c.length, REGEX_UNMATCHED_OPEN_REF);
                    out.append("(?:").append(expand(new String(c, start, i - start), open)).append(')');
                    break;
                case ']':
                    throw new Failure(REGEX_UNMATCHED_CLOSE_SET);
                case '}':
                    throw new Failure(REGEX_UNMATCHED_CLOSE_REF);
                default:
                    out.append(literal(c[i]));
            }
        }
        Failure.check(depth == 0, REGEX_SUB_EXP_IMBALANCE);
        return out.toString();
    }

    private static String literal(final int character)
    {
        return String.format("\\x{%X}", character);
    }

    private String expand(final String name, final Set<String> open)
    {
        final Named named = names.get(name);
        Failure.check(named != null && (open == null || open.add(name)), REGEX_INVALID_REFERENCE);
        if (open == null)
            return "";
        final String regex = named.regex != null ? translate(named.regex, open) : named.vocabulary.regex();
        open.remove(name);
        return regex;
    }

    @Override
    public String regex()
    {
        Failure.check(compiled(), NOT_COMPILED);
        return pattern.pattern();
    }

    @Override
    public boolean compiled()
    {
        return pattern != null;
    }

    @Override
    public void compile(final Progress progress)
    {
        if (compiled())
            return;
        Failure.check(main != null, INVALID_OPERATION);
        final Pattern compiled = Pattern.compile(translate(main, new HashSet<String>()));
        progress.update(1);
        pattern = compiled;
    }

    @Override
    public void decompile(final Progress progress)
    {
        throw new Failure(INVALID_OPERATION);
    }

    @Override
    protected void freed()
    {
        for (final Named named : names.values())
            if (named.vocabulary != null)
                named.vocabulary.unhold();
    }

    @Override
    protected void content(final Text.Writer out)
    {
        super.content(out);
        for (final Map.Entry<String, Named> entry : names.entrySet())
        {
            out.line("named", entry.getKey()).line("weight", entry.getValue().weight);
            if (entry.getValue().regex != null)
                out.line("regex", entry.getValue().regex);
            else
                out.object("import", entry.getValue().vocabulary);
        }
        if (main != null)
            out.line("weight", mainWeight).line("main", main);
        out.line("compiled", compiled() ? 1 : 0);
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        final String key = in.key();
        if (key.equals("named"))
            nextName = in.value();
        else if (key.equals("weight"))
            nextWeight = (float) in.numbers()[0];
        else if (key.equals("regex") || key.equals("import"))
        {
            if (nextName == null)
                throw in.unknown();
            define(nextName, key.equals("regex") ? new Named(in.value(), null, nextWeight) : new Named(null, in.object(NativeVocabulary.class), nextWeight));
            nextName = null;
            nextWeight = 0;
        }
        else if (key.equals("main"))
        {
            main = in.value();
            mainWeight = nextWeight;
            nextWeight = 0;
        }
        else if (key.equals("compiled"))
        {
            if (in.integer() == 1)
                compile(Progress.of(0));
        }
        else
            return super.member(in);
        return true;
    }
}
