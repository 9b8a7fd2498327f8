/*
 * Defines recognizer property ids: the first holds VO_Recognizer's value shifted into the high 16
 * bits, and the constants after it come from the no-argument constructor.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_RECOGNIZER_PROP extends TypeSafeEnum
{
    /**
     * For example, a VO_Recognizer value of 1 gives 1 << 16 = 65536 (0x10000). Reading that value
     * forces VO_HWR_T to be initialized before this constant is built.
     */
    public
    static final
    VO_RECOGNIZER_PROP VO_RECOGNITION_MODE = new VO_RECOGNIZER_PROP(VO_HWR_T.VO_Recognizer.getValue() << 16);
     
    public
    static final
    VO_RECOGNIZER_PROP VO_CHAR_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();
    public
    static final
    VO_RECOGNIZER_PROP VO_WORD_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();
    public static final
    VO_RECOGNIZER_PROP VO_TEXT_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();    
    public static final
    VO_RECOGNIZER_PROP VO_DISCARD_CASE_VARIATIONS = new VO_RECOGNIZER_PROP();

    private VO_RECOGNIZER_PROP() {
    }
    
    private VO_RECOGNIZER_PROP(int value) {
        super(value);
    }

	private static final long serialVersionUID = 1L;
}
