/*
 * Gives each handwriting interface a fixed integer; IWordIteratorInvoker passes VO_IWordIterator's
 * value to Library.doesImplement and Library.getInterface.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Interface identifiers of the handwriting objects, 100 upward in declaration order: the engine's
 * interfaces lie below 100 and the ink search ones start at 200.
 */
public final class VO_HWR_I extends TypeSafeEnum
{
    /**
     * Only this constant sets its value; by the numbering the class comment states, the fifteenth
     * constant, VO_IWordIterator, gets 114.
     */
    public static final VO_HWR_I VO_IAlphabet = new VO_HWR_I(100);
    /**
     * Inserting or moving a constant in this run shifts the value of every one after it.
     */
    public static final VO_HWR_I VO_ICandidateIterator = new VO_HWR_I();
    public static final VO_HWR_I VO_IDigitalInkTagger = new VO_HWR_I();
    public static final VO_HWR_I VO_IDigitalTextMatcher = new VO_HWR_I();
    public static final VO_HWR_I VO_ILexicalUnit = new VO_HWR_I();
    public static final VO_HWR_I VO_ILexicon = new VO_HWR_I();
    public static final VO_HWR_I VO_IRecognitionResult = new VO_HWR_I();
    public static final VO_HWR_I VO_IRecognitionResultProvider = new VO_HWR_I();
    public static final VO_HWR_I VO_ISegmentIterator = new VO_HWR_I();
    public static final VO_HWR_I VO_ISubsetKnowledge = new VO_HWR_I();
    public static final VO_HWR_I VO_ITagIterator = new VO_HWR_I();
    public static final VO_HWR_I VO_ITagList = new VO_HWR_I();
    public static final VO_HWR_I VO_ITrainer = new VO_HWR_I();
    public static final VO_HWR_I VO_ITrainingResultProvider = new VO_HWR_I();
    public static final VO_HWR_I VO_IWordIterator = new VO_HWR_I();

    /**
     * Used by every constant after the first, each of which, per the class comment, takes the next
     * value in order.
     */
    private VO_HWR_I() {
    }

    private VO_HWR_I(int value) {
        super(value);
    }

    private static final long serialVersionUID = 1L;
}
