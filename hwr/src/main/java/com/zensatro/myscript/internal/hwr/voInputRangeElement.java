/*
 * Bounds a range with two embedded voInputItemLocator structures, first and last, added through
 * inner(), and offers a typed array factory.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRangeElement extends Structure
{
    public final voInputItemLocator first = (voInputItemLocator)inner(new voInputItemLocator());
    public final voInputItemLocator last = (voInputItemLocator)inner(new voInputItemLocator());

    /**
     * The cast holds only if Structure.newArray creates the array from the given class; otherwise
     * it throws ClassCastException.
     */
    public static final voInputRangeElement[] newArray(int length) {
        return (voInputRangeElement[]) Structure.newArray(voInputRangeElement.class, length);
    }
}
