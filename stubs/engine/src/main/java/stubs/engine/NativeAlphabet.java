package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: an alphabet knowledge (cursive, hand-printed or
 * isolated), that is its symbols in order, each a non-empty string; a recognizer reads symbols. In
 * the store format, one "symbol" line each.
 */
public final class NativeAlphabet extends NativeResource
{
    public final List<String> symbols = new ArrayList<String>();

    NativeAlphabet(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** IAlphabet: 0 getSymbolCount, 1 getSymbolAt [index, charset, string]. */
    static void register()
    {
        Functions.define(I_ALPHABET, 0, -1, call -> call.target(NativeAlphabet.class).symbols.size());
        Functions.action(I_ALPHABET, 1, call -> {
            final List<String> symbols = call.target(NativeAlphabet.class).symbols;
            final int index = call.int32();
            Failure.check(index >= 0 && index < symbols.size(), INDEX_OUT_OF_BOUNDS);
            HwrService.answer(call, symbols.get(index));
        });
    }

    @Override
    protected void content(final Text.Writer out)
    {
        for (final String symbol : symbols)
            out.line("symbol", symbol);
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        if (!in.key().equals("symbol"))
            return false;
        Failure.check(!in.value().isEmpty(), UNSUPPORTED_SERIALIZATION);
        symbols.add(in.value());
        allocate(2 * in.value().length());
        return true;
    }
}
