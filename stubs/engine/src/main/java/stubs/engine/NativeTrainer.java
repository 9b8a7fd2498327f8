package stubs.engine;

import static stubs.engine.Ids.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine library: a writer adaptation trainer. recordSample keeps a label
 * with the strokes of the source as they are then; run (with samples) makes a new alphabet
 * knowledge of the attached one's type, name and version, with its symbols and samples, the labels'
 * characters it lacked and the recorded samples, so that a later recognition reads a stroke like a
 * recorded one as its label's character (Reading). clear also forgets the samples.
 */
public final class NativeTrainer extends NativeContext implements Interfaces.Running
{
    private final List<NativeAlphabet.Sample> samples = new ArrayList<NativeAlphabet.Sample>();

    NativeTrainer(final NativeEngine engine, final int type)
    {
        super(engine, type);
    }

    /** ITrainer: 0 recordSample [charset, label]. ITrainingResultProvider: 0 getResult, once run. */
    static void register()
    {
        Functions.action(I_TRAINER, 0, call -> {
            final NativeTrainer trainer = call.target(NativeTrainer.class);
            final String label = call.charset().text(call.string());
            trainer.alphabet();
            final List<NativeInput.Stroke> strokes = new ArrayList<NativeInput.Stroke>();
            if (trainer.source() != null)
                for (final NativeInput.Unit unit : trainer.source().units())
                    for (final Object component : unit.components)
                        if (component instanceof NativeInput.Stroke)
                            strokes.add((NativeInput.Stroke) component);
            Failure.check(!strokes.isEmpty(), MISSING_SOURCE);
            trainer.samples.add(new NativeAlphabet.Sample(label, strokes));
            for (final NativeInput.Stroke stroke : strokes)
                trainer.allocate(8 * stroke.x.length);
        });
        Functions.define(I_TRAINING_RESULT_PROVIDER, 0, 0, call -> call.target(NativeTrainer.class).result.acquire());
    }

    /** The attached alphabet knowledge. */
    private NativeAlphabet alphabet()
    {
        for (final NativeResource resource : resources())
            if (resource instanceof NativeAlphabet)
                return (NativeAlphabet) resource;
        throw new Failure(MISSING_ALPHABET_KNOWLEDGE);
    }

    @Override
    public void run(final Progress progress)
    {
        final NativeAlphabet alphabet = alphabet();
        Failure.check(!samples.isEmpty(), INCOMPLETE_TRAINING_SET);
        final NativeAlphabet trained = new NativeAlphabet(engine, alphabet.type);
        trained.name = alphabet.name;
        trained.version = alphabet.version;
        for (final String symbol : alphabet.symbols)
            trained.add(symbol);
        for (final NativeAlphabet.Sample sample : alphabet.samples)
            trained.add(sample);
        try
        {
            for (int i = 0; i < samples.size(); i++)
            {
                for (final int character : samples.get(i).label.codePoints().toArray())
                    if (!trained.symbols.contains(new String(Character.toChars(character))))
                        trained.add(new String(Character.toChars(character)));
                trained.add(samples.get(i));
                progress.update((i + 1f) / samples.size());
            }
        }
        catch (final Failure failure)
        {
            trained.free();
            throw failure;
        }
        result.keep(trained);
    }

    @Override
    public void clear(final boolean keepMemory)
    {
        super.clear(keepMemory);
        samples.clear();
        if (!keepMemory)
            freeContent();
    }
}
