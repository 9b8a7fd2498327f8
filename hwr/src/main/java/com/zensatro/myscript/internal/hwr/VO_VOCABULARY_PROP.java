/*
 * Defines vocabulary property ids, laid out like VO_RECOGNIZER_PROP: VO_FREQUENCY_SCALE carries
 * VO_Vocabulary's value in its high 16 bits, and the three later constants use the no-argument
 * constructor.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_VOCABULARY_PROP extends TypeSafeEnum
{
    /**
     * The low 16 bits of this id are always zero, because a left shift fills them with zeros.
     */
    public static final
    VO_VOCABULARY_PROP VO_FREQUENCY_SCALE = new VO_VOCABULARY_PROP(VO_HWR_T.VO_Vocabulary.getValue() << 16);
    public static final
    VO_VOCABULARY_PROP VO_RESERVED_RECOGNITION_PATHS = new VO_VOCABULARY_PROP();
    public static final
    VO_VOCABULARY_PROP VO_DISABLE_CASING_RULES = new VO_VOCABULARY_PROP();
    public static final
    VO_VOCABULARY_PROP VO_RECOGNITION_PATH_LIMIT = new VO_VOCABULARY_PROP();
        
    private VO_VOCABULARY_PROP() {
    }
    
    private VO_VOCABULARY_PROP(int value) {
        super(value);
    }

	private static final long serialVersionUID = 1L;
}
