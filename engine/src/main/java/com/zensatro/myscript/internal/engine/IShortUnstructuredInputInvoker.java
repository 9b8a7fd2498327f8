/*
 * Passes pen-input settings and strokes from Java to a native engine through the Library binding.
 * Each public method first checks its arguments in Java. It then reads the native engine and
 * object handles from the target and checks that the target's native type implements the
 * VO_IShortUnstructuredInput interface. Next it looks up that interface, fills a matching
 * ParameterList subclass, and calls one interface function chosen by a fixed numeric index. A
 * false result from the native call is passed to Library.getError(engine). The addStroke overloads
 * first copy their coordinates into one interleaved Int16 buffer and hand the engine a pointer to
 * its first x and first y.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IShortStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

/**
 * Holds no instance fields, only static function indices, and each call builds its own parameter
 * object. So calls share no state through this object, and the methods can be called in any order.
 */
public final class IShortUnstructuredInputInvoker extends IUnstructuredInputInvoker
{
	/**
	 * Index passed to invokeBooleanInterfaceFunction to pick which function of the interface runs.
	 * The constants run from 1 to 9 in declaration order, and changing one sends the parameters to
	 * a different native function.
	 */
	private final static int SET_COORDINATE_RESOLUTION = 1;

	/**
	 * Only resolution is range-checked: 0 and negative values are rejected, and any positive int
	 * goes on to the Int16 resolution slot.
	 */
	public final void setCoordinateResolution(EngineObject target, int resolution) throws NullPointerException, IllegalStateException, InvalidOperationException,
			IllegalArgumentException
	{
		// Checking null up front gives a clear message before target.getEngine() is dereferenced.
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (resolution <= 0)
			throw new IllegalArgumentException("invalid resolution: must be > 0");

		final SetCoordinateResolutionParameters parameters = new SetCoordinateResolutionParameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		// Both handles are plain ints taken from the Java wrappers. Every later Library call is
		// scoped by the engine handle.
		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		// The type check happens before the interface lookup, so an object of the wrong type fails
		// with InvalidObjectException without reaching the native function.
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		// The three fields are set on a fresh parameter object, so nothing leaks from an earlier
		// call.
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.resolution.set(resolution);

		// The boolean result is the only failure signal from the native side. The method itself
		// returns nothing either way.
		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_COORDINATE_RESOLUTION, parameters))
			Library.getError(engine);
	}

	private final static int SET_GUIDE_BOX = 2;

	/**
	 * Only the size is validated. x and y may be zero or negative, so x = -10, y = 0, width = 100,
	 * height = 50 passes, while width = 0 is rejected.
	 */
	public final void setGuideBox(EngineObject target, int x, int y, int width, int height)
			throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (width <= 0)
			throw new IllegalArgumentException("invalid width: must be > 0");
		if (height <= 0)
			throw new IllegalArgumentException("invalid height: must be > 0");

		final SetGuideBoxParameters parameters = new SetGuideBoxParameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		// The engine and target handles go first, then the box in x, y, width, height order,
		// matching the SetGuideBoxParameters fields.
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.x.set(x);
		parameters.y.set(y);
		parameters.width.set(width);
		parameters.height.set(height);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_GUIDE_BOX, parameters))
			Library.getError(engine);
	}

	private final static int SET_GUIDE_LINES_1 = 3;

	/**
	 * The single-argument guide-line form: baseline is sent with no range check, so any int
	 * reaches the Int16 slot.
	 */
	public final void setGuideLines(EngineObject target, int baseline) throws NullPointerException, IllegalStateException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final SetGuideLines1Parameters parameters = new SetGuideLines1Parameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.baseline.set(baseline);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_GUIDE_LINES_1, parameters))
			Library.getError(engine);
	}

	private final static int SET_GUIDE_LINES_2 = 4;

	/**
	 * Adds a midline distance that must be strictly positive. For example, baseline 200 with
	 * toMidline 30 passes, and toMidline 0 is rejected.
	 */
	public final void setGuideLines(EngineObject target, int baseline, int toMidline) throws NullPointerException, IllegalStateException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (toMidline <= 0)
			throw new IllegalArgumentException("invalid toMidline: must be > 0");

		final SetGuideLines2Parameters parameters = new SetGuideLines2Parameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.baseline.set(baseline);
		parameters.toMidline.set(toMidline);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_GUIDE_LINES_2, parameters))
			Library.getError(engine);
	}

	/**
	 * Index 5 selects the four-value guide-line function, which is different from indices 3 and 4
	 * even though the Java methods share a name.
	 */
	private final static int SET_GUIDE_LINES_3 = 5;

	/**
	 * The checks run in order, and the first failure wins. With toMidline 20, a toAscender of 20
	 * fails the "> toMidline" rule, 35 passes, and toDescender must then still be positive.
	 */
	public final void setGuideLines(EngineObject target, int baseline, int toMidline, int toAscender, int toDescender) throws NullPointerException,
			IllegalStateException, IllegalArgumentException
	{
		if (toMidline <= 0)
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		if (toAscender <= 0)
			throw new IllegalArgumentException("invalid toAscender: must be > 0");
		if (toAscender <= toMidline)
			throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
		if (toDescender <= 0)
			throw new IllegalArgumentException("invalid toDescender: must be > 0");

		final SetGuideLines3Parameters parameters = new SetGuideLines3Parameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.baseline.set(baseline);
		parameters.toMidline.set(toMidline);
		parameters.toAscender.set(toAscender);
		parameters.toDescender.set(toDescender);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_GUIDE_LINES_3, parameters))
			Library.getError(engine);
	}

	/**
	 * Indices 6, 7 and 8 pick the three multiple-guide-line functions in order of how many values
	 * they take.
	 */
	private final static int SET_MULTIPLE_GUIDE_LINES_1 = 6;

	/**
	 * count must be at least 2 and gap positive. For example, count 3, firstBaseline 100, gap 80
	 * passes, while count 1 or gap 0 throws before any native call.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap) throws IllegalStateException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (count <= 1)
			throw new IllegalArgumentException("invalid count: must be > 1");
		if (gap <= 0)
			throw new IllegalArgumentException("invalid gap: must be > 0");
		
		final SetMultipleGuideLines1Parameters parameters = new SetMultipleGuideLines1Parameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		// count goes into a UInt32 slot, while firstBaseline and gap go into Int16 slots.
		parameters.count.set(count);
		parameters.firstBaseline.set(firstBaseline);
		parameters.gap.set(gap);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_MULTIPLE_GUIDE_LINES_1, parameters))
			Library.getError(engine);
	}
	
	private final static int SET_MULTIPLE_GUIDE_LINES_2 = 7;

	/**
	 * Same as the three-value form, plus 0 < toMidline < gap. With gap 80, toMidline 30 passes,
	 * and toMidline 80 is rejected by the "< gap" check.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline) throws NullPointerException,
			IllegalStateException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (count <= 1)
			throw new IllegalArgumentException("invalid count: must be > 1");
		if (gap <= 0)
			throw new IllegalArgumentException("invalid gap: must be > 0");
		if (toMidline <= 0)
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		if (toMidline >= gap)
			throw new IllegalArgumentException("invalid toMidline: must be < gap");
		
		final SetMultipleGuideLines2Parameters parameters = new SetMultipleGuideLines2Parameters();
	
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.count.set(count);
		parameters.firstBaseline.set(firstBaseline);
		parameters.gap.set(gap);
		parameters.toMidline.set(toMidline);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_MULTIPLE_GUIDE_LINES_2, parameters))
			Library.getError(engine);
	}

	private final static int SET_MULTIPLE_GUIDE_LINES_3 = 8;

	/**
	 * Adds ascender and descender distances that must fit inside one gap. With gap 80, toMidline
	 * 20, toAscender 50: 80 - 50 = 30, so toDescender 25 passes and toDescender 30 is rejected.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline, int toAscender, int toDescender) throws IllegalStateException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (count <= 1)
			throw new IllegalArgumentException("invalid count: must be > 1");
		if (gap <= 0)
			throw new IllegalArgumentException("invalid gap: must be > 0");
		if (toMidline <= 0)
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		if (toMidline >= gap)
			throw new IllegalArgumentException("invalid toMidline: must be < gap");
		if (toAscender <= 0)
			throw new IllegalArgumentException("invalid toAscender: must be > 0");
		if (toAscender <= toMidline)
			throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
		if (toDescender <= 0)
			throw new IllegalArgumentException("invalid toDescender: must be > 0");
		// Written as gap - toAscender rather than toAscender + toDescender. The message spells out
		// the same rule: the descender must be shorter than what is left of the gap after the
		// ascender.
		if (toDescender >= gap - toAscender)
			throw new IllegalArgumentException("invalid gap/toAscender/toDescender combination: gap - toAscender must be > toDescender");

		final SetMultipleGuideLines3Parameters parameters = new SetMultipleGuideLines3Parameters();
		
		final int engine;
		final int nativeTarget;
		final int type;
		final int interfaceId;
		final int _interface;

		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.count.set(count);
		parameters.firstBaseline.set(firstBaseline);
		parameters.gap.set(gap);
		parameters.toMidline.set(toMidline);
		parameters.toAscender.set(toAscender);
		parameters.toDescender.set(toDescender);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, SET_MULTIPLE_GUIDE_LINES_3, parameters))
			Library.getError(engine);
	}

	/**
	 * One index is shared by all four addStroke overloads. They differ only in how they collect
	 * coordinates, and they send the same AddStrokeParameters shape.
	 */
	private final static int ADD_STROKE = 9;

	/**
	 * Reads pointCount once, then calls getX(i) and getY(i) for each i from 0 to pointCount - 1. A
	 * stroke with no points throws IllegalArgumentException before the target's type is checked.
	 */
	public void addStroke(EngineObject target, IShortStroke stroke) throws IllegalStateException, InvalidOperationException, NullPointerException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (stroke == null)
			throw new NullPointerException("invalid stroke: null is not allowed");
		
		final AddStrokeParameters parameters = new AddStrokeParameters();

		final int engine;
		final int nativeTarget;
		final int pointCount;
		final Int16[] coordinates;
		int offset;
		final int type;
		final int interfaceId;
		final int _interface;
		
		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		pointCount = stroke.getPointCount();
		if (pointCount <= 0)
			throw new IllegalArgumentException("invalid stroke: must have at least one point");
		// The buffer has two Int16 cells per point. For 3 points it holds x0, y0, x1, y1, x2, y2,
		// with x at even indexes and y at odd ones.
		coordinates = Int16.newArray(2 * pointCount);
		offset = 0;
		
		// x and y are interleaved, hence the 4-byte stride for each
		for(int i = 0; i < pointCount; i++)
		{
			coordinates[offset++].set(stroke.getX(i));
			coordinates[offset++].set(stroke.getY(i));
		}

		// The type check comes after the copy, so an empty stroke is reported as a bad argument
		// even when the target is also of the wrong type.
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		// x points at cell 0 and y at cell 1. Each stride of 4 bytes spans one 16-bit x and one
		// 16-bit y, so point i sits 4 * i bytes past each pointer.
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		// pointCount tells the engine how many strides to walk from each pointer. It equals half
		// the buffer length.
		parameters.pointCount.set(pointCount);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, ADD_STROKE, parameters))
			Library.getError(engine);
	}

	/**
	 * Treats the two arrays as parallel, one point per index. For example, x = {10, 12} and y =
	 * {5, 7} become the buffer 10, 5, 12, 7. Arrays of unequal length or zero length are rejected.
	 */
	public void addStroke(EngineObject target, short[] x, short[] y) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (x == null)
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		if (y == null)
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		if (x.length != y.length)
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");

		final AddStrokeParameters parameters = new AddStrokeParameters();
		
		final int engine;
		final int nativeTarget;
		final int pointCount;
		final Int16[] coordinates;
		int offset, i;
		final int type;
		final int interfaceId;
		final int _interface;
		
		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		pointCount = x.length;
		// The empty check comes after the handles are read, so an empty pair of arrays still calls
		// target.getEngine() before failing.
		if (pointCount == 0)
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must not be empty");
		coordinates = Int16.newArray(2 * pointCount);
		offset = 0;
		
		for(i = 0; i < pointCount; i++)
		{
			coordinates[offset++].set(x[i]);
			coordinates[offset++].set(y[i]);
		}
		
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		parameters.pointCount.set(pointCount);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, ADD_STROKE, parameters))
			Library.getError(engine);
	}

	/**
	 * Copies pointCount points starting at xOffset in x and yOffset in y. Each window must fit its
	 * array. With x.length 10, xOffset 8 and pointCount 3, the end 8 + 3 = 11 exceeds 10, so the
	 * call is rejected.
	 */
	public void addStroke(EngineObject target, short[] x, int xOffset, short[] y, int yOffset, int pointCount) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (x == null)
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		if (y == null)
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		if (pointCount <= 0)
			throw new IllegalArgumentException("invalid count: must be >= 0");
		if (x.length < pointCount)
			throw new IllegalArgumentException("invalid x: not enough elements");
		if (y.length < pointCount)
			throw new IllegalArgumentException("invalid y: not enough elements");
		if (xOffset < 0 || xOffset >= x.length)
			throw new IllegalArgumentException("invalid xOffset: out of range");
		if (yOffset < 0 || yOffset >= y.length)
			throw new IllegalArgumentException("invalid yOffset: out of range");
		// This check bounds the last element read. The earlier offset checks alone would let
		// xOffset 8 with pointCount 3 read past the end.
		if (xOffset + pointCount > x.length || yOffset + pointCount > y.length)
			throw new IllegalArgumentException("invalid count: out of range");

		final AddStrokeParameters parameters = new AddStrokeParameters();
		
		final int engine;
		final int nativeTarget;
		final Int16[] coordinates;
		int offset, i;
		final int type;
		final int interfaceId;
		final int _interface;
		
		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		coordinates = Int16.newArray(2 * pointCount);
		offset = 0;
		
		for(i = 0; i < pointCount; i++)
		{
			// Both arrays are read with the same loop index, so the x and y windows advance
			// together one element per point.
			coordinates[offset++].set(x[i + xOffset]);
			coordinates[offset++].set(y[i + yOffset]);
		}
		
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		parameters.pointCount.set(pointCount);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, ADD_STROKE, parameters))
			Library.getError(engine);
	}

	/**
	 * Reads x at xOffset, xOffset + xStride, and so on. With x.length 10, xOffset 1, xStride 3,
	 * pointCount 3, the indexes are 1, 4, 7. A pointCount of 4 would reach 10 and is rejected.
	 */
	public void addStroke(EngineObject target, short[] x, int xOffset, int xStride, short[] y, int yOffset, int yStride, int pointCount) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (x == null)
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		if (y == null)
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		if (pointCount <= 0)
			throw new IllegalArgumentException("invalid count: must be >= 0");
		if (x.length < pointCount)
			throw new IllegalArgumentException("invalid x: not enough elements");
		if (y.length < pointCount)
			throw new IllegalArgumentException("invalid y: not enough elements");
		if (xOffset < 0 || xOffset >= x.length)
			throw new IllegalArgumentException("invalid xOffset: out of range");
		if (xStride < 1 || xStride >= x.length)
			throw new IllegalArgumentException("invalid xStride: out of range");
		// The last index read is xOffset + (pointCount - 1) * xStride, and it must stay below
		// x.length. This check guarantees that the loop's final read is in bounds.
		if (xOffset + (pointCount - 1) * xStride >= x.length)
			throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
		if (yOffset < 0 || yOffset >= y.length)
			throw new IllegalArgumentException("invalid yOffset: out of range");
		if (yStride < 1 || yStride >= y.length)
			throw new IllegalArgumentException("invalid yStride: out of range");
		if (yOffset + (pointCount - 1) * yStride >= y.length)
			throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");

		final AddStrokeParameters parameters = new AddStrokeParameters();

		final int engine;
		final int nativeTarget;
		final Int16[] coordinates;
		int offset, i, xIndex, yIndex;
		final int type;
		final int interfaceId;
		final int _interface;
		
		engine = target.getEngine().getNativeReference();
		nativeTarget = target.getNativeReference();
		coordinates = Int16.newArray(2 * pointCount);
		offset = 0;
		
		// xIndex and yIndex advance on their own, so both can come from one packed array. For
		// example, {x0, y0, x1, y1} passed as x and as y, with offsets 0 and 1 and stride 2,
		// yields two points.
		for(i = 0, xIndex = xOffset, yIndex = yOffset; i < pointCount; i++, xIndex += xStride, yIndex += yStride)
		{
			coordinates[offset++].set(x[xIndex]);
			coordinates[offset++].set(y[yIndex]);
		}
		
		type = Library.getType(engine, nativeTarget);
		interfaceId = VO_ENGINE_I.VO_IShortUnstructuredInput.getValue();
		if (!Library.doesImplement(engine, type, interfaceId))
			throw new InvalidObjectException("invalid target: does not implement the interface");
		_interface = Library.getInterface(engine, interfaceId);
		
		parameters.engine.set(engine);
		parameters.target.set(nativeTarget);
		// The engine always sees the packed 4-byte stride of the copy. The caller's xStride and
		// yStride only affect which elements are copied.
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		parameters.pointCount.set(pointCount);

		if (!Library.invokeBooleanInterfaceFunction(engine, _interface, ADD_STROKE, parameters))
			Library.getError(engine);
	}

	/**
	 * Each parameter class mirrors the fields its method sets. Int32 holds the engine and target
	 * handles and Int16 holds values, so the int arguments are narrowed into 16-bit slots.
	 */
	private final static class SetCoordinateResolutionParameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int16 resolution = new Int16();
	}

	/**
	 * The box fields are the four Int16 values, in the same x, y, width, height order in which
	 * setGuideBox fills them.
	 */
	private final static class SetGuideBoxParameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int16 x = new Int16();
		final Int16 y = new Int16();
		final Int16 width = new Int16();
		final Int16 height = new Int16();
	}

	private final static class SetGuideLines1Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int16 baseline = new Int16();
	}

	private final static class SetGuideLines2Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int16 baseline = new Int16();
		final Int16 toMidline = new Int16();
	}

	private final static class SetGuideLines3Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int16 baseline = new Int16();
		final Int16 toMidline = new Int16();
		final Int16 toAscender = new Int16();
		final Int16 toDescender = new Int16();
	}

	/**
	 * count is the only UInt32 among the value fields of the multiple-guide-line classes. The
	 * baselines, gap and distances are Int16 like the single-line forms.
	 */
	private final static class SetMultipleGuideLines1Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt32 count = new UInt32();
		final Int16 firstBaseline = new Int16();
		final Int16 gap = new Int16();
	}

	private final static class SetMultipleGuideLines2Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt32 count = new UInt32();
		final Int16 firstBaseline = new Int16();
		final Int16 gap = new Int16();
		final Int16 toMidline = new Int16();
	}

	private final static class SetMultipleGuideLines3Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt32 count = new UInt32();
		final Int16 firstBaseline = new Int16();
		final Int16 gap = new Int16();
		final Int16 toMidline = new Int16();
		final Int16 toAscender = new Int16();
		final Int16 toDescender = new Int16();
	}

	/**
	 * Shared by every addStroke overload. The two Pointer fields are aimed at cells 0 and 1 of the
	 * interleaved buffer, and each is paired with a byte stride and the common point count.
	 */
	private final static class AddStrokeParameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Pointer x = new Pointer();
		final UInt32 xByteStride = new UInt32();
		final Pointer y = new Pointer();
		final UInt32 yByteStride = new UInt32();
		final UInt32 pointCount = new UInt32();
	}
}
