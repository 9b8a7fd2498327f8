/*
 * Builds a charset either empty or from a 12-byte initializer whose scheme and default character
 * are checked, and binds the ICharset calls to its fields and to conversion, which decodes with
 * the source charset and encodes with the target. Every change of coded character set goes through
 * setCodedCharacterSet, which holds the new set before unholding the old; freeing the charset
 * releases it there. store writes the scheme, default character, coded character set and mappings,
 * and load reads them back in any order, failing on any other key.
 */
package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native engine library: a charset, that is a coded character set (or none), an
 * encoding scheme, a default character and mappings from code points of this charset to internal
 * (Unicode) characters. java.nio.charset does the coding: a single-byte charset with the coded
 * character set's charset (ISO-8859-1 without one), the UTF schemes with theirs. Decoding maps each
 * code point through the mappings; encoding maps back, and a character the charset cannot encode
 * becomes the default character.
 */
public final class NativeCharset extends NativeObject
{
    NativeCodedCharacterSet codedCharacterSet;
    int scheme = UTF_8;
    int defaultCharacter = 0xFFFD;
    final Map<Integer, Integer> mappings = new LinkedHashMap<Integer, Integer>();

    NativeCharset(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** Makes a charset, with or without a voCharsetInitializer {Int32 ccs, Int32 ces, Int32 defaultChar}. */
    static NativeObject make(final NativeEngine engine, final int type, final int initializer, final int size)
    {
        if (initializer == 0 && size == 0)
            return new NativeCharset(engine, type);
        Failure.check(size == 12, INVALID_SIZE);
        final Cursor in = Cursor.structure(initializer);
        final int set = in.int32(), scheme = scheme(in.int32()), defaultCharacter = character(in.int32());
        final NativeCodedCharacterSet codedCharacterSet = set == 0 ? null : engine.object(set, NativeCodedCharacterSet.class);
        final NativeCharset charset = new NativeCharset(engine, type);
        charset.setCodedCharacterSet(codedCharacterSet);
        charset.scheme = scheme;
        charset.defaultCharacter = defaultCharacter;
        return charset;
    }

    /** ICharset: 0 getCodedCharacterSet, 1/6 get/setCharacterEncodingScheme, 2/7 get/setDefaultCharacter, 3 addMapping, 10 convert. */
    static void register()
    {
        Functions.define(I_CHARSET, 0, -1, call -> {
            final NativeCodedCharacterSet set = call.target(NativeCharset.class).codedCharacterSet;
            return set == null ? 0 : set.acquire();
        });
        Functions.define(I_CHARSET, 1, -1, call -> call.target(NativeCharset.class).scheme);
        Functions.define(I_CHARSET, 2, -1, call -> call.target(NativeCharset.class).defaultCharacter);
        Functions.action(I_CHARSET, 3, call -> call.target(NativeCharset.class).map(character(call.int32()), character(call.int32())));
        Functions.action(I_CHARSET, 6, call -> call.target(NativeCharset.class).scheme = scheme(call.int32()));
        Functions.action(I_CHARSET, 7, call -> call.target(NativeCharset.class).defaultCharacter = character(call.int32()));
        // [engine, inCharset, inString, outCharset, outString]: no target slot
        Functions.action(I_CHARSET, 10, call -> {
            call.skip();
            final NativeCharset from = call.charset();
            final byte[] text = call.string();
            final NativeCharset to = call.charset();
            Memory.writeString(call.int32(), to.encode(from.decode(text)));
        });
    }

    private static int scheme(final int value)
    {
        Failure.check(value >= 0 && value < ENCODING_SCHEMES.length, ILLEGAL_ARGUMENT);
        return value;
    }

    private static int character(final int value)
    {
        Failure.check(Character.isValidCodePoint(value), ILLEGAL_ARGUMENT);
        return value;
    }

    private void map(final int codePoint, final int character)
    {
        if (mappings.put(codePoint, character) == null)
            allocate(8);
    }

    private void setCodedCharacterSet(final NativeCodedCharacterSet set)
    {
        if (set != null)
            set.hold();
        if (codedCharacterSet != null)
            codedCharacterSet.unhold();
        codedCharacterSet = set;
    }

    private Charset java()
    {
        switch (scheme)
        {
            case 0: return codedCharacterSet == null ? StandardCharsets.ISO_8859_1 : Charset.forName(codedCharacterSet.name);
            case 1: return StandardCharsets.UTF_8;
            case 2: return StandardCharsets.UTF_16LE;
            default: return StandardCharsets.UTF_16BE;
        }
    }

    /** The internal characters of bytes in this charset. */
    public int[] decode(final byte[] bytes)
    {
        final int[] characters = new String(bytes, java()).codePoints().toArray();
        for (int i = 0; i < characters.length; i++)
            if (mappings.containsKey(characters[i]))
                characters[i] = mappings.get(characters[i]);
        return characters;
    }

    /** The text of bytes in this charset. */
    public String text(final byte[] bytes)
    {
        final int[] characters = decode(bytes);
        return new String(characters, 0, characters.length);
    }

    byte[] encode(final int[] characters)
    {
        final Map<Integer, Integer> codePoints = new HashMap<Integer, Integer>();
        for (final Map.Entry<Integer, Integer> mapping : mappings.entrySet())
            codePoints.put(mapping.getValue(), mapping.getKey());
        final CharsetEncoder encoder = java().newEncoder();
        final StringBuilder text = new StringBuilder();
        for (final int character : characters)
        {
            final String code = new String(Character.toChars(codePoints.containsKey(character) ? codePoints.get(character) : character));
            text.append(encoder.canEncode(code) ? code : new String(Character.toChars(defaultCharacter)));
        }
        return text.toString().getBytes(java());
    }

    @Override
    protected void freed()
    {
        setCodedCharacterSet(null);
    }

    @Override
    protected void store(final Text.Writer out)
    {
        out.line("ces", ENCODING_SCHEMES[scheme]).line("default", defaultCharacter);
        if (codedCharacterSet != null)
            out.object("ccs", codedCharacterSet);
        for (final Map.Entry<Integer, Integer> mapping : mappings.entrySet())
            out.line("map", mapping.getKey() + " " + mapping.getValue());
    }

    @Override
    protected void load(final Text.Reader in) throws IOException
    {
        while (in.next())
        {
            if (in.key().equals("ces"))
                scheme = in.choice(ENCODING_SCHEMES);
            else if (in.key().equals("default"))
                defaultCharacter = character(in.integer());
            else if (in.key().equals("ccs"))
                setCodedCharacterSet(in.object(NativeCodedCharacterSet.class));
            else if (in.key().equals("map") && in.numbers().length == 2)
                map(character((int) in.numbers()[0]), character((int) in.numbers()[1]));
            else
                throw in.unknown();
        }
    }
}
