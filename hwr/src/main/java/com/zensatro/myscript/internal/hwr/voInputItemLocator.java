/*
 * Locates one input item by three Int16 indices (unit, component and item), each created with this
 * structure as its owner in declaration order.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputItemLocator extends Structure
{
    public final Int16 unitIndex = new Int16(this);
    public final Int16 componentIndex = new Int16(this);
    public final Int16 itemIndex = new Int16(this);
}
