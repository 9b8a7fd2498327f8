/*
 * Wraps a native coded character set reference tied to an engine, adding nothing beyond its base
 * class.
 */
package com.zensatro.myscript.engine;

public final class CodedCharacterSet extends EngineObject
{
  CodedCharacterSet(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException {
    super(engine, nativeReference);
  }
}
