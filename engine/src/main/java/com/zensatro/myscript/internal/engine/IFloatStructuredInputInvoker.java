/*
 * Forwards float-coordinate structured-input calls from Java to the native engine: each public
 * method sets the coordinate resolution, a guide box, guide lines or a repeated set of guide
 * lines, or adds one stroke of points to a target engine object. Every method follows the same
 * path. It checks its arguments in Java, reads the engine and target native references, asks
 * Library for the target's type and confirms that the type implements the float structured-input
 * interface, and then fetches that interface's handle. It then fills a private parameter object
 * and invokes one function of the interface by the index held in a constant. Every argument check
 * runs before any Library call, so rejected input never reaches native code.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

/**
 * Holds no instance fields, so one instance can serve any number of targets. Everything a call
 * needs comes from its arguments and from the nested parameter classes.
 */
public final class IFloatStructuredInputInvoker extends IStructuredInputInvoker
  {
  /**
   * Sends one positive, finite resolution value for the target to the interface function selected
   * by SET_COORDINATE_RESOLUTION.
   */
  public final void setCoordinateResolution(final EngineObject target, final float resolution)
    throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    // NaN is tested first because every comparison with NaN is false, so the later "<= 0" test
    // would let NaN through.
    if (Float.isNaN(resolution))
      throw new IllegalArgumentException("invalid resolution: NaN is not allowed");
    // Positive infinity would pass the "<= 0" test below, so it is rejected here.
    if (Float.isInfinite(resolution))
      throw new IllegalArgumentException("invalid resolution: infinitely large magnitude is not allowed");
    // Zero and negative values are rejected. A value such as 0.5 passes, and so does a tiny
    // positive value like Float.MIN_VALUE.
    if (resolution <= 0)
      throw new IllegalArgumentException("invalid resolution: must be > 0");

    final SetCoordinateResolutionParameters parameters = new SetCoordinateResolutionParameters();

    // The engine reference comes from the target's own engine, so every later Library call is
    // routed to the engine that owns the target.
    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    // The type is looked up from the target's native reference. The interface test below applies
    // to that type, not to the Java class of the EngineObject.
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    // A target whose type lacks the float structured-input interface fails with
    // InvalidObjectException before any parameter is handed to native code.
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    // The interface handle is obtained only after the implementation check has passed, and it is
    // combined with the function index in the call below.
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.resolution.set(resolution);

    // A false result from the native function is passed to Library.getError for this engine. The
    // method only leaves abnormally here if that call throws.
    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_COORDINATE_RESOLUTION, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Sends a rectangle given by its corner x, y and its size to the SET_GUIDE_BOX function. All
   * four values must be finite, and the size must be positive.
   */
  public final void setGuideBox(final EngineObject target, final float x, final float y, final float width, final float height)
    throws IllegalStateException, InvalidOperationException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    // The position x and y only have to be finite. Negative or zero coordinates are accepted,
    // because only width and height carry a "> 0" rule.
    if (Float.isNaN(x))
      throw new IllegalArgumentException("invalid x: NaN is not allowed");
    if (Float.isInfinite(x))
      throw new IllegalArgumentException("invalid x: infinitely large magnitude is not allowed");
    if (Float.isNaN(y))
      throw new IllegalArgumentException("invalid y: NaN is not allowed");
    if (Float.isInfinite(y))
      throw new IllegalArgumentException("invalid y: infinitely large magnitude is not allowed");
    if (Float.isNaN(width))
      throw new IllegalArgumentException("invalid width: NaN is not allowed");
    if (Float.isInfinite(width))
      throw new IllegalArgumentException("invalid width: infinitely large magnitude is not allowed");
    // A width or height of zero is rejected, so the box always has positive area. For example, a
    // width of 10 and a height of 0 fails at the height check.
    if (width <= 0)
      throw new IllegalArgumentException("invalid width: must be > 0");
    if (Float.isNaN(height))
      throw new IllegalArgumentException("invalid height: NaN is not allowed");
    if (Float.isInfinite(height))
      throw new IllegalArgumentException("invalid height: infinitely large magnitude is not allowed");
    if (height <= 0)
      throw new IllegalArgumentException("invalid height: must be > 0");

    // The parameter object is built fresh on each call, so concurrent calls on the shared invoker
    // do not write into the same fields.
    final SetGuideBoxParameters parameters = new SetGuideBoxParameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.x.set(x);
    parameters.y.set(y);
    parameters.width.set(width);
    parameters.height.set(height);

    // Failure handling matches setCoordinateResolution. A false native result goes to
    // Library.getError for the target's engine.
    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_GUIDE_BOX, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * The single-baseline overload only requires a finite baseline. Its sign is unrestricted, unlike
   * the offsets in the larger overloads.
   */
  public final void setGuideLines(final EngineObject target, final float baseline)
    throws NullPointerException, IllegalStateException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (Float.isNaN(baseline))
      throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
    if (Float.isInfinite(baseline))
      throw new IllegalArgumentException("invalid baseline: infinitely large magnitude is not allowed");

    // SetGuideLines1Parameters carries only the engine, target and baseline slots that this
    // overload fills.
    final SetGuideLines1Parameters parameters = new SetGuideLines1Parameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.baseline.set(baseline);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_GUIDE_LINES_1, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Adds a midline distance to the baseline. toMidline is a positive offset measured from the
   * baseline, not an absolute position.
   */
  public final void setGuideLines(final EngineObject target, final float baseline, final float toMidline)
    throws NullPointerException, IllegalStateException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (Float.isNaN(baseline))
      throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
    if (Float.isInfinite(baseline))
      throw new IllegalArgumentException("invalid baseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
    // toMidline must be strictly positive. For example, baseline 50 with toMidline 0 is rejected,
    // and toMidline 12 is accepted.
    if (toMidline <= 0)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");

    final SetGuideLines2Parameters parameters = new SetGuideLines2Parameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.baseline.set(baseline);
    parameters.toMidline.set(toMidline);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_GUIDE_LINES_2, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * The four-value overload sends the baseline plus three positive offsets. It also requires the
   * ascender offset to exceed the midline offset.
   */
  public final void setGuideLines(final EngineObject target, final float baseline, final float toMidline, final float toAscender, final float toDescender)
    throws NullPointerException, IllegalStateException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (Float.isNaN(baseline))
      throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
    if (Float.isInfinite(baseline))
      throw new IllegalArgumentException("invalid baseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    if (Float.isNaN(toAscender))
      throw new IllegalArgumentException("invalid toAscender: NaN is not allowed");
    if (Float.isInfinite(toAscender))
      throw new IllegalArgumentException("invalid toAscender: infinitely large magnitude is not allowed");
    if (toAscender <= 0)
      throw new IllegalArgumentException("invalid toAscender: must be > 0");
    // This check runs after both offsets are known to be finite and positive. For example,
    // toMidline 12 with toAscender 12 fails, while toAscender 20 passes.
    if (toAscender <= toMidline)
      throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
    if (Float.isNaN(toDescender))
      throw new IllegalArgumentException("invalid toDescender: NaN is not allowed");
    if (Float.isInfinite(toDescender))
      throw new IllegalArgumentException("invalid toDescender: infinitely large magnitude is not allowed");
    // toDescender is only checked to be finite and positive here. It is not compared with the
    // other offsets in this overload.
    if (toDescender <= 0)
      throw new IllegalArgumentException("invalid toDescender: must be > 0");


    final SetGuideLines3Parameters parameters = new SetGuideLines3Parameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.baseline.set(baseline);
    parameters.toMidline.set(toMidline);
    parameters.toAscender.set(toAscender);
    parameters.toDescender.set(toDescender);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_GUIDE_LINES_3, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Describes count evenly spaced baselines that start at firstBaseline and are gap apart. count
   * and gap are validated, and then the values are sent to SET_MULTIPLE_GUIDE_LINES_1.
   */
  public final void setMultipleGuideLines(final EngineObject target, final int count, final float firstBaseline, final float gap)
    throws IllegalStateException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    // At least two lines are required. A count of 1 or of any value below it is rejected, so only
    // values of 2 or more reach the unsigned count slot.
    if (count <= 1)
      throw new IllegalArgumentException("invalid count: must be > 1");
    if (Float.isNaN(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
    if (Float.isInfinite(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(gap))
      throw new IllegalArgumentException("invalid gap: NaN is not allowed");
    if (Float.isInfinite(gap))
      throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
    // gap must be strictly positive and finite, so successive baselines always lie at distinct
    // positions. firstBaseline itself may be any finite value.
    if (gap <= 0)
      throw new IllegalArgumentException("invalid gap: must be > 0");

    // This overload fills the parameter object before the type lookup and interface check. Those
    // checks can still throw after the fill, in which case the filled object is simply discarded.
    final SetMultipleGuideLines1Parameters parameters = new SetMultipleGuideLines1Parameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.count.set(count);
    parameters.firstBaseline.set(firstBaseline);
    parameters.gap.set(gap);

    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_MULTIPLE_GUIDE_LINES_1, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Adds a midline offset that has to fit inside one gap, so it does not reach the next line's
   * baseline.
   */
  public final void setMultipleGuideLines(final EngineObject target, final int count, final float firstBaseline, final float gap, final float toMidline)
    throws NullPointerException, IllegalStateException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (count <= 1)
      throw new IllegalArgumentException("invalid count: must be > 1");
    if (Float.isNaN(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
    if (Float.isInfinite(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(gap))
      throw new IllegalArgumentException("invalid gap: NaN is not allowed");
    if (Float.isInfinite(gap))
      throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
    if (gap <= 0)
      throw new IllegalArgumentException("invalid gap: must be > 0");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    // toMidline must be strictly less than gap. For example, with gap 100, a toMidline of 20
    // passes and a toMidline of 100 is rejected.
    if (toMidline >= gap)
      throw new IllegalArgumentException("invalid toMidline: must be < gap");

    final SetMultipleGuideLines2Parameters parameters = new SetMultipleGuideLines2Parameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.count.set(count);
    parameters.firstBaseline.set(firstBaseline);
    parameters.gap.set(gap);
    parameters.toMidline.set(toMidline);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_MULTIPLE_GUIDE_LINES_2, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * The full overload sends the count, firstBaseline and gap along with the midline, ascender and
   * descender offsets. It checks that each offset is positive and finite, that ascender is greater
   * than midline, and that ascender plus descender fit within one gap.
   */
  public final void setMultipleGuideLines(final EngineObject target, final int count, final float firstBaseline, final float gap, final float toMidline, final float toAscender, final float toDescender)
    throws NullPointerException, IllegalStateException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (count <= 1)
      throw new IllegalArgumentException("invalid count: must be > 1");
    if (Float.isNaN(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
    if (Float.isInfinite(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(gap))
      throw new IllegalArgumentException("invalid gap: NaN is not allowed");
    if (Float.isInfinite(gap))
      throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
    if (gap <= 0)
      throw new IllegalArgumentException("invalid gap: must be > 0");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    if (toMidline >= gap)
      throw new IllegalArgumentException("invalid toMidline: must be < gap");
    if (Float.isNaN(toAscender))
      throw new IllegalArgumentException("invalid toAscender: NaN is not allowed");
    if (Float.isInfinite(toAscender))
      throw new IllegalArgumentException("invalid toAscender: infinitely large magnitude is not allowed");
    if (toAscender <= 0)
      throw new IllegalArgumentException("invalid toAscender: must be > 0");
    // Together with the earlier toMidline < gap check, this gives toMidline < toAscender, and the
    // next rule bounds toAscender further through toDescender.
    if (toAscender <= toMidline)
      throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
    if (Float.isNaN(toDescender))
      throw new IllegalArgumentException("invalid toDescender: NaN is not allowed");
    if (Float.isInfinite(toDescender))
      throw new IllegalArgumentException("invalid toDescender: infinitely large magnitude is not allowed");
    if (toDescender <= 0)
      throw new IllegalArgumentException("invalid toDescender: must be > 0");
    // The test requires toAscender + toDescender < gap. For example, gap 100 with toAscender 40
    // accepts toDescender 30, since 30 < 60, but rejects toDescender 60. It also implies
    // toAscender < gap.
    if (toDescender >= gap - toAscender)
      throw new IllegalArgumentException("invalid gap/toAscender/toDescender combination: gap - toAscender must be > toDescender");

    // SetMultipleGuideLines3Parameters holds all six numeric values plus the engine and target
    // slots filled below.
    final SetMultipleGuideLines3Parameters parameters = new SetMultipleGuideLines3Parameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();
    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.count.set(count);
    parameters.firstBaseline.set(firstBaseline);
    parameters.gap.set(gap);
    parameters.toMidline.set(toMidline);
    parameters.toAscender.set(toAscender);
    parameters.toDescender.set(toDescender);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, SET_MULTIPLE_GUIDE_LINES_3, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Copies the points of an IFloatStroke into a native-backed buffer and adds them as one stroke
   * through ADD_STROKE. The stroke is read only through getPointCount, getX and getY.
   */
  public void addStroke(EngineObject target, IFloatStroke stroke) throws IllegalStateException, InvalidOperationException, NullPointerException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (stroke == null)
      throw new NullPointerException("invalid stroke: null is not allowed");

    final AddStrokeParameters parameters = new AddStrokeParameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();

    // The point count is read once, and the loop below relies on it. getX and getY are called for
    // the indices 0 through pointCount - 1.
    final int pointCount = stroke.getPointCount();
    // An empty stroke is rejected with IllegalArgumentException after the two references have been
    // read but before any Library call.
    if (pointCount <= 0)
      throw new IllegalArgumentException("invalid stroke: must have at least one point");
    // The buffer holds 2 * pointCount elements laid out as x0, y0, x1, y1 and so on. Three points
    // therefore take six elements, with x at even indices and y at odd ones.
    final Float32[] points = Float32.newArray(2 * pointCount);
    int i = 0;
    for (int j = 0; j < pointCount; ++j)
      {
      // The index i advances twice per point, which keeps each point's x and y next to each other
      // in the buffer.
      points[i++].set(stroke.getX(j));
      points[i++].set(stroke.getY(j));
      }

    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    // The x pointer starts at element 0 and the y pointer at element 1 of the same buffer. Both
    // step by 8 bytes, the distance between one point's x and the next point's x when each element
    // takes 4 bytes.
    parameters.x.set(points[0]);
    parameters.xByteStride.set(8);
    parameters.y.set(points[1]);
    parameters.yByteStride.set(8);
    // pointCount is the number of points, not the number of buffer elements. The native side reads
    // pointCount values from each of the x and y pointers.
    parameters.pointCount.set(pointCount);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, ADD_STROKE, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Adds a stroke from two parallel coordinate arrays, where x[j] and y[j] form point j. The
   * arrays must be non-null, of equal length and not empty.
   */
  public void addStroke(EngineObject target, float[] x, float[] y) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    // The length test comes before the empty test. For example, lengths 0 and 3 give the "same
    // length" error, not the "must not be empty" error.
    if (x.length != y.length)
      throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
    if (x.length == 0)
      throw new IllegalArgumentException("invalid x and y coordinate arrays: must not be empty");

    final AddStrokeParameters parameters = new AddStrokeParameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();

    // Every element of both arrays is used. Callers that need only part of an array use the offset
    // or stride overloads.
    final int pointCount = x.length;
    // This uses the same interleaved layout as the IFloatStroke overload, so the pointer and
    // stride setup below is identical.
    final Float32[] points = Float32.newArray(2 * pointCount);
    int i = 0;
    for (int j = 0; j < pointCount; ++j)
      {
      points[i++].set(x[j]);
      points[i++].set(y[j]);
      }

    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.x.set(points[0]);
    parameters.xByteStride.set(8);
    parameters.y.set(points[1]);
    parameters.yByteStride.set(8);
    parameters.pointCount.set(pointCount);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, ADD_STROKE, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Adds count points taken from x starting at xOffset and from y starting at yOffset. Each array
   * is read at consecutive positions, and the two offsets are independent.
   */
  public void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int count) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    // Zero and negative counts are rejected, so at least one point is always sent.
    if (count <= 0)
      throw new IllegalArgumentException("invalid count: must be >= 0");
    if (x.length < count)
      throw new IllegalArgumentException("invalid x: not enough elements");
    if (y.length < count)
      throw new IllegalArgumentException("invalid y: not enough elements");

    // An offset must index an existing element. An offset equal to the array length is rejected
    // even when count would keep the reads in range.
    if (xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset: out of range");
    if (yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset: out of range");

    // The last index read is offset + count - 1, which must stay below the length. For example,
    // with length 5 and xOffset 2, a count of 3 reads indices 2 to 4, while a count of 4 is
    // rejected.
    if (xOffset + count > x.length || yOffset + count > y.length)
      throw new IllegalArgumentException("invalid count: out of range");

    final AddStrokeParameters parameters = new AddStrokeParameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();

    final Float32[] points = Float32.newArray(2 * count);
    int i = 0;
    for (int j = 0; j < count; ++j)
      {
      // Index j + xOffset is within bounds because of the range checks above, so the copy cannot
      // throw ArrayIndexOutOfBoundsException.
      points[i++].set(x[j + xOffset]);
      points[i++].set(y[j + yOffset]);
      }

    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.x.set(points[0]);
    parameters.xByteStride.set(8);
    parameters.y.set(points[1]);
    parameters.yByteStride.set(8);
    // pointCount is set from count, the number of copied points, not from either array's length.
    parameters.pointCount.set(count);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, ADD_STROKE, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * Adds count points read from x at xOffset, xOffset + xStride and so on, and from y in the same
   * way with yOffset and yStride. This lets callers pass coordinates packed with other data.
   */
  public void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride, int count) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
    {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    // Each array must hold at least count elements before the offsets and strides are checked.
    // This is a coarse first test that the combined checks below tighten.
    if (count <= 0)
      throw new IllegalArgumentException("invalid count: must be >= 0");
    if (x.length < count)
      throw new IllegalArgumentException("invalid x: not enough elements");
    if (y.length < count)
      throw new IllegalArgumentException("invalid y: not enough elements");

    if (xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset: out of range");
    // A stride must be at least 1 and below the array length. For example, a stride of 1 reads
    // consecutive elements like the offset-only overload.
    if (xStride < 1 || xStride >= x.length)
      throw new IllegalArgumentException("invalid xStride: out of range");
    // The last index read is xOffset + (count - 1) * xStride. With length 10, xOffset 1 and
    // xStride 3, a count of 3 reads indices 1, 4 and 7 and passes, while a count of 4 would reach
    // index 10 and is rejected.
    if (xOffset + (count - 1) * xStride >= x.length)
      throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
    if (yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset: out of range");
    if (yStride < 1 || yStride >= y.length)
      throw new IllegalArgumentException("invalid yStride: out of range");
    // The y side is checked in the same way as x, with its own offset and stride, so the two
    // arrays may use different layouts.
    if (yOffset + (count - 1) * yStride >= y.length)
      throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");

    final AddStrokeParameters parameters = new AddStrokeParameters();

    final int engineNativeReference = target.getEngine().getNativeReference();
    final int targetNativeReference = target.getNativeReference();

    final Float32[] points = Float32.newArray(2 * count);
    int i = 0;
    // xi and yi start at their offsets and advance by their own strides once per point, so point j
    // reads x[xOffset + j * xStride] and y[yOffset + j * yStride].
    for (int j = 0, xi = xOffset, yi = yOffset; j < count; ++j, xi += xStride, yi += yStride)
      {
      points[i++].set(x[xi]);
      points[i++].set(y[yi]);
      }

    final int type = Library.getType(engineNativeReference, targetNativeReference);

    final int iFloatStructuredInput = VO_ENGINE_I.VO_IFloatStructuredInput.getValue(); 
    if (!Library.doesImplement(engineNativeReference, type, iFloatStructuredInput))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int iface = Library.getInterface(engineNativeReference, iFloatStructuredInput);

    parameters.engine.set(engineNativeReference);
    parameters.target.set(targetNativeReference);
    parameters.x.set(points[0]);
    // Whatever the caller's strides were, the copied buffer is always interleaved, so the native
    // byte stride stays 8 for both x and y.
    parameters.xByteStride.set(8);
    parameters.y.set(points[1]);
    parameters.yByteStride.set(8);
    parameters.pointCount.set(count);

    if (!Library.invokeBooleanInterfaceFunction(engineNativeReference, iface, ADD_STROKE, parameters))
      Library.getError(engineNativeReference);
    }

  /**
   * These indices select the function of the float structured-input interface that each method
   * invokes. All four addStroke overloads share ADD_STROKE.
   */
  private static final int SET_COORDINATE_RESOLUTION = 5;
  private static final int SET_GUIDE_BOX = 6;
  private static final int SET_GUIDE_LINES_1 = 7;
  private static final int SET_GUIDE_LINES_2 = 8;
  private static final int SET_GUIDE_LINES_3 = 9;
  private static final int SET_MULTIPLE_GUIDE_LINES_1 = 10;
  private static final int SET_MULTIPLE_GUIDE_LINES_2 = 11;
  private static final int SET_MULTIPLE_GUIDE_LINES_3 = 12;
  private static final int ADD_STROKE = 13;

  /**
   * Each nested class gathers the arguments for one native function as fields of ParameterList
   * subtypes. A method creates a new instance, sets every field, and passes it to
   * invokeBooleanInterfaceFunction.
   */
  private static final class SetCoordinateResolutionParameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    /**
     * The resolution slot receives a value that setCoordinateResolution has already checked to be
     * finite and greater than zero.
     */
    final Float32 resolution = new Float32();
    }

  private static final class SetGuideBoxParameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 x = new Float32();
    final Float32 y = new Float32();
    final Float32 width = new Float32();
    final Float32 height = new Float32();
    }

  private static final class SetGuideLines1Parameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 baseline = new Float32();
    }

  private static final class SetGuideLines2Parameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 baseline = new Float32();
    final Float32 toMidline = new Float32();
    }

  private static final class SetGuideLines3Parameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 baseline = new Float32();
    final Float32 toMidline = new Float32();
    final Float32 toAscender = new Float32();
    final Float32 toDescender = new Float32();
    }

  private static final class SetMultipleGuideLines1Parameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    /**
     * count is a UInt32, so the Java checks that count is greater than 1 ensure that no negative
     * int is written to this unsigned slot.
     */
    final UInt32 count = new UInt32();
    final Float32 firstBaseline = new Float32();
    final Float32 gap = new Float32();
    }

  private static final class SetMultipleGuideLines2Parameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final UInt32 count = new UInt32();
    final Float32 firstBaseline = new Float32();
    final Float32 gap = new Float32();
    final Float32 toMidline = new Float32();
    }

  private static final class SetMultipleGuideLines3Parameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final UInt32 count = new UInt32();
    final Float32 firstBaseline = new Float32();
    final Float32 gap = new Float32();
    final Float32 toMidline = new Float32();
    final Float32 toAscender = new Float32();
    final Float32 toDescender = new Float32();
    }

  /**
   * Describes one stroke to the native side as two pointers into a single interleaved buffer, with
   * byte strides and a point count.
   */
  private static final class AddStrokeParameters extends ParameterList
    {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    /**
     * x and y are set from elements of the Float32 buffer built by addStroke, not from the
     * caller's Java arrays.
     */
    final Pointer x = new Pointer();
    final UInt32 xByteStride = new UInt32();
    final Pointer y = new Pointer();
    final UInt32 yByteStride = new UInt32();
    /**
     * pointCount is always at least 1 when this slot is filled, because every addStroke overload
     * rejects empty input first.
     */
    final UInt32 pointCount = new UInt32();
    }
  }
