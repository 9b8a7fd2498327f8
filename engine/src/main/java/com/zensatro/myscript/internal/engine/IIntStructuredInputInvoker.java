/*
 * Forwards guide, resolution and stroke calls on an engine object to the native engine library.
 * Each public method checks its arguments in Java and reads the native handles of the target and
 * its engine. It then asks Library whether the object's type implements VO_ILongStructuredInput,
 * fetches that interface's pointer, and fills a private ParameterList subclass. Finally it invokes
 * the function picked by one of the int constants. A false native result goes to Library.getError,
 * and a target without the interface gets InvalidObjectException. The addStroke overloads first
 * copy their coordinates into a fresh interleaved Int32 buffer, and no state is kept between
 * calls.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IIntStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

public final class IIntStructuredInputInvoker extends IStructuredInputInvoker
{
	/**
	 * Function selectors passed as the third argument of Library.invokeBooleanInterfaceFunction,
	 * each matching one ParameterList subclass below: the three setGuideLines overloads use 7, 8
	 * and 9, the three setMultipleGuideLines overloads use 10, 11 and 12, and all four addStroke
	 * overloads share 13 because they hand over the same buffer layout.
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
	 * Rejects a null target and a resolution of zero or less, so 1 is the smallest value that
	 * reaches the native call. Validation happens before any handle is read, so bad arguments fail
	 * without touching the engine.
	 */
	public final void setCoordinateResolution(EngineObject target, int resolution) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (resolution <= 0)
		{
			throw new IllegalArgumentException("invalid resolution: must be > 0");
		}

		final SetCoordinateResolutionParameters params = new SetCoordinateResolutionParameters();

		// Both handles are plain ints; the engine handle comes from the target's own engine, so
		// the type lookup and the call always run against the engine that owns the object.
		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		// The interface pointer below is looked up by engine and interface id only, not by object,
		// so this per-object type test is the only step that ties the target to the interface;
		// without it the call would run on an object of any type.
		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.resolution.set(resolution);

			// The call's boolean result is the only success signal; when it is false the engine's
			// error state is read through Library.getError rather than returned from this void
			// method.
			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_COORDINATE_RESOLUTION, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Only the box size is constrained: x and y may be zero or negative, so a box at (-10, 0) with
	 * width 5 and height 5 is passed through, while width 0 or height 0 is rejected before any
	 * native work.
	 */
	public final void setGuideBox(EngineObject target, int x, int y, int width, int height) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (width <= 0)
		{
			throw new IllegalArgumentException("invalid width: must be > 0");
		}

		if (height <= 0)
		{
			throw new IllegalArgumentException("invalid height: must be > 0");
		}

		final SetGuideBoxParameters params = new SetGuideBoxParameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.x.set(x);
			params.y.set(y);
			params.width.set(width);
			params.height.set(height);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_GUIDE_BOX, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Single-line form: only the baseline is sent, and it is not range-checked, so any int,
	 * negative included, reaches the native function with selector 7.
	 */
	public final void setGuideLines(EngineObject target, int baseline) throws NullPointerException, IllegalStateException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		final SetGuideLines1Parameters params = new SetGuideLines1Parameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.baseline.set(baseline);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_GUIDE_LINES_1, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Two-line form: the midline is given as a distance from the baseline, and that distance must
	 * be positive, e.g. baseline 100 with toMidline 20 is accepted and toMidline 0 is rejected.
	 */
	public final void setGuideLines(EngineObject target, int baseline, int toMidline) throws NullPointerException, IllegalStateException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (toMidline <= 0)
		{
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}

		final SetGuideLines2Parameters params = new SetGuideLines2Parameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.baseline.set(baseline);
			params.toMidline.set(toMidline);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_GUIDE_LINES_2, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Four-line form: the checks enforce 0 < toMidline < toAscender and toDescender > 0, with the
	 * baseline left unchecked. For example, baseline 100, toMidline 20, toAscender 30 and
	 * toDescender 10 pass, while toAscender 20 fails because it equals toMidline.
	 */
	public final void setGuideLines(EngineObject target, int baseline, int toMidline, int toAscender, int toDescender) throws NullPointerException, IllegalStateException, IllegalArgumentException
	{
		if (toMidline <= 0)
		{
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}

		if (toAscender <= 0)
		{
			throw new IllegalArgumentException("invalid toAscender: must be > 0");
		}

		// Strict inequality: an ascender distance equal to the midline distance is refused, so the
		// ascender always lies beyond the midline.
		if (toAscender <= toMidline)
		{
			throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
		}

		// The descender distance has no relation checked against the other distances here; it only
		// has to be positive.
		if (toDescender <= 0)
		{
			throw new IllegalArgumentException("invalid toDescender: must be > 0");
		}

		final SetGuideLines3Parameters params = new SetGuideLines3Parameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.baseline.set(baseline);
			params.toMidline.set(toMidline);
			params.toAscender.set(toAscender);
			params.toDescender.set(toDescender);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_GUIDE_LINES_3, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Repeated guide lines: at least two lines are required (count 1 is refused) and the gap
	 * between baselines must be positive, while firstBaseline may be any int.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap) throws IllegalStateException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (count <= 1)
		{
			throw new IllegalArgumentException("invalid count: must be > 1");
		}

		if (gap <= 0)
		{
			throw new IllegalArgumentException("invalid gap: must be > 0");
		}

		final SetMultipleGuideLines1Parameters params = new SetMultipleGuideLines1Parameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			// The native count slot is a UInt32; the count > 1 check above guarantees the Java int
			// stored here is positive.
			params.count.set(count);
			params.firstBaseline.set(firstBaseline);
			params.gap.set(gap);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_MULTIPLE_GUIDE_LINES_1, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Adds a midline to the repeated lines; the midline distance must fit strictly inside one gap.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline) throws NullPointerException, IllegalStateException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (count <= 1)
		{
			throw new IllegalArgumentException("invalid count: must be > 1");
		}

		if (gap <= 0)
		{
			throw new IllegalArgumentException("invalid gap: must be > 0");
		}

		if (toMidline <= 0)
		{
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}

		// The midline must sit below the next baseline: with gap 50, toMidline 49 is accepted and
		// toMidline 50 is rejected.
		if (toMidline >= gap)
		{
			throw new IllegalArgumentException("invalid toMidline: must be < gap");
		}

		final SetMultipleGuideLines2Parameters params = new SetMultipleGuideLines2Parameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.count.set(count);
			params.firstBaseline.set(firstBaseline);
			params.gap.set(gap);
			params.toMidline.set(toMidline);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_MULTIPLE_GUIDE_LINES_2, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Full repeated form: each line's midline, ascender and descender must fit inside one gap,
	 * checked in the order target, count, gap, midline, ascender, descender, and then the combined
	 * fit.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline, int toAscender, int toDescender) throws IllegalStateException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (count <= 1)
		{
			throw new IllegalArgumentException("invalid count: must be > 1");
		}

		if (gap <= 0)
		{
			throw new IllegalArgumentException("invalid gap: must be > 0");
		}

		if (toMidline <= 0)
		{
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}

		if (toMidline >= gap)
		{
			throw new IllegalArgumentException("invalid toMidline: must be < gap");
		}

		if (toAscender <= 0)
		{
			throw new IllegalArgumentException("invalid toAscender: must be > 0");
		}

		if (toAscender <= toMidline)
		{
			throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
		}

		if (toDescender <= 0)
		{
			throw new IllegalArgumentException("invalid toDescender: must be > 0");
		}

		// Ascender and descender together must leave room inside one gap. With gap 100 and
		// toAscender 40, gap - toAscender is 60, so toDescender 59 passes and 60 is rejected.
		if (toDescender >= gap - toAscender)
		{
			throw new IllegalArgumentException("invalid gap/toAscender/toDescender combination: gap - toAscender must be > toDescender");
		}

		final SetMultipleGuideLines3Parameters params = new SetMultipleGuideLines3Parameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.count.set(count);
			params.firstBaseline.set(firstBaseline);
			params.gap.set(gap);
			params.toMidline.set(toMidline);
			params.toAscender.set(toAscender);
			params.toDescender.set(toDescender);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, SET_MULTIPLE_GUIDE_LINES_3, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Reads the points from an IIntStroke and sends them as one stroke. The stroke is queried
	 * before the interface test, so any exception from getPointCount, getX or getY surfaces before
	 * InvalidObjectException.
	 */
	public void addStroke(EngineObject target, IIntStroke stroke) throws IllegalStateException, InvalidOperationException, NullPointerException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (stroke == null)
		{
			throw new NullPointerException("invalid stroke: null is not allowed");
		}

		final AddStrokeParameters params = new AddStrokeParameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		// The point count is read once and used both for the buffer size and for the native
		// pointCount, so a stroke of zero points is refused here.
		final int length = stroke.getPointCount();
		if (length <= 0)
		{
			throw new IllegalArgumentException("invalid stroke: must have at least one point");
		}
		// Interleaved x/y buffer, hence the 8-byte stride for each coordinate
		final com.zensatro.myscript.internal.engine.Int32[] buffer = com.zensatro.myscript.internal.engine.Int32.newArray(2 * length);

		// index advances twice per point, so point i's x lands in slot 2i and its y in slot 2i+1;
		// for 3 points the buffer has 6 slots, with x in 0, 2 and 4 and y in 1, 3 and 5.
		int index = 0;
		for (int i = 0; i < length; i++)
		{
			buffer[index++].set(stroke.getX(i));
			buffer[index++].set(stroke.getY(i));
		}

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			// x points at the first slot and y at the second, so the two pointers walk the same
			// interleaved buffer one slot apart.
			params.x.set(buffer[0]);
			params.xByteStride.set(8);
			params.y.set(buffer[1]);
			params.yByteStride.set(8);
			// pointCount is the number of points, not of buffer slots: 3 points send 3 even though
			// the buffer holds 6 values.
			params.pointCount.set(length);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, ADD_STROKE, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Array form: x[i] and y[i] form point i, and the whole of both arrays is sent.
	 */
	public void addStroke(EngineObject target, int[] x, int[] y) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (x == null)
		{
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}

		if (y == null)
		{
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}

		// The length mismatch is tested before emptiness, so x of length 0 with y of length 1
		// reports the mismatch, and only two empty arrays reach the empty-array check.
		if (x.length != y.length)
		{
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
		}

		final AddStrokeParameters params = new AddStrokeParameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		final int length = x.length;
		if (length == 0)
		{
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must not be empty");
		}
		final com.zensatro.myscript.internal.engine.Int32[] buffer = com.zensatro.myscript.internal.engine.Int32.newArray(2 * length);

		int index = 0;
		for (int i = 0; i < length; i++)
		{
			buffer[index++].set(x[i]);
			buffer[index++].set(y[i]);
		}

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.x.set(buffer[0]);
			params.xByteStride.set(8);
			params.y.set(buffer[1]);
			params.yByteStride.set(8);
			params.pointCount.set(length);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, ADD_STROKE, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Window form: sends length points taken from x starting at xOffset and from y starting at
	 * yOffset, each window read contiguously.
	 */
	public void addStroke(EngineObject target, int[] x, int xOffset, int[] y, int yOffset, int length) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (x == null)
		{
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}

		if (y == null)
		{
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}

		if (length <= 0)
		{
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}

		// These element-count checks only compare the array lengths with length; the exact window
		// bounds are checked after the offsets.
		if (x.length < length)
		{
			throw new IllegalArgumentException("invalid x: not enough elements");
		}

		if (y.length < length)
		{
			throw new IllegalArgumentException("invalid y: not enough elements");
		}

		if (xOffset < 0 || xOffset >= x.length)
		{
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}

		if (yOffset < 0 || yOffset >= y.length)
		{
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}

		// The window must end inside each array: with x of length 10 and xOffset 7, length 3 ends
		// at 10 and passes, while length 4 would end at 11 and is rejected.
		if (xOffset + length > x.length || yOffset + length > y.length)
		{
			throw new IllegalArgumentException("invalid count: out of range");
		}

		final AddStrokeParameters params = new AddStrokeParameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		final com.zensatro.myscript.internal.engine.Int32[] buffer = com.zensatro.myscript.internal.engine.Int32.newArray(2 * length);

		int index = 0;
		// Each point reads one value from each window, so the two offsets may differ while the
		// point pairing stays index by index.
		for (int i = 0; i < length; i++)
		{
			buffer[index++].set(x[xOffset + i]);
			buffer[index++].set(y[yOffset + i]);
		}

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.x.set(buffer[0]);
			params.xByteStride.set(8);
			params.y.set(buffer[1]);
			params.yByteStride.set(8);
			params.pointCount.set(length);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, ADD_STROKE, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Strided form: point i is x[xOffset + i * xStride] and y[yOffset + i * yStride], which lets
	 * both series come from a wider record array with their own steps.
	 */
	public void addStroke(EngineObject target, int[] x, int xOffset, int xStride, int[] y, int yOffset, int yStride, int length) throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException
	{
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		if (x == null)
		{
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}

		if (y == null)
		{
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}

		if (length <= 0)
		{
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}

		if (x.length < length)
		{
			throw new IllegalArgumentException("invalid x: not enough elements");
		}

		if (y.length < length)
		{
			throw new IllegalArgumentException("invalid y: not enough elements");
		}

		if (xOffset < 0 || xOffset >= x.length)
		{
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}

		// A stride below 1 is refused, so every point reads a new element, and a stride of at
		// least the array length is refused as well.
		if (xStride < 1 || xStride >= x.length)
		{
			throw new IllegalArgumentException("invalid xStride: out of range");
		}

		// The index of the last point read must be inside the array. With x of length 10, xOffset
		// 1 and xStride 3, length 3 reads indices 1, 4 and 7 and passes, while length 4 would
		// reach 10 and is rejected.
		if (xOffset + (length - 1) * xStride >= x.length)
		{
			throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
		}

		if (yOffset < 0 || yOffset >= y.length)
		{
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}

		if (yStride < 1 || yStride >= y.length)
		{
			throw new IllegalArgumentException("invalid yStride: out of range");
		}

		// Same last-index test for y, computed with y's own offset and stride.
		if (yOffset + (length - 1) * yStride >= y.length)
		{
			throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
		}

		final AddStrokeParameters params = new AddStrokeParameters();

		final int engine = target.getEngine().getNativeReference();
		final int object = target.getNativeReference();

		final com.zensatro.myscript.internal.engine.Int32[] buffer = com.zensatro.myscript.internal.engine.Int32.newArray(2 * length);

		int index = 0;
		// xIndex and yIndex step by their own strides, but the output is written densely, so the
		// native side sees the same 8-byte interleaved layout whatever strides the caller used.
		for (int i = 0, xIndex = xOffset, yIndex = yOffset; i < length; i++, xIndex += xStride, yIndex += yStride)
		{
			buffer[index++].set(x[xIndex]);
			buffer[index++].set(y[yIndex]);
		}

		// Getting interface pointer associated with the type corresponding to
		// the object.

		final int type = Library.getType(engine, object);
		final int interfaceId = VO_ENGINE_I.VO_ILongStructuredInput.getValue();

		if (Library.doesImplement(engine, type, interfaceId))
		{
			final int interfacePointer = Library.getInterface(engine, interfaceId);

			params.engine.set(engine);
			params.target.set(object);
			params.x.set(buffer[0]);
			params.xByteStride.set(8);
			params.y.set(buffer[1]);
			params.yByteStride.set(8);
			params.pointCount.set(length);

			final boolean result = Library.invokeBooleanInterfaceFunction(engine, interfacePointer, ADD_STROKE, params);

			if (!result)
			{
				Library.getError(engine);
			}
		}
		else
		{
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
	}

	/**
	 * Argument block for selector 5: engine handle, object handle and the resolution, all as
	 * signed 32-bit values.
	 */
	private static final class SetCoordinateResolutionParameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int32 resolution = new Int32();
	}

	/**
	 * Argument block for selector 6: handles followed by the box origin and size.
	 */
	private static final class SetGuideBoxParameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int32 x = new Int32();
		final Int32 y = new Int32();
		final Int32 width = new Int32();
		final Int32 height = new Int32();
	}

	/**
	 * Argument block for selector 7: handles and the baseline only.
	 */
	private static final class SetGuideLines1Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int32 baseline = new Int32();
	}

	/**
	 * Argument block for selector 8: adds the midline distance to the baseline.
	 */
	private static final class SetGuideLines2Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int32 baseline = new Int32();
		final Int32 toMidline = new Int32();
	}

	/**
	 * Argument block for selector 9: baseline with all three distances.
	 */
	private static final class SetGuideLines3Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final Int32 baseline = new Int32();
		final Int32 toMidline = new Int32();
		final Int32 toAscender = new Int32();
		final Int32 toDescender = new Int32();
	}

	/**
	 * Argument block for selector 10; count is unsigned here while the other values stay signed.
	 */
	private static final class SetMultipleGuideLines1Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt32 count = new UInt32();
		final Int32 firstBaseline = new Int32();
		final Int32 gap = new Int32();
	}

	/**
	 * Argument block for selector 11: the repeated-line fields plus the midline distance.
	 */
	private static final class SetMultipleGuideLines2Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt32 count = new UInt32();
		final Int32 firstBaseline = new Int32();
		final Int32 gap = new Int32();
		final Int32 toMidline = new Int32();
	}

	/**
	 * Argument block for selector 12: the repeated-line fields plus all three distances.
	 */
	private static final class SetMultipleGuideLines3Parameters extends ParameterList
	{
		final Int32 engine = new Int32();
		final Int32 target = new Int32();
		final UInt32 count = new UInt32();
		final Int32 firstBaseline = new Int32();
		final Int32 gap = new Int32();
		final Int32 toMidline = new Int32();
		final Int32 toAscender = new Int32();
		final Int32 toDescender = new Int32();
	}

	/**
	 * Argument block shared by every addStroke overload: two pointers into the coordinate buffer,
	 * a byte stride for each, and the number of points, with the strides and count unsigned.
	 */
	private static final class AddStrokeParameters extends ParameterList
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
