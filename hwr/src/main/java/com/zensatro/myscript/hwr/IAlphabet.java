package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.IEngineObject;

/**
 * The interface of objects holding an alphabet: an indexed list of symbols.
 *
 * @category HWR API Engine Object Interface
 */
public interface IAlphabet extends IEngineObject {

  /**
   * Gets the number of symbols of this alphabet.
   * @category HWR API Engine Object Interface function
   * @return The number of symbols
   * @throws IllegalStateException If the object is not in a usable state
   */
  int getSymbolCount() throws IllegalStateException;

  /**
   * Gets a symbol of this alphabet.
   * @category HWR API Engine Object Interface function
   * @param index The index of the symbol, from 0 to the symbol count less one
   * @return The symbol
   * @throws IllegalStateException If the object is not in a usable state
   * @throws IndexOutOfBoundsException If <code>index</code> is out of range
   */
  String getSymbolAt(int index) throws IllegalStateException, IndexOutOfBoundsException;

  /**
   * Gets a symbol of this alphabet, encoded in the given charset.
   * @category HWR API Engine Object Interface function
   * @param index The index of the symbol, from 0 to the symbol count less one
   * @param charset The charset of the returned bytes
   * @return The symbol's bytes
   * @throws NullPointerException If <code>charset</code> is <code>null</code>
   * @throws IllegalStateException If the object is not in a usable state
   * @throws IndexOutOfBoundsException If <code>index</code> is out of range
   */
  byte[] getSymbolAt(int index, Charset charset) throws NullPointerException, IllegalStateException, IndexOutOfBoundsException;

}
