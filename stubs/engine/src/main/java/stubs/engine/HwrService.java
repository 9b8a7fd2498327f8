/*
 * Registers the handwriting types with their parents, interfaces and constructors, has each object
 * class define its functions, then sets user limits and property getters and setters that copy
 * fields to and from memory; each setter given address 0 puts back a fixed value (for example ""
 * for the name, 1 for the frequency scale), and the two answer helpers write a text or an input
 * range in two passes, count first.
 */
package stubs.engine;

import static stubs.engine.Ids.*;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the native engine library: the handwriting recognition service, its types (with
 * their parents and interfaces, abstract ones included), limits and properties; the object classes
 * define their functions. Resources: NativeAlphabet, NativeLexicon, NativeLexicalUnit,
 * NativeVocabulary (out of lexicon), NativeResource (grammar), NativeSubset, NativeArchive;
 * handwriting contexts extend NativeContext: NativeRecognizer (its results, NativeResult),
 * NativeTrainer; NativeMatcher is the digital text matcher. Recognition reads with Reading.
 */
final class HwrService
{
    static void register()
    {
        final String hwr = "hwr";
        Types.define(HANDWRITING_CONTEXT, "HandwritingContext", ENGINE_OBJECT, hwr, null, I_ATTACH_TARGET, I_INPUT_CONSUMER);
        Types.define(RECOGNIZER, "Recognizer", HANDWRITING_CONTEXT, hwr, null, I_RUNNABLE, I_RECOGNITION_RESULT_PROVIDER);
        Types.define(TRAINER, "Trainer", HANDWRITING_CONTEXT, hwr, null, I_RUNNABLE, I_TRAINER, I_TRAINING_RESULT_PROVIDER);
        Types.define(RESOURCE, "Resource", ENGINE_OBJECT, hwr, null);
        Types.define(ALPHABET_KNOWLEDGE, "AlphabetKnowledge", RESOURCE, hwr, null, I_ALPHABET);
        Types.define(CURSIVE_ALPHABET_KNOWLEDGE, "CursiveAlphabetKnowledge", ALPHABET_KNOWLEDGE, hwr, Types.plain(NativeAlphabet::new));
        Types.define(HAND_PRINTED_ALPHABET_KNOWLEDGE, "HandPrintedAlphabetKnowledge", ALPHABET_KNOWLEDGE, hwr, Types.plain(NativeAlphabet::new));
        Types.define(ISOLATED_ALPHABET_KNOWLEDGE, "IsolatedAlphabetKnowledge", ALPHABET_KNOWLEDGE, hwr, Types.plain(NativeAlphabet::new));
        Types.define(LINGUISTIC_KNOWLEDGE, "LinguisticKnowledge", RESOURCE, hwr, null);
        Types.define(GRAMMAR, "Grammar", LINGUISTIC_KNOWLEDGE, hwr, Types.plain(NativeResource::new));
        Types.define(VOCABULARY, "Vocabulary", LINGUISTIC_KNOWLEDGE, hwr, null);
        Types.define(OUT_OF_LEXICON, "OutOfLexicon", VOCABULARY, hwr, Types.plain(NativeVocabulary::new));
        Types.define(LEXICON, "Lexicon", VOCABULARY, hwr, NativeLexicon::make, I_LEXICON, I_COMPILABLE);
        Types.define(LEXICAL_UNIT, "LexicalUnit", VOCABULARY, hwr, Types.plain(NativeLexicalUnit::new), I_LEXICAL_UNIT, I_COMPILABLE);
        Types.define(SUBSET_KNOWLEDGE, "SubsetKnowledge", RESOURCE, hwr, Types.plain(NativeSubset::new), I_SUBSET_KNOWLEDGE);
        Types.define(ARCHIVE, "Archive", RESOURCE, hwr, Types.plain(NativeArchive::new), I_ATTACH_TARGET);
        Types.define(WORD_ITERATOR, "WordIterator", ENGINE_OBJECT, hwr, null, I_ITERATOR, I_WORD_ITERATOR);
        Types.define(UNSTRUCTURED_INPUT_RECOGNIZER, "UnstructuredInputRecognizer", RECOGNIZER, hwr, Types.plain(NativeRecognizer::new));
        Types.define(STRUCTURED_INPUT_RECOGNIZER, "StructuredInputRecognizer", RECOGNIZER, hwr, Types.plain(NativeRecognizer::new));
        Types.define(WRITER_ADAPTATION_TRAINER, "WriterAdaptationTrainer", TRAINER, hwr, Types.plain(NativeTrainer::new));
        Types.define(DIGITAL_TEXT_MATCHER, "DigitalTextMatcher", ENGINE_OBJECT, hwr, Types.plain(NativeMatcher::new), I_ATTACH_TARGET, I_DIGITAL_TEXT_MATCHER);
        Types.define(RECOGNITION_RESULT, "RecognitionResult", ENGINE_OBJECT, hwr, null, I_RECOGNITION_RESULT);
        Types.define(CANDIDATE_ITERATOR, "CandidateIterator", ENGINE_OBJECT, hwr, null, I_ITERATOR, I_CANDIDATE_ITERATOR);
        Types.define(SEGMENT_ITERATOR, "SegmentIterator", ENGINE_OBJECT, hwr, null, I_ITERATOR, I_SEGMENT_ITERATOR);
        NativeAlphabet.register();
        NativeLexicon.register();
        NativeLexicalUnit.register();
        NativeSubset.register();
        NativeRecognizer.register();
        NativeResult.register();
        NativeMatcher.register();
        NativeTrainer.register();

        Types.limit(HANDWRITING_CONTEXT, DEFAULT_LIMIT, USER_HWCTX_LIMIT, USER_HWCTX_COUNT);
        Types.limit(RESOURCE, DEFAULT_LIMIT, USER_RES_LIMIT, USER_RES_COUNT);
        Properties.object(SPEED_QUALITY_COMPROMISE, HANDWRITING_CONTEXT, 1,
                (engine, target, address) -> Memory.putByte(address, ((NativeContext) target).speedQuality),
                (engine, target, address) -> ((NativeContext) target).speedQuality = address == 0 ? NativeContext.DEFAULT_SPEED_QUALITY : Memory.getByte(address) & 0xFF);
        Properties.object(RESOURCE_NAME, RESOURCE, 8,
                (engine, target, address) -> Memory.writeString(address, ((NativeResource) target).name.getBytes(StandardCharsets.US_ASCII)),
                (engine, target, address) -> ((NativeResource) target).name = address == 0 ? "" : new String(Memory.readString(address), StandardCharsets.US_ASCII));
        Properties.object(RESOURCE_VERSION, RESOURCE, 4, (engine, target, address) -> Memory.putInt(address, ((NativeResource) target).version),
                (engine, target, address) -> ((NativeResource) target).version = address == 0 ? 0 : Memory.getInt(address));
        Properties.object(FREQUENCY_SCALE, VOCABULARY, 4, (engine, target, address) -> Memory.putFloat(address, ((NativeVocabulary) target).frequencyScale),
                (engine, target, address) -> ((NativeVocabulary) target).frequencyScale = address == 0 ? 1 : Memory.getFloat(address));
        Properties.object(RESERVED_RECOGNITION_PATHS, VOCABULARY, 4, (engine, target, address) -> Memory.putFloat(address, ((NativeVocabulary) target).reservedPaths),
                (engine, target, address) -> ((NativeVocabulary) target).reservedPaths = address == 0 ? 0 : Memory.getFloat(address));
        Properties.object(DISABLE_CASING_RULES, VOCABULARY, 1,
                (engine, target, address) -> Memory.putByte(address, ((NativeVocabulary) target).disableCasingRules ? 1 : 0),
                (engine, target, address) -> ((NativeVocabulary) target).disableCasingRules = address != 0 && Memory.getByte(address) != 0);
        Properties.object(RECOGNITION_PATH_LIMIT, VOCABULARY, 4, (engine, target, address) -> Memory.putFloat(address, ((NativeVocabulary) target).pathLimit),
                (engine, target, address) -> ((NativeVocabulary) target).pathLimit = address == 0 ? 1 : Memory.getFloat(address));
        Properties.object(RECOGNITION_MODE, RECOGNIZER, 4, (engine, target, address) -> Memory.putInt(address, ((NativeRecognizer) target).mode),
                (engine, target, address) -> ((NativeRecognizer) target).mode = address == 0 ? 0 : Memory.getInt(address));
        for (int level = 0; level < 3; level++)
        {
            final int index = level; // characters, words, texts
            Properties.object(CHAR_CANDIDATE_LIST_SIZE + level, RECOGNIZER, 4, (engine, target, address) -> Memory.putInt(address, ((NativeRecognizer) target).sizes[index]),
                    (engine, target, address) -> ((NativeRecognizer) target).sizes[index] = address == 0 ? NativeRecognizer.DEFAULT_LIST_SIZE : Memory.getInt(address));
        }
        Properties.object(DISCARD_CASE_VARIATIONS, RECOGNIZER, 1,
                (engine, target, address) -> Memory.putByte(address, ((NativeRecognizer) target).discardCaseVariations ? 1 : 0),
                (engine, target, address) -> ((NativeRecognizer) target).discardCaseVariations = address != 0 && Memory.getByte(address) != 0);
        Properties.object(DISABLE_MULTIPLE_LINES, UNSTRUCTURED_INPUT_RECOGNIZER, 1,
                (engine, target, address) -> Memory.putByte(address, ((NativeRecognizer) target).disableMultipleLines ? 1 : 0),
                (engine, target, address) -> ((NativeRecognizer) target).disableMultipleLines = address != 0 && Memory.getByte(address) != 0);
        Properties.object(WORD_COUNT, LEXICON, 4, (engine, target, address) -> Memory.putInt(address, ((NativeLexicon) target).words.size()), null);
        Properties.object(MAX_WORD_LENGTH, LEXICON, 4, (engine, target, address) -> Memory.putInt(address, ((NativeLexicon) target).maxWordLength()), null);
    }

    /** Answers a text into the [charset, string] slots that come next, in that charset. */
    static void answer(final Call call, final String text)
    {
        final NativeCharset charset = call.charset();
        Memory.writeString(call.int32(), charset.encode(text.codePoints().toArray()));
    }

    /**
     * Answers an input range into the voInputRange {Pointer elements, UInt32 count} a Pointer slot
     * that comes next points at, in two passes: without elements, only the count is written; with
     * them, as many as the count given are filled.
     */
    static void answer(final Call call, final List<Reading.Element> range)
    {
        final int address = call.int32(), elements = Memory.getInt(address);
        if (elements != 0)
        {
            // voInputRangeElement[]: {first, last} voInputItemLocator {Int16 unit, component, item}
            final Cursor out = Cursor.structure(elements);
            for (final Reading.Element element : range.subList(0, Math.min(range.size(), Memory.getInt(address + 4))))
                for (final int item : new int[] { element.first, element.last })
                {
                    out.putInt16(element.unit);
                    out.putInt16(element.component);
                    out.putInt16(item);
                }
        }
        Memory.putInt(address + 4, range.size());
    }

    private HwrService()
    {
    }
}
