package com.zensatro.myscript.inksearch;

/**
 * A compromise between the size of an index and its accuracy, as the engine holds it: one unsigned
 * byte, 0 to 255. An indexer reads and writes it through its size/accuracy property.
 */
public final class SizeAccuracyCompromise
{
  private final short value;

  /**
   * @throws java.lang.IllegalArgumentException
   * if {@code value} is not in the {@code 0 ... 255} range.
   */
  public static SizeAccuracyCompromise make(short value)
    throws
      IllegalArgumentException
  {
    if (value < 0 || value > 255)
    {
      throw new IllegalArgumentException("invalid compromise: must be between 0 and 255");
    }
    return new SizeAccuracyCompromise(value);
  }

  public short getValue()
  {
    return value;
  }

  private SizeAccuracyCompromise(short value)
  {
    this.value = value;
  }
}
