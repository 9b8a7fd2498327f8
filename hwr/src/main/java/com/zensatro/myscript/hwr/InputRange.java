/*
 * Holds range elements in its own copy of the caller's array, and getElements hands out a fresh
 * copy each time. Changes to either array never reach the other, though the element objects
 * themselves are shared.
 */
package com.zensatro.myscript.hwr;

/**
 * The <code>InputRange</code> defines a range of input as a list of range elements.
 * 
 */
public final class InputRange {

  final InputRangeElement[] elements;

  public final InputRangeElement[] getElements() {
    final int elementCount = elements.length;
    InputRangeElement[] elementsCopy = new InputRangeElement[elementCount];
    System.arraycopy(elements, 0, elementsCopy, 0, elementCount);
    return elementsCopy;
  }

  public final int getCount() {
    return elements.length;
  }

  public InputRange(final InputRangeElement[] elements) {
    // A null array throws NullPointerException here; an empty one gives a count of 0.
    final int count = elements.length;
    this.elements = new InputRangeElement[count];
    System.arraycopy(elements, 0, this.elements, 0, count);
  }

}
