package com.zensatro.myscript.formprocessor.ink;

/**
 * <p>A reference to a complete Stroke or a portion of a Stroke.</p>
 * 
 * <p>Indexing into an instance of StrokeRef will return the value on the referenced portion of the Stroke, not the value on the 
 * corresponding point of the Stroke to which this instance refers.
 * The subsection of Stroke can be a single point or the entire Stroke itself. When point index is greater than zero, 
 * the point index specified by the start of the reference corresponds to index zero of the StrokeRef object.
 * Inclusive ranges of points in the range [(firstPointIndex, lastPointIndex)] of the Stroke are referenced by calls 
 * to the various methods of StrokeRef. This allows easy access to sub-portion of the Stroke such as, "all the points
 * except the first N and last M points".</p>
 */
public class StrokeRef implements IInkStroke, Comparable
{
  /**
   * Target that holds the stroke referenced by this <code>StrokeRef</code>.
   */
  private IInkRefTarget target;

  /**
   * Index of the stroke to which this reference refers to. (Mandatory)
   */
  private final int strokeIndex;

  /**
   * Index of the first point in the stroke to which this reference refers to. (Optional)
   */
  private final int firstPointIndex;

  /**
   * Index of the last point in the stroke to which this reference refers to. (Optional)
   */
  private int lastPointIndex;

  /**
   * Constructor of a <code>StrokeRef</code> that holds the entire <code>IInkStroke</code> identified by its 
   * <code>strokeIndex</code>.<br>
   * Use this constructor to create a <code>StrokeRef</code> only, i.e. without containing ink.
   * @param target The <code>IInkRefTarget</code> that holds the stroke targeted by this <code>StrokeRef</code>, must be identical to the ink object being referenced. 
   * @param strokeIndex Index of the stroke targeted by this <code>StrokeRef</code>
   * @note In order to obtain the actual values, one need to set the <code>ink</code> object into this <code>StrokeRef</code>.
   */
  public StrokeRef(IInkRefTarget target, int strokeIndex)
  {
    // Without a target the stroke's length is unknown, so lastPointIndex is set to -1. That value
    // marks an open end that setTarget later resolves to the stroke's last point.
    if(target == null)
    {
      this.target = null;
      this.strokeIndex = strokeIndex;
      this.firstPointIndex = 0;
      this.lastPointIndex = -1;
    }
    else
    {
      this.target = target;
      this.strokeIndex = strokeIndex;
      this.firstPointIndex = 0;
      // The whole stroke is referenced. For a stroke of 10 points the range is 0..9.
      this.lastPointIndex = target.getStroke(strokeIndex).getPointCount() - 1;      
    }
  }
  
  /**
   * Constructor of a <code>StrokeRef</code> In order to contain ink.
   * @param target The <code>IInkRefTarget</code> that holds the stroke targeted by this <code>StrokeRef</code>, must be identical to the ink object being referenced.
   * @param strokeIndex Index of the stroke targeted by this reference
   * @param firstPointIndex Index of the first point of the stroke subsection targeted by this reference
   * @exception IllegalArgumentException If <code>strokeIndex</code> is invalid
   * @exception IndexOutOfBoundsException If <code>firstPointIndex</code> is not valid
   * @note in order to obtain the right values, one need to set the <code>ink</code> object into this <code>inkRef</code> using the <code>setTarget</code> method.
   */
  public StrokeRef(IInkRefTarget target, int strokeIndex, int firstPointIndex) throws IllegalArgumentException, IndexOutOfBoundsException
  {
    // As in the two-argument constructor, -1 marks the end as open until setTarget is called.
    // firstPointIndex is stored without any check.
    if(target == null)
    {
      this.target = null;
      this.strokeIndex = strokeIndex;
      this.firstPointIndex = firstPointIndex;
      this.lastPointIndex = -1;
    }
    else
    {
      // strokeIndex is checked before getStroke is called, so an invalid index is reported as
      // IllegalArgumentException.
      if(strokeIndex < 0 || strokeIndex >= target.getStrokeCount())
        throw new IllegalArgumentException("invalid strokeIndex");
      IInkStroke stroke = target.getStroke(strokeIndex);
      // The range always runs to the stroke's last point.
      if(firstPointIndex < 0 || firstPointIndex >= stroke.getPointCount())
        throw new IndexOutOfBoundsException("firstPointIndex is out of range");

      this.target = target;
      this.strokeIndex = strokeIndex;
      this.firstPointIndex = firstPointIndex;
      this.lastPointIndex = stroke.getPointCount() - 1;
    }
  }
  
  /**
   * Constructor of a <code>StrokeRef</code> that holds a subsection of the <code>IInkStroke</code> identified by its <code>strokeIndex</code>.
   * @param target The <code>IInkRefTarget</code> that holds the stroke targeted by this <code>StrokeRef</code>, must be identical to the ink object being referenced.
   * @param strokeIndex Index of the stroke targeted by this reference
   * @param firstPointIndex Index of the first point of the stroke subsection targeted by this reference
   * @param lastPointIndex Index of the last point of the stroke subsection targeted by this reference
   * @exception IllegalArgumentException If <code>strokeIndex</code> is invalid
   * @exception IndexOutOfBoundsException If <code>firstPointIndex</code> or <code>lastPointIndex</code> are not valid
   * @exception IllegalArgumentException If <code>lastPointIndex</code> is less than <code>firstPointIndex</code>
   */
  public StrokeRef(IInkRefTarget target, int strokeIndex, int firstPointIndex, int lastPointIndex) throws IllegalArgumentException, IndexOutOfBoundsException
  {
    // With no target nothing can be checked, so all three indexes are stored as given. A
    // lastPointIndex other than -1 will not be revised by setTarget.
    if(target == null)
    {
      this.target = null;
      this.strokeIndex = strokeIndex;
      this.firstPointIndex = firstPointIndex;
      this.lastPointIndex = lastPointIndex;
    }
    else
    {
      if(strokeIndex < 0 || strokeIndex >= target.getStrokeCount())
        throw new IllegalArgumentException("invalid strokeIndex");
      IInkStroke stroke = target.getStroke(strokeIndex);
      if(firstPointIndex < 0 || firstPointIndex >= stroke.getPointCount())
        throw new IndexOutOfBoundsException("firstPointIndex is out of range");
      // Both ends are checked against the stroke's point count before their order is checked. When
      // first and last are equal, the reference holds a single point.
      if(lastPointIndex < 0 || lastPointIndex >= stroke.getPointCount())
        throw new IndexOutOfBoundsException("lastPointIndex is out of range");
      if(lastPointIndex < firstPointIndex)
        throw new IllegalArgumentException("lastPointIndex must be greater or equal to firstPointIndex");

      this.target = target;
      this.strokeIndex = strokeIndex;
      this.firstPointIndex = firstPointIndex;
      this.lastPointIndex = lastPointIndex;
    }
  }

  /**
   * Return the target object (ink) that is referenced by this <code>StrokeRef</code>.
   * @return The target object
   */
  public final IInkRefTarget getTarget()
  {
    return target;
  }
  
  /**
   * Define the target object (ink) that is referenced by this <code>StrokeRef</code>.
   * @param target The target object
   */
  public final void setTarget(IInkRefTarget target)
  {
    this.target = target;
    // Only the -1 marker is replaced; an explicit last index is kept as it was. Passing null while
    // the marker is still set fails on the dereference.
    if(this.lastPointIndex == -1)
      this.lastPointIndex = target.getStroke(strokeIndex).getPointCount() - 1; 
  }
  
  public StrokeFormat getFormat()
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getFormat();
  }

  public int getPointCount()
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    // Inclusive range: first 3 and last 7 give 5 points.
    return lastPointIndex - firstPointIndex + 1;// number of points in interval [firstPoint, lastPoint]
  }

  /**
   * This converts an index local to this reference into an index on the target stroke. With first
   * 3 and last 7, index 0 maps to 3, index 4 maps to 7, and index 5 throws. It does not check the
   * target itself; every caller checks it first.
   */
  private int mapPointIndex(int pointIndex) throws IndexOutOfBoundsException
  {
    if (pointIndex < 0 || pointIndex >= (lastPointIndex - firstPointIndex + 1))
      throw new IndexOutOfBoundsException("pointIndex is out of range");
    return firstPointIndex + pointIndex;
  }

  /**
   * Each point accessor checks for a target, maps the local index, and then reads from the target
   * stroke.
   */
  public float getXAsDecimal(int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getXAsDecimal(mapPointIndex(pointIndex));
  }

  public float getYAsDecimal(int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getYAsDecimal(mapPointIndex(pointIndex));
  }

  public long getXAsInteger(int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getXAsInteger(mapPointIndex(pointIndex));
  }

  public long getYAsInteger(int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getYAsInteger(mapPointIndex(pointIndex));
  }

  public float getAsDecimal(DataType channel, int pointIndex) throws IllegalArgumentException, IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getAsDecimal(channel, mapPointIndex(pointIndex));
  }

  public float getAsDecimal(int channelIndex, int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getAsDecimal(channelIndex, mapPointIndex(pointIndex));
  }

  public long getAsInteger(DataType channel, int pointIndex) throws IllegalArgumentException, IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("strokeRef is not mapped to ink");
    return target.getStroke(strokeIndex).getAsInteger(channel, mapPointIndex(pointIndex));
  }

  public long getAsInteger(int channelIndex, int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("inkRef has no ink, use setInk(ink) before to call this");
    return target.getStroke(strokeIndex).getAsInteger(channelIndex, mapPointIndex(pointIndex));
  }

  public boolean getAsBoolean(DataType channel, int pointIndex) throws IllegalArgumentException, IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("inkRef has no ink, use setInk(ink) before to call this");
    return target.getStroke(strokeIndex).getAsBoolean(channel, mapPointIndex(pointIndex));
  }

  public boolean getAsBoolean(int channelIndex, int pointIndex) throws IndexOutOfBoundsException
  {
    if (target == null)
      throw new IllegalStateException("inkRef has no ink, use setInk(ink) before to call this");
    return target.getStroke(strokeIndex).getAsBoolean(channelIndex, mapPointIndex(pointIndex));
  }
  
  public final IInkStroke getTargetStroke()
  {
    if (target == null)
      throw new IllegalStateException("inkRef has no ink, use setInk(ink) before to call this");
    return target.getStroke(strokeIndex);
  }
  
  /**
   * Returns the index of the target stroke referenced by this reference
   * @return Target stroke index
   */
  public final int getStrokeIndex()
  {
    return strokeIndex;
  }

  /**
   * Returns the index of the first point referenced by this reference.
   * @return First point index
   */
  public final int getFirstPointIndex()
  {
    return firstPointIndex;
  }

  /**
   * Returns the index of the last point referenced by this reference.
   * @return Last point index
   */
  public final int getLastPointIndex()
  {
    return lastPointIndex;
  }

  /**
   * Indicates whereas this reference start at the very beginning of the target stroke.
   * @return <code>true</code> if this reference start at the very beginning of the target stroke, <code>false</code> otherwise
   */
  public final boolean startsAtBeginning()
  {
    return firstPointIndex == 0;
  }
  
  /**
   * Indicates whereas this reference end at the very end of the target stroke.
   * @return <code>true</code> if this reference end at the very end of the target stroke, <code>false</code> otherwise
   */
  public final boolean endsAtEnd()
  {
    // Without a target, only the -1 marker counts as reaching the end. Once mapped, the end is
    // compared with the stroke's current point count.
    return target == null ? lastPointIndex == -1 : lastPointIndex == target.getStroke(strokeIndex).getPointCount() - 1;
  }

  /**
   * Indicates whereas this reference refers to the entire stroke or not
   * @return <code>true</code> if this reference refers to the entire stroke, <code>false</code> otherwise.
   */
  public final boolean isEntireStroke()
  {
    // An unmapped reference made by the two-argument constructor counts as the entire stroke.
    return startsAtBeginning() && endsAtEnd();
  }

  @Override
  public final String toString()
  {
    final StringBuilder stringBuilder = new StringBuilder();
    // The whole stroke 4 prints as "4". Points 2..7 of stroke 4 print as "4:2-4:7", InkRef's
    // syntax, with the stroke index repeated before each end.
    if (isEntireStroke())
      stringBuilder.append(strokeIndex);
    else
    {
      stringBuilder.append(strokeIndex);
      stringBuilder.append(':');
      stringBuilder.append(firstPointIndex);
      stringBuilder.append('-');
      stringBuilder.append(strokeIndex);
      stringBuilder.append(':');
      stringBuilder.append(lastPointIndex);
    }
    return stringBuilder.toString();
  }

  @Override
  public final boolean equals(Object obj)
  {
    if(obj == this)     
      return true;
    if(!(obj instanceof StrokeRef)) 
      return false;

    // Equality follows compareTo, which looks only at the three indexes and never at the target.
    // References with the same indexes on different targets are therefore equal.
    if(compareTo(obj) == 0)    
      return true;

    return false;
  }
  
  @Override
  public final int hashCode()
  {
    // The hash uses the same three fields that compareTo compares, so equal references always hash
    // alike.
    int result = 1;
    result =  31 * result + this.strokeIndex;
    result =  31 * result + this.firstPointIndex;
    result =  31 * result + this.lastPointIndex;
    return result;    
  }
  
  @Override
  public final int compareTo(Object obj)
  {
    if(obj == this)     
      return 0;
    
    // A non-StrokeRef argument throws ClassCastException here. equals filters those out before
    // calling this method.
    StrokeRef c = (StrokeRef)obj;    
    // The order is by stroke index, then first point, then last point.
    int v = this.strokeIndex - c.strokeIndex;
    if(v != 0)
      return v;

    v = this.firstPointIndex - c.firstPointIndex;
    if(v != 0)
      return v; 
    
    v = this.lastPointIndex - c.lastPointIndex;
    return v;
  }
}
