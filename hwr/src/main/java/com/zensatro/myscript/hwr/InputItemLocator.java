package com.zensatro.myscript.hwr;

/**
 * The <code>InputItemLocator</code> locates an input item by its unit, component and item indexes.
 * 
 */
public class InputItemLocator {

  /**
   * Indexes are stored as given, with no sign or range check, so validity is decided where the
   * locator is used.
   */
  final int unitIndex;

  final int componentIndex;

  final int itemIndex;

  public final int getUnitIndex() {
    return unitIndex;
  }

  public final int getComponentIndex() {
    return componentIndex;
  }

  public final int getItemIndex() {
    return itemIndex;
  }

  public InputItemLocator(final int unitIndex, final int componentIndex, final int itemIndex) {
    this.unitIndex = unitIndex;
    this.componentIndex = componentIndex;
    this.itemIndex = itemIndex;
  }

}
