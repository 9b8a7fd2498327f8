package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP extends TypeSafeEnum
{
    /**
     * The id is VO_UnstructuredInputRecognizer's value shifted left 16, which puts the type in the
     * high half of the int.
     */
    public static final
    VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP VO_DISABLE_MULTIPLE_LINES = new VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP(VO_HWR_T.VO_UnstructuredInputRecognizer.getValue() << 16);
        
    private VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP() {
    }
    
    private VO_UNSTRUCTUREDINPUTRECOGNIZER_PROP(int value) {
        super(value);
    }

	private static final long serialVersionUID = 1L;
}
