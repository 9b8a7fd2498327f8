/*
 * Carries a single unsigned 8-bit flag, enableWordRetrieval, registered with this structure.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voLexiconInitializer extends Structure
{
    public final UInt8 enableWordRetrieval = new UInt8(this);
}
