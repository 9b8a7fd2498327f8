/*
 * Checks drawing-input settings and pen strokes given as float coordinates in Java, then forwards
 * each one to a native engine through the Library bridge. Every public method follows the same
 * path: argument checks that throw before any native work, engine and target handles taken from
 * the EngineObject, a test that the target's type implements VO_IFloatUnstructuredInput, lookup of
 * that interface, a method-specific ParameterList filled with the values, and one call to
 * Library.invokeBooleanInterfaceFunction with a numeric function id. The ids and the ParameterList
 * subclasses at the bottom pair up one per native function, and all four addStroke overloads share
 * ADD_STROKE and AddStrokeParameters. Stroke overloads first copy their points into one
 * interleaved Float32 buffer, so the native side always gets the same layout. No state is kept
 * between calls, because each call builds its own parameters.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

/**
 * Final class with no fields of its own. Everything a call needs comes from the EngineObject
 * argument and the static Library calls, so one instance can serve any number of targets.
 */
public final class IFloatUnstructuredInputInvoker extends IUnstructuredInputInvoker {
  /**
   * Sends one strictly positive resolution value for the target's coordinates. After the checks it
   * resolves handles and tests the interface the same way every other method here does. It then
   * packs engine, target and resolution into SetCoordinateResolutionParameters for function id 1.
   */
  public void setCoordinateResolution(EngineObject target, float resolution)
      throws NullPointerException, IllegalStateException, InvalidOperationException,
             IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    // NaN has to be rejected explicitly, because NaN <= 0 is false and a NaN would otherwise get
    // past the range check further down.
    if (Float.isNaN(resolution))
      throw new IllegalArgumentException("invalid resolution: NaN is not allowed");
    // Positive infinity is greater than zero, so without this test it would also pass the > 0
    // rule.
    if (Float.isInfinite(resolution))
      throw new IllegalArgumentException(
          "invalid resolution: infinitely large magnitude is not allowed");
    if (resolution <= 0.0e+00f)
      throw new IllegalArgumentException("invalid resolution: must be > 0");
    final SetCoordinateResolutionParameters parameters = new SetCoordinateResolutionParameters();
    // The engine handle comes from the target's own engine, so the type lookup, interface lookup
    // and native call all run against the engine that owns this object.
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    // The interface test works on the object's type, not on the object: the type id from getType
    // is what doesImplement checks against the interface id.
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    // The interface handle is fetched only after the implementation test has passed, so
    // getInterface is never reached for a target of an unsupported type.
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.resolution.set(resolution);
    // The function number picks which entry of the interface runs, and it has to match the
    // parameter block built just above: here SET_COORDINATE_RESOLUTION with
    // SetCoordinateResolutionParameters.
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_COORDINATE_RESOLUTION, parameters);
    // A false return from the native call is followed by Library.getError on the same engine
    // handle. A true return ends the method with nothing further.
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Passes a rectangle by its corner x, y and its size. x and y may be any finite value, including
   * zero or negatives, while width and height must be finite and strictly positive. For example,
   * width 0.0 or height -1.0 is rejected before any native call, using function id 2.
   */
  public void setGuideBox(EngineObject target, float x, float y, float width, float height)
      throws IllegalStateException, InvalidOperationException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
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
    if (width <= 0.0e+00f)
      throw new IllegalArgumentException("invalid width: must be > 0");
    if (Float.isNaN(height))
      throw new IllegalArgumentException("invalid height: NaN is not allowed");
    if (Float.isInfinite(height))
      throw new IllegalArgumentException(
          "invalid height: infinitely large magnitude is not allowed");
    if (height <= 0.0e+00f)
      throw new IllegalArgumentException("invalid height: must be > 0");
    final SetGuideBoxParameters parameters = new SetGuideBoxParameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.x.set(x);
    parameters.y.set(y);
    parameters.width.set(width);
    parameters.height.set(height);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_GUIDE_BOX, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Single-line guide given only by a baseline position, which may be any finite value including
   * zero or negatives. It uses native function id 3.
   */
  public void setGuideLines(EngineObject target, float baseline)
      throws NullPointerException, IllegalStateException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (Float.isNaN(baseline))
      throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
    if (Float.isInfinite(baseline))
      throw new IllegalArgumentException(
          "invalid baseline: infinitely large magnitude is not allowed");
    final SetGuideLines1Parameters parameters = new SetGuideLines1Parameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.baseline.set(baseline);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_GUIDE_LINES_1, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Adds the distance from the baseline to the midline, which must be finite and strictly
   * positive. The baseline itself keeps no sign rule. It uses native function id 4.
   */
  public void setGuideLines(EngineObject target, float baseline, float toMidline)
      throws NullPointerException, IllegalStateException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (Float.isNaN(baseline))
      throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
    if (Float.isInfinite(baseline))
      throw new IllegalArgumentException(
          "invalid baseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException(
          "invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    final SetGuideLines2Parameters parameters = new SetGuideLines2Parameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.baseline.set(baseline);
    parameters.toMidline.set(toMidline);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_GUIDE_LINES_2, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Full single-line guide made of a baseline plus three positive distances (function id 5). Only
   * toAscender is tied to another distance: it must exceed toMidline. toDescender is only checked
   * for being finite and above zero. With toMidline 10, toAscender 10 is rejected and 10.5 is
   * accepted.
   */
  public void setGuideLines(EngineObject target, float baseline, float toMidline, float toAscender,
      float toDescender) throws NullPointerException, IllegalStateException,
                                IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (Float.isNaN(baseline))
      throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
    if (Float.isInfinite(baseline))
      throw new IllegalArgumentException(
          "invalid baseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException(
          "invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    if (Float.isNaN(toAscender))
      throw new IllegalArgumentException("invalid toAscender: NaN is not allowed");
    if (Float.isInfinite(toAscender))
      throw new IllegalArgumentException(
          "invalid toAscender: infinitely large magnitude is not allowed");
    if (toAscender <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toAscender: must be > 0");
    // This comparison runs after both values are known to be finite and positive, so it only ever
    // compares ordinary numbers.
    if (toAscender <= toMidline)
      throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
    if (Float.isNaN(toDescender))
      throw new IllegalArgumentException("invalid toDescender: NaN is not allowed");
    if (Float.isInfinite(toDescender))
      throw new IllegalArgumentException(
          "invalid toDescender: infinitely large magnitude is not allowed");
    if (toDescender <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toDescender: must be > 0");
    final SetGuideLines3Parameters parameters = new SetGuideLines3Parameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.baseline.set(baseline);
    parameters.toMidline.set(toMidline);
    parameters.toAscender.set(toAscender);
    parameters.toDescender.set(toDescender);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_GUIDE_LINES_3, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Describes count evenly spaced guide lines, starting at firstBaseline with each next one gap
   * further on (function id 6). count must be at least 2, so a single line has to go through
   * setGuideLines instead. gap must be finite and positive, while firstBaseline may be any finite
   * value.
   */
  public void setMultipleGuideLines(EngineObject target, int count, float firstBaseline, float gap)
      throws IllegalStateException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (count <= 1)
      throw new IllegalArgumentException("invalid count: must be > 1");
    if (Float.isNaN(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
    if (Float.isInfinite(firstBaseline))
      throw new IllegalArgumentException(
          "invalid firstBaseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(gap))
      throw new IllegalArgumentException("invalid gap: NaN is not allowed");
    if (Float.isInfinite(gap))
      throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
    if (gap <= 0.0e+00f)
      throw new IllegalArgumentException("invalid gap: must be > 0");
    // Unlike the other methods, this one fills the parameter list before the interface test. The
    // values are plain copies, so the order does not change what reaches the native call, and a
    // failed test simply drops the filled list.
    final SetMultipleGuideLines1Parameters parameters = new SetMultipleGuideLines1Parameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    // count goes into an unsigned 32-bit slot. The earlier check guarantees it is at least 2, so
    // no negative int reaches it.
    parameters.count.set(count);
    parameters.firstBaseline.set(firstBaseline);
    parameters.gap.set(gap);
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_MULTIPLE_GUIDE_LINES_1, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Adds a midline distance to the repeated lines (function id 7). toMidline must be positive and
   * strictly below gap, so each line's midline comes before the next baseline. With gap 30,
   * toMidline 29.9 passes and 30 fails.
   */
  public void setMultipleGuideLines(EngineObject target, int count, float firstBaseline, float gap,
      float toMidline) throws NullPointerException, IllegalStateException,
                              IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (count <= 1)
      throw new IllegalArgumentException("invalid count: must be > 1");
    if (Float.isNaN(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
    if (Float.isInfinite(firstBaseline))
      throw new IllegalArgumentException(
          "invalid firstBaseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(gap))
      throw new IllegalArgumentException("invalid gap: NaN is not allowed");
    if (Float.isInfinite(gap))
      throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
    if (gap <= 0.0e+00f)
      throw new IllegalArgumentException("invalid gap: must be > 0");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException(
          "invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    if (toMidline >= gap)
      throw new IllegalArgumentException("invalid toMidline: must be < gap");
    final SetMultipleGuideLines2Parameters parameters = new SetMultipleGuideLines2Parameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.count.set(count);
    parameters.firstBaseline.set(firstBaseline);
    parameters.gap.set(gap);
    parameters.toMidline.set(toMidline);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_MULTIPLE_GUIDE_LINES_2, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Full repeated guide (function id 8). Beyond each value being finite and positive, the rules
   * form a chain: toMidline < gap, toAscender > toMidline, and toDescender < gap - toAscender.
   */
  public void setMultipleGuideLines(EngineObject target, int count, float firstBaseline, float gap,
      float toMidline, float toAscender, float toDescender)
      throws NullPointerException, IllegalStateException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (count <= 1)
      throw new IllegalArgumentException("invalid count: must be > 1");
    if (Float.isNaN(firstBaseline))
      throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
    if (Float.isInfinite(firstBaseline))
      throw new IllegalArgumentException(
          "invalid firstBaseline: infinitely large magnitude is not allowed");
    if (Float.isNaN(gap))
      throw new IllegalArgumentException("invalid gap: NaN is not allowed");
    if (Float.isInfinite(gap))
      throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
    if (gap <= 0.0e+00f)
      throw new IllegalArgumentException("invalid gap: must be > 0");
    if (Float.isNaN(toMidline))
      throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
    if (Float.isInfinite(toMidline))
      throw new IllegalArgumentException(
          "invalid toMidline: infinitely large magnitude is not allowed");
    if (toMidline <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toMidline: must be > 0");
    if (toMidline >= gap)
      throw new IllegalArgumentException("invalid toMidline: must be < gap");
    if (Float.isNaN(toAscender))
      throw new IllegalArgumentException("invalid toAscender: NaN is not allowed");
    if (Float.isInfinite(toAscender))
      throw new IllegalArgumentException(
          "invalid toAscender: infinitely large magnitude is not allowed");
    if (toAscender <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toAscender: must be > 0");
    if (toAscender <= toMidline)
      throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
    if (Float.isNaN(toDescender))
      throw new IllegalArgumentException("invalid toDescender: NaN is not allowed");
    if (Float.isInfinite(toDescender))
      throw new IllegalArgumentException(
          "invalid toDescender: infinitely large magnitude is not allowed");
    if (toDescender <= 0.0e+00f)
      throw new IllegalArgumentException("invalid toDescender: must be > 0");
    // Example with gap 100 and toAscender 40: gap - toAscender is 60, so toDescender 59 passes and
    // 60 fails. Because toDescender is already > 0, this test also forces toAscender below gap and
    // keeps toAscender + toDescender below gap.
    if (toDescender >= gap - toAscender)
      throw new IllegalArgumentException(
          "invalid gap/toAscender/toDescender combination: gap - toAscender must be > toDescender");
    final SetMultipleGuideLines3Parameters parameters = new SetMultipleGuideLines3Parameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.count.set(count);
    parameters.firstBaseline.set(firstBaseline);
    parameters.gap.set(gap);
    parameters.toMidline.set(toMidline);
    parameters.toAscender.set(toAscender);
    parameters.toDescender.set(toDescender);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      SET_MULTIPLE_GUIDE_LINES_3, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Reads the points from an IFloatStroke through getPointCount, getX and getY and sends them as
   * one stroke. A point count of zero or below is rejected. The whole stroke is read before the
   * target's interface is tested, so a target of the wrong type still costs one pass over the
   * points.
   */
  public void addStroke(EngineObject target, IFloatStroke stroke)
      throws IllegalStateException, InvalidOperationException, NullPointerException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (stroke == null)
      throw new NullPointerException("invalid stroke: null is not allowed");
    final AddStrokeParameters parameters = new AddStrokeParameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int pointCount = stroke.getPointCount();
    if (pointCount <= 0)
      throw new IllegalArgumentException("invalid stroke: must have at least one point");
    // One buffer holds both coordinates, with two slots per point, so 3 points need 6 slots.
    final Float32[] coordinates = Float32.newArray(2 * pointCount);
    int index = 0;
    // Point i lands in slot 2i for x and slot 2i+1 for y. For example, points (1,2) and (3,4) give
    // the buffer 1, 2, 3, 4.
    for (int i = 0; i < pointCount; i++) {
      coordinates[index++].set(stroke.getX(i));
      coordinates[index++].set(stroke.getY(i));
    }
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    // x and y are interleaved, so consecutive values of each are one float pair (8 bytes) apart
    parameters.x.set(coordinates[0]);
    parameters.xByteStride.set(8);
    // The y pointer starts one slot after x, at the first point's y. Stepping 8 bytes from there
    // reads 2 and then 4 in the example above.
    parameters.y.set(coordinates[1]);
    parameters.yByteStride.set(8);
    // pointCount counts points, not floats, so it is half the buffer length.
    parameters.pointCount.set(pointCount);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      ADD_STROKE, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Takes parallel x and y arrays of equal, non-zero length, where element i of each forms point
   * i. Mismatched lengths are rejected before any engine handle is read.
   */
  public void addStroke(EngineObject target, float[] x, float[] y) throws IllegalStateException,
      InvalidOperationException, NullPointerException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    if (x.length != y.length)
      throw new IllegalArgumentException(
          "invalid x and y coordinate arrays: must have the same length");
    final AddStrokeParameters parameters = new AddStrokeParameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final int pointCount = x.length;
    if (pointCount == 0)
      throw new IllegalArgumentException("invalid x and y coordinate arrays: must not be empty");
    // Uses the same interleaving as the stroke overload: x[i] and y[i] go to slots 2i and 2i+1.
    // The native side therefore gets one fixed layout, whatever arrays the caller passes.
    final Float32[] coordinates = Float32.newArray(2 * pointCount);
    int index = 0;
    for (int i = 0; i < pointCount; i++) {
      coordinates[index++].set(x[i]);
      coordinates[index++].set(y[i]);
    }
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.x.set(coordinates[0]);
    parameters.xByteStride.set(8);
    parameters.y.set(coordinates[1]);
    parameters.yByteStride.set(8);
    parameters.pointCount.set(pointCount);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      ADD_STROKE, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Sends count points, taken from x starting at xOffset and from y starting at yOffset, with the
   * two offsets independent of each other. Each offset must lie inside its array, and offset +
   * count must not run past the end. With x of length 5 and xOffset 2, count 3 reaches index 4 and
   * passes, while count 4 fails.
   */
  public void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset,
      int count) throws IllegalStateException, InvalidOperationException, NullPointerException,
                         IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    // A count of zero or below is rejected here, so every later check and the buffer size work
    // with at least one point.
    if (count <= 0)
      throw new IllegalArgumentException("invalid count: must be >= 0");
    if (x.length < count)
      throw new IllegalArgumentException("invalid x: not enough elements");
    if (y.length < count)
      throw new IllegalArgumentException("invalid y: not enough elements");
    if (xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset: out of range");
    if (yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset: out of range");
    if (xOffset + count > x.length || yOffset + count > y.length)
      throw new IllegalArgumentException("invalid count: out of range");
    final AddStrokeParameters parameters = new AddStrokeParameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    final Float32[] coordinates = Float32.newArray(2 * count);
    int index = 0;
    for (int i = 0; i < count; i++) {
      // Offsets apply only while copying. The buffer always starts at the first selected point, so
      // the native call itself needs no offset.
      coordinates[index++].set(x[xOffset + i]);
      coordinates[index++].set(y[yOffset + i]);
    }
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.x.set(coordinates[0]);
    parameters.xByteStride.set(8);
    parameters.y.set(coordinates[1]);
    parameters.yByteStride.set(8);
    parameters.pointCount.set(count);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      ADD_STROKE, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Works like the offset overload, but successive points lie xStride and yStride elements apart
   * in their arrays, so a caller can pass, for example, every second element of a shared array.
   * Strides count array elements, not bytes, and must be at least 1 and below the array length.
   */
  public void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y,
      int yOffset, int yStride, int count) throws IllegalStateException, InvalidOperationException,
                                                  NullPointerException, IllegalArgumentException {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if (y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    if (count <= 0)
      throw new IllegalArgumentException("invalid count: must be >= 0");
    if (x.length < count)
      throw new IllegalArgumentException("invalid x: not enough elements");
    if (y.length < count)
      throw new IllegalArgumentException("invalid y: not enough elements");
    if (xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset: out of range");
    if (xStride < 1 || xStride >= x.length)
      throw new IllegalArgumentException("invalid xStride: out of range");
    // Checks the index of the last point read. With x of length 10, xOffset 1 and xStride 3, count
    // 3 ends at index 7 and passes, while count 4 would end at index 10 and fails.
    if (xOffset + (count - 1) * xStride >= x.length)
      throw new IllegalArgumentException(
          "invalid xOffset, xStride and count combination: out of range");
    if (yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset: out of range");
    if (yStride < 1 || yStride >= y.length)
      throw new IllegalArgumentException("invalid yStride: out of range");
    if (yOffset + (count - 1) * yStride >= y.length)
      throw new IllegalArgumentException(
          "invalid yOffset, yStride and count combination: out of range");
    final AddStrokeParameters parameters = new AddStrokeParameters();
    final int engineHandle = target.getEngine().getNativeReference();
    final int targetHandle = target.getNativeReference();
    // Strided input is repacked into the same dense interleaved buffer. That is why the native
    // strides below are still 8 bytes and are not taken from xStride or yStride.
    final Float32[] coordinates = Float32.newArray(2 * count);
    int index = 0;
    int xIndex = xOffset;
    int yIndex = yOffset;
    // xIndex and yIndex advance separately, so x and y may use different offsets and strides.
    for (int i = 0; i < count; i++) {
      coordinates[index++].set(x[xIndex]);
      coordinates[index++].set(y[yIndex]);
      xIndex += xStride;
      yIndex += yStride;
    }
    final int type = Library.getType(engineHandle, targetHandle);
    final int interfaceId = VO_ENGINE_I.VO_IFloatUnstructuredInput.getValue();
    if (!Library.doesImplement(engineHandle, type, interfaceId))
      throw new InvalidObjectException("invalid target: does not implement the interface");
    final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
    parameters.engine.set(engineHandle);
    parameters.target.set(targetHandle);
    parameters.x.set(coordinates[0]);
    parameters.xByteStride.set(8);
    parameters.y.set(coordinates[1]);
    parameters.yByteStride.set(8);
    parameters.pointCount.set(count);
    final boolean returnValue = Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle,
      ADD_STROKE, parameters);
    if (!returnValue)
      Library.getError(engineHandle);
  }

  /**
   * Native function numbers, counted from 1 with each one above the last.
   * SET_COORDINATE_RESOLUTION is 1, SET_GUIDE_BOX 2, the three single-line variants 3 to 5, the
   * three repeated-line variants 6 to 8 and ADD_STROKE 9. Inserting a constant in the middle
   * shifts every number after it.
   */
  private static final int SET_COORDINATE_RESOLUTION = 1;
  private static final int SET_GUIDE_BOX = SET_COORDINATE_RESOLUTION + 1;
  private static final int SET_GUIDE_LINES_1 = SET_GUIDE_BOX + 1;
  private static final int SET_GUIDE_LINES_2 = SET_GUIDE_LINES_1 + 1;
  private static final int SET_GUIDE_LINES_3 = SET_GUIDE_LINES_2 + 1;
  private static final int SET_MULTIPLE_GUIDE_LINES_1 = SET_GUIDE_LINES_3 + 1;
  private static final int SET_MULTIPLE_GUIDE_LINES_2 = SET_MULTIPLE_GUIDE_LINES_1 + 1;
  private static final int SET_MULTIPLE_GUIDE_LINES_3 = SET_MULTIPLE_GUIDE_LINES_2 + 1;
  private static final int ADD_STROKE = SET_MULTIPLE_GUIDE_LINES_3 + 1;

  /**
   * Each Parameters class below is the argument block for one native function, filled by the
   * matching public method just before its call. Every block starts with the engine and target
   * handles as 32-bit ints.
   */
  private static final class SetCoordinateResolutionParameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 resolution = new Float32();
  }

  /**
   * Box block, carrying four floats in the order x, y, width, height, the same order setGuideBox
   * fills them.
   */
  private static final class SetGuideBoxParameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 x = new Float32();
    final Float32 y = new Float32();
    final Float32 width = new Float32();
    final Float32 height = new Float32();
  }

  /**
   * Block for id 3, holding the handles plus the baseline alone.
   */
  private static final class SetGuideLines1Parameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 baseline = new Float32();
  }

  /**
   * Block for id 4, which extends the id 3 block with the midline distance.
   */
  private static final class SetGuideLines2Parameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 baseline = new Float32();
    final Float32 toMidline = new Float32();
  }

  /**
   * Block for id 5, which appends the ascender and descender distances after the midline.
   */
  private static final class SetGuideLines3Parameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final Float32 baseline = new Float32();
    final Float32 toMidline = new Float32();
    final Float32 toAscender = new Float32();
    final Float32 toDescender = new Float32();
  }

  /**
   * Repeated-line blocks put an unsigned count ahead of firstBaseline and gap. The 2 and 3
   * variants below then add the same trailing distance fields as their single-line counterparts.
   */
  private static final class SetMultipleGuideLines1Parameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final UInt32 count = new UInt32();
    final Float32 firstBaseline = new Float32();
    final Float32 gap = new Float32();
  }

  /**
   * Block for id 7, the repeated-line fields plus toMidline.
   */
  private static final class SetMultipleGuideLines2Parameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    final UInt32 count = new UInt32();
    final Float32 firstBaseline = new Float32();
    final Float32 gap = new Float32();
    final Float32 toMidline = new Float32();
  }

  /**
   * Block for id 8, the widest block here with three trailing distances.
   */
  private static final class SetMultipleGuideLines3Parameters extends ParameterList {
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
   * Shared by all four addStroke overloads. It holds no coordinates itself, only where they start,
   * how far apart they are and how many points there are.
   */
  private static final class AddStrokeParameters extends ParameterList {
    final Int32 engine = new Int32();
    final Int32 target = new Int32();
    /**
     * Set to the first slot of the interleaved buffer, so the x values are read from there in
     * xByteStride steps.
     */
    final Pointer x = new Pointer();
    /**
     * Byte distance between successive x values. Every overload writes 8, the size of one x,y
     * float pair.
     */
    final UInt32 xByteStride = new UInt32();
    final Pointer y = new Pointer();
    final UInt32 yByteStride = new UInt32();
    /**
     * Number of points the native side reads through both pointers.
     */
    final UInt32 pointCount = new UInt32();
  }
}
