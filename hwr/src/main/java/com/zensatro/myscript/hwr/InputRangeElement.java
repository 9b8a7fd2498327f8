package com.zensatro.myscript.hwr;

/**
 * The <code>InputRangeElement</code> is used to define an element of a discontinuous range.
 * 
 */
public final class InputRangeElement {

  final InputItemLocator first;

  final InputItemLocator last;

  public final InputItemLocator getFirst() {
    return first;
  }

  public final InputItemLocator getLast() {
    return last;
  }

  /**
   * Both ends are stored as given; null and first-after-last are not checked here.
   */
  public InputRangeElement(final InputItemLocator first, final InputItemLocator last) {
    this.first = first;
    this.last = last;
  }
}
