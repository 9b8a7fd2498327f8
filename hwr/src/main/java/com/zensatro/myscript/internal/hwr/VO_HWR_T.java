/*
 * Defines a closed set of VO_HWR_T type constants on top of TypeSafeEnum. The first constant gets
 * an explicit value. The rest use the no-argument constructor, so TypeSafeEnum supplies their
 * values. VO_RECOGNIZER_PROP and VO_VOCABULARY_PROP build their property ids by shifting these
 * values.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_HWR_T extends TypeSafeEnum
{
    /**
     * This is the only constant given an explicit value. As the first static field, it is
     * constructed before every other constant in this class.
     */
    public static final VO_HWR_T VO_HandwritingContext = new VO_HWR_T(0x12c); 

    /**
     * Static fields initialize in textual order, so moving a line here changes the order in which
     * TypeSafeEnum constructs these constants.
     */
    public static final VO_HWR_T VO_Recognizer = new VO_HWR_T();
    public static final VO_HWR_T VO_UnstructuredInputRecognizer = new VO_HWR_T();
    public static final VO_HWR_T VO_StructuredInputRecognizer = new VO_HWR_T();
    public static final VO_HWR_T VO_Trainer = new VO_HWR_T();
    public static final VO_HWR_T VO_WriterAdaptationTrainer = new VO_HWR_T();
    public static final VO_HWR_T VO_DigitalTextMatcher = new VO_HWR_T();

    public static final VO_HWR_T VO_Resource = new VO_HWR_T();
    public static final VO_HWR_T VO_AlphabetKnowledge = new VO_HWR_T();
    public static final VO_HWR_T VO_CursiveAlphabetKnowledge = new VO_HWR_T();
    public static final VO_HWR_T VO_HandPrintedAlphabetKnowledge = new VO_HWR_T();
    public static final VO_HWR_T VO_IsolatedAlphabetKnowledge = new VO_HWR_T();
    public static final VO_HWR_T VO_LinguisticKnowledge = new VO_HWR_T();
    public static final VO_HWR_T VO_Vocabulary = new VO_HWR_T();    
    public static final VO_HWR_T VO_LexicalUnit = new VO_HWR_T();
    public static final VO_HWR_T VO_Lexicon = new VO_HWR_T();    
    public static final VO_HWR_T VO_OutOfLexicon = new VO_HWR_T();
    public static final VO_HWR_T VO_Grammar = new VO_HWR_T();
    public static final VO_HWR_T VO_SubsetKnowledge = new VO_HWR_T();
    public static final VO_HWR_T VO_Archive = new VO_HWR_T();

    public static final VO_HWR_T VO_WordIterator = new VO_HWR_T();
    public static final VO_HWR_T VO_RecognitionResult = new VO_HWR_T();
    public static final VO_HWR_T VO_CandidateIterator = new VO_HWR_T();
    public static final VO_HWR_T VO_SegmentIterator = new VO_HWR_T();

    /**
     * Private constructors keep the set fixed, since no code outside this class can create another
     * value.
     */
    private VO_HWR_T() {
    }    
        
    private VO_HWR_T(int value) {
        super(value);
    }

	private static final long serialVersionUID = 1L;
}
