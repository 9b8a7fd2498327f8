package stubs.engine;

import static stubs.engine.Ids.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: an alphabet knowledge (cursive, hand-printed or
 * isolated), that is its symbols in order, each a non-empty string, and the samples writer
 * adaptation recorded in it; a recognizer reads symbols (Reading). In the store format, one
 * "symbol" line each, then each sample's "sample" line (its label) and a "stroke" line (x y x y
 * ...) for each of its strokes.
 */
public final class NativeAlphabet extends NativeResource
{
    /** A sample recorded by writer adaptation: a label and the strokes written for it. */
    public static final class Sample
    {
        public final String label;
        public final List<NativeInput.Stroke> strokes;

        Sample(final String label, final List<NativeInput.Stroke> strokes)
        {
            this.label = label;
            this.strokes = strokes;
        }
    }

    public final List<String> symbols = new ArrayList<String>();
    public final List<Sample> samples = new ArrayList<Sample>();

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

    void add(final String symbol)
    {
        symbols.add(symbol);
        allocate(2 * symbol.length());
    }

    void add(final Sample sample)
    {
        samples.add(sample);
        for (final NativeInput.Stroke stroke : sample.strokes)
            allocate(8 * stroke.x.length);
    }

    @Override
    protected void content(final Text.Writer out)
    {
        for (final String symbol : symbols)
            out.line("symbol", symbol);
        for (final Sample sample : samples)
        {
            out.line("sample", sample.label);
            for (final NativeInput.Stroke stroke : sample.strokes)
            {
                final StringBuilder points = new StringBuilder();
                for (final double point : stroke.points())
                    points.append(points.length() == 0 ? "" : " ").append(point);
                out.line("stroke", points);
            }
        }
    }

    @Override
    protected boolean member(final Text.Reader in) throws IOException
    {
        if (in.key().equals("symbol"))
        {
            Failure.check(!in.value().isEmpty(), UNSUPPORTED_SERIALIZATION);
            add(in.value());
        }
        else if (in.key().equals("sample") && !in.value().isEmpty())
            add(new Sample(in.value(), new ArrayList<NativeInput.Stroke>()));
        else if (in.key().equals("stroke") && !samples.isEmpty() && in.numbers().length > 0 && in.numbers().length % 2 == 0)
        {
            final NativeInput.Stroke stroke = NativeInput.Stroke.of(in.numbers());
            samples.get(samples.size() - 1).strokes.add(stroke);
            allocate(8 * stroke.x.length);
        }
        else
            return false;
        return true;
    }
}
