/*
 * Forwards handwriting input made of short (16-bit) coordinates from Java to a native engine
 * through a generic interface-call mechanism. Each public method follows the same steps. It
 * validates its arguments, then resolves the engine and target native references from the
 * EngineObject. It checks with Library.getType and Library.doesImplement that the target's type
 * implements VO_IShortStructuredInput, fills a private ParameterList subclass, and invokes one
 * interface function chosen by an integer index. The guide methods configure the target's writing
 * area, while the addStroke overloads copy coordinates into an interleaved buffer and pass x and y
 * pointers into it. The class declares no instance fields, and every call builds a new parameter
 * block.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IShortStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

public final class IShortStructuredInputInvoker extends IStructuredInputInvoker {

	/**
	 * Function index shared by all four addStroke overloads. Like the other index constants, it is
	 * passed as the third argument of Library.invokeBooleanInterfaceFunction to pick which
	 * interface function runs.
	 */
	private static final int ADD_STROKE = 13;

	/**
	 * Index used only by setCoordinateResolution. Changing any of these values makes its method
	 * invoke a different interface function.
	 */
	private static final int SET_COORDINATE_RESOLUTION = 5;

	private static final int SET_GUIDE_BOX = 6;

	/**
	 * The _1, _2 and _3 suffixes match the setGuideLines overloads that take one, two and four
	 * line values respectively.
	 */
	private static final int SET_GUIDE_LINES_1 = 7;

	private static final int SET_GUIDE_LINES_2 = 8;

	private static final int SET_GUIDE_LINES_3 = 9;

	/**
	 * The _1, _2 and _3 suffixes match the setMultipleGuideLines overloads that take three, four
	 * and six values after the target.
	 */
	private static final int SET_MULTIPLE_GUIDE_LINES_1 = 10;

	private static final int SET_MULTIPLE_GUIDE_LINES_2 = 11;

	private static final int SET_MULTIPLE_GUIDE_LINES_3 = 12;

	/**
	 * Argument block for setCoordinateResolution: the two Int32 fields carry the native references
	 * and the Int16 field carries the resolution.
	 */
	private static final class SetCoordinateResolutionParameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.Int16 resolution = new ParameterList.Int16();
	}

	/**
	 * Rejects a null target or a non-positive resolution before any native call, so a resolution
	 * of 0 or -5 fails with IllegalArgumentException without touching the engine.
	 */
	public final void setCoordinateResolution(EngineObject target, int resolution) throws NullPointerException,
			IllegalStateException, InvalidOperationException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (resolution <= 0) {
			throw new IllegalArgumentException("invalid resolution: must be > 0");
		}
		final SetCoordinateResolutionParameters parameters = new SetCoordinateResolutionParameters();
		// The engine reference comes from the target's own engine, so the type check, interface
		// lookup and invocation all run against the engine that owns the target.
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		// The target's native type id is needed because doesImplement is asked about a type, not
		// about an object reference.
		final int targetType = Library.getType(engineReference, targetReference);
		// An object whose type lacks the interface is rejected here with InvalidObjectException,
		// before any parameter is filled.
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		// The interface reference is looked up on every call from the engine and the interface id;
		// nothing is cached between calls.
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.resolution.set(resolution);
		// A false result from the native function is handed to Library.getError with the same
		// engine reference; the method adds no handling of its own beyond that call.
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_COORDINATE_RESOLUTION, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Argument block for setGuideBox: the references as Int32, and the box origin and size as
	 * Int16 values.
	 */
	private static final class SetGuideBoxParameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.Int16 x = new ParameterList.Int16();

		final ParameterList.Int16 y = new ParameterList.Int16();

		final ParameterList.Int16 width = new ParameterList.Int16();

		final ParameterList.Int16 height = new ParameterList.Int16();
	}

	/**
	 * Only width and height are range-checked, so a negative origin such as (-10, -10) goes to the
	 * native side unchanged, while a width or height of 0 fails before the engine is consulted.
	 */
	public final void setGuideBox(EngineObject target, int x, int y, int width, int height) throws NullPointerException,
			IllegalStateException, InvalidOperationException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (width <= 0) {
			throw new IllegalArgumentException("invalid width: must be > 0");
		}
		if (height <= 0) {
			throw new IllegalArgumentException("invalid height: must be > 0");
		}
		final SetGuideBoxParameters parameters = new SetGuideBoxParameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(x);
		parameters.y.set(y);
		parameters.width.set(width);
		parameters.height.set(height);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_GUIDE_BOX, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Argument block for the one-value form of setGuideLines, carrying just the baseline.
	 */
	private static final class SetGuideLines1Parameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.Int16 baseline = new ParameterList.Int16();
	}

	/**
	 * Any int baseline is accepted here; the only check before the native steps is the null target
	 * test.
	 */
	public final void setGuideLines(EngineObject target, int baseline) throws NullPointerException, IllegalStateException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final SetGuideLines1Parameters parameters = new SetGuideLines1Parameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.baseline.set(baseline);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_GUIDE_LINES_1, parameters)) {
			Library.getError(engineReference);
		}
	}

	private static final class SetGuideLines2Parameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.Int16 baseline = new ParameterList.Int16();

		final ParameterList.Int16 toMidline = new ParameterList.Int16();
	}

	/**
	 * The distance from the baseline to the midline must be strictly positive, so (baseline 100,
	 * toMidline 0) is rejected while (100, 1) passes.
	 */
	public final void setGuideLines(EngineObject target, int baseline, int toMidline) throws NullPointerException,
			IllegalStateException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (toMidline <= 0) {
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}
		final SetGuideLines2Parameters parameters = new SetGuideLines2Parameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.baseline.set(baseline);
		parameters.toMidline.set(toMidline);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_GUIDE_LINES_2, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Argument block for the four-value form: the baseline and three distances that go with it.
	 */
	private static final class SetGuideLines3Parameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.Int16 baseline = new ParameterList.Int16();

		final ParameterList.Int16 toMidline = new ParameterList.Int16();

		final ParameterList.Int16 toAscender = new ParameterList.Int16();

		final ParameterList.Int16 toDescender = new ParameterList.Int16();
	}

	/**
	 * All validation runs before any reference lookup, in the order midline, ascender, ascender
	 * against midline, descender, so the first rule that fails decides the exception message.
	 */
	public final void setGuideLines(EngineObject target, int baseline, int toMidline, int toAscender, int toDescender)
			throws NullPointerException, IllegalStateException, IllegalArgumentException {
		if (toMidline <= 0) {
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}
		if (toAscender <= 0) {
			throw new IllegalArgumentException("invalid toAscender: must be > 0");
		}
		// Example: toMidline 20 with toAscender 20 is rejected because the ascender distance must
		// be strictly greater; toAscender 21 passes.
		if (toAscender <= toMidline) {
			throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
		}
		if (toDescender <= 0) {
			throw new IllegalArgumentException("invalid toDescender: must be > 0");
		}
		final SetGuideLines3Parameters parameters = new SetGuideLines3Parameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.baseline.set(baseline);
		parameters.toMidline.set(toMidline);
		parameters.toAscender.set(toAscender);
		parameters.toDescender.set(toDescender);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_GUIDE_LINES_3, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Argument block for the three-value multiple form. Here firstBaseline and gap are declared
	 * Int32, whereas the other two multiple forms use Int16 for them; count is UInt32 in all
	 * three.
	 */
	private static final class SetMultipleGuideLines1Parameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.UInt32 count = new ParameterList.UInt32();

		final ParameterList.Int32 firstBaseline = new ParameterList.Int32();

		final ParameterList.Int32 gap = new ParameterList.Int32();
	}

	/**
	 * Passes count, firstBaseline and gap as given, after requiring count of at least 2 and a
	 * positive gap, so (count 1, gap 50) and (count 3, gap 0) are both rejected.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap)
			throws IllegalStateException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (count <= 1) {
			throw new IllegalArgumentException("invalid count: must be > 1");
		}
		if (gap <= 0) {
			throw new IllegalArgumentException("invalid gap: must be > 0");
		}
		final SetMultipleGuideLines1Parameters parameters = new SetMultipleGuideLines1Parameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.count.set(count);
		parameters.firstBaseline.set(firstBaseline);
		parameters.gap.set(gap);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_MULTIPLE_GUIDE_LINES_1, parameters)) {
			Library.getError(engineReference);
		}
	}

	private static final class SetMultipleGuideLines2Parameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.UInt32 count = new ParameterList.UInt32();

		final ParameterList.Int16 firstBaseline = new ParameterList.Int16();

		final ParameterList.Int16 gap = new ParameterList.Int16();

		final ParameterList.Int16 toMidline = new ParameterList.Int16();
	}

	/**
	 * Adds a midline distance to the count, firstBaseline and gap values of the three-value form,
	 * and keeps the same count and gap rules.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline)
			throws NullPointerException, IllegalStateException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (count <= 1) {
			throw new IllegalArgumentException("invalid count: must be > 1");
		}
		if (gap <= 0) {
			throw new IllegalArgumentException("invalid gap: must be > 0");
		}
		if (toMidline <= 0) {
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}
		// The midline distance must fit strictly inside gap: with gap 50, toMidline 49 passes and
		// toMidline 50 is rejected.
		if (toMidline >= gap) {
			throw new IllegalArgumentException("invalid toMidline: must be < gap");
		}
		final SetMultipleGuideLines2Parameters parameters = new SetMultipleGuideLines2Parameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.count.set(count);
		parameters.firstBaseline.set(firstBaseline);
		parameters.gap.set(gap);
		parameters.toMidline.set(toMidline);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_MULTIPLE_GUIDE_LINES_2, parameters)) {
			Library.getError(engineReference);
		}
	}

	private static final class SetMultipleGuideLines3Parameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.UInt32 count = new ParameterList.UInt32();

		final ParameterList.Int16 firstBaseline = new ParameterList.Int16();

		final ParameterList.Int16 gap = new ParameterList.Int16();

		final ParameterList.Int16 toMidline = new ParameterList.Int16();

		final ParameterList.Int16 toAscender = new ParameterList.Int16();

		final ParameterList.Int16 toDescender = new ParameterList.Int16();
	}

	/**
	 * Strictest form: the chained checks make the midline, ascender and descender distances all
	 * fit within gap.
	 */
	public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline,
			int toAscender, int toDescender) throws IllegalStateException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (count <= 1) {
			throw new IllegalArgumentException("invalid count: must be > 1");
		}
		if (gap <= 0) {
			throw new IllegalArgumentException("invalid gap: must be > 0");
		}
		if (toMidline <= 0) {
			throw new IllegalArgumentException("invalid toMidline: must be > 0");
		}
		if (toMidline >= gap) {
			throw new IllegalArgumentException("invalid toMidline: must be < gap");
		}
		if (toAscender <= 0) {
			throw new IllegalArgumentException("invalid toAscender: must be > 0");
		}
		if (toAscender <= toMidline) {
			throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
		}
		if (toDescender <= 0) {
			throw new IllegalArgumentException("invalid toDescender: must be > 0");
		}
		// Example: gap 100 and toAscender 40 leave 60, so toDescender 59 passes and 60 is
		// rejected. Together with the earlier checks, this keeps toAscender + toDescender below
		// gap.
		if (toDescender >= (gap - toAscender)) {
			throw new IllegalArgumentException(
					"invalid gap/toAscender/toDescender combination: gap - toAscender must be > toDescender");
		}
		final SetMultipleGuideLines3Parameters parameters = new SetMultipleGuideLines3Parameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.count.set(count);
		parameters.firstBaseline.set(firstBaseline);
		parameters.gap.set(gap);
		parameters.toMidline.set(toMidline);
		parameters.toAscender.set(toAscender);
		parameters.toDescender.set(toDescender);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_MULTIPLE_GUIDE_LINES_3, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Argument block shared by every addStroke overload: x and y are pointers into one coordinate
	 * buffer, each with its own byte stride, plus the number of points.
	 */
	private static final class AddStrokeParameters extends ParameterList {

		final ParameterList.Int32 engine = new ParameterList.Int32();

		final ParameterList.Int32 target = new ParameterList.Int32();

		final ParameterList.Pointer x = new ParameterList.Pointer();

		final ParameterList.UInt32 xByteStride = new ParameterList.UInt32();

		final ParameterList.Pointer y = new ParameterList.Pointer();

		final ParameterList.UInt32 yByteStride = new ParameterList.UInt32();

		final ParameterList.UInt32 pointCount = new ParameterList.UInt32();

	}

	/**
	 * Reads the stroke point by point through its IShortStroke accessors and copies the values
	 * into a new buffer; the stroke object itself is not handed to the native call.
	 */
	public void addStroke(EngineObject target, IShortStroke stroke) throws IllegalStateException,
			InvalidOperationException, NullPointerException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (stroke == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		// The point count is read once and sizes the buffer; a stroke that reports 0 or a negative
		// count is rejected instead of yielding an empty buffer.
		final int pointCount = stroke.getPointCount();
		if (pointCount <= 0) {
			throw new IllegalArgumentException("invalid stroke: must have at least one point");
		}
		// x and y are interleaved, so consecutive values of one axis are 4 bytes apart
		final Int16[] coordinates = Int16.newArray(2 * pointCount);
		// j advances twice per point, so point i lands in slots 2i and 2i+1. For three points, x
		// goes to slots 0, 2 and 4, and y to slots 1, 3 and 5.
		for (int i = 0, j = 0; i < pointCount; ++i) {
			coordinates[j++].set(stroke.getX(i));
			coordinates[j++].set(stroke.getY(i));
		}
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		// The x pointer starts at slot 0 and the y pointer at slot 1. With a 4-byte stride each
		// pointer skips the other axis's value, so x reads slots 0, 2, 4 and y reads 1, 3, 5.
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		parameters.pointCount.set(pointCount);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Parallel-array form: x[i] and y[i] make up point i, so the arrays must be equally long and
	 * non-empty.
	 */
	public void addStroke(EngineObject target, short[] x, short[] y) throws IllegalStateException,
			InvalidOperationException, NullPointerException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (x == null) {
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}
		if (y == null) {
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}
		// Length equality is checked before emptiness, so two empty arrays pass this test and are
		// then rejected by the pointCount check below.
		if (x.length != y.length) {
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
		}
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		final int pointCount = x.length;
		if (pointCount == 0) {
			throw new IllegalArgumentException("invalid x and y coordinate arrays: must not be empty");
		}
		// Uses the same interleaving as the stroke overload; the caller's values are copied
		// element by element into this new buffer.
		final Int16[] coordinates = Int16.newArray(2 * pointCount);
		for (int i = 0, j = 0; i < pointCount; ++i) {
			coordinates[j++].set(x[i]);
			coordinates[j++].set(y[i]);
		}
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		parameters.pointCount.set(pointCount);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Sub-range form: takes count consecutive values from x starting at xOffset and from y
	 * starting at yOffset, and the two offsets may differ.
	 */
	public void addStroke(EngineObject target, short[] x, int xOffset, short[] y, int yOffset, int count)
			throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (x == null) {
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}
		if (y == null) {
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}
		// A count of 0 or less is rejected, so at least one point is always sent.
		if (count <= 0) {
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}
		// These length checks are coarse; the offset-plus-count check below is what keeps each
		// read inside its array.
		if (x.length < count) {
			throw new IllegalArgumentException("invalid x: not enough elements");
		}
		if (y.length < count) {
			throw new IllegalArgumentException("invalid y: not enough elements");
		}
		if ((xOffset < 0) || (xOffset >= x.length)) {
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}
		if ((yOffset < 0) || (yOffset >= y.length)) {
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}
		// Example: with x.length 10 and xOffset 7, count may be at most 3, reading x[7], x[8] and
		// x[9]; count 4 gives 11 > 10 and is rejected.
		if ((xOffset + count > x.length) || (yOffset + count > y.length)) {
			throw new IllegalArgumentException("invalid count: out of range");
		}
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		// The buffer holds only the selected range, 2 * count slots, whatever the lengths of the
		// source arrays.
		final Int16[] coordinates = Int16.newArray(2 * count);
		for (int i = 0, j = 0; i < count; ++i) {
			coordinates[j++].set(x[i + xOffset]);
			coordinates[j++].set(y[i + yOffset]);
		}
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		parameters.pointCount.set(count);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
			Library.getError(engineReference);
		}
	}

	/**
	 * Strided form: point i takes x[xOffset + i * xStride] and y[yOffset + i * yStride], so the
	 * two axes may be spaced differently in their arrays.
	 */
	public void addStroke(EngineObject target, short[] x, int xOffset, int xStride, short[] y, int yOffset,
			int yStride, int count) throws IllegalStateException, InvalidOperationException, NullPointerException,
			IllegalArgumentException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (x == null) {
			throw new NullPointerException("invalid x coordinate array: null is not allowed");
		}
		if (y == null) {
			throw new NullPointerException("invalid y coordinate array: null is not allowed");
		}
		if (count <= 0) {
			throw new IllegalArgumentException("invalid count: must be >= 0");
		}
		if (x.length < count) {
			throw new IllegalArgumentException("invalid x: not enough elements");
		}
		if (y.length < count) {
			throw new IllegalArgumentException("invalid y: not enough elements");
		}
		if ((xOffset < 0) || (xOffset >= x.length)) {
			throw new IllegalArgumentException("invalid xOffset: out of range");
		}
		// Each stride must be at least 1 and below the array length; a stride of 0 would repeat
		// one element for every point.
		if ((xStride < 1) || (xStride >= x.length)) {
			throw new IllegalArgumentException("invalid xStride: out of range");
		}
		// The last index read is xOffset + (count - 1) * xStride, and it must be below x.length.
		// Example: xOffset 1, xStride 3 and count 3 read x[1], x[4] and x[7], so x needs at least
		// 8 elements.
		if ((xOffset + ((count - 1) * xStride)) >= x.length) {
			throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
		}
		if ((yOffset < 0) || (yOffset >= y.length)) {
			throw new IllegalArgumentException("invalid yOffset: out of range");
		}
		if ((yStride < 1) || (yStride >= y.length)) {
			throw new IllegalArgumentException("invalid yStride: out of range");
		}
		// The same last-index rule is applied to y independently, using y's own offset and stride.
		if ((yOffset + ((count - 1) * yStride)) >= y.length) {
			throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
		}
		final AddStrokeParameters parameters = new AddStrokeParameters();
		final int engineReference = target.getEngine().getNativeReference();
		final int targetReference = target.getNativeReference();
		// The buffer size depends only on count, not on the strides, because the gathered values
		// are packed densely.
		final Int16[] coordinates = Int16.newArray(2 * count);
		// xIndex and yIndex walk the source arrays by their own strides, while j fills the dense
		// interleaved buffer. The native side therefore always receives a 4-byte stride, whatever the
		// caller's strides.
		for (int i = 0, j = 0, xIndex = xOffset, yIndex = yOffset; i < count; ++i, xIndex += xStride, yIndex += yStride) {
			coordinates[j++].set(x[xIndex]);
			coordinates[j++].set(y[yIndex]);
		}
		final int targetType = Library.getType(engineReference, targetReference);
		if (!Library.doesImplement(engineReference, targetType, VO_ENGINE_I.VO_IShortStructuredInput.getValue())) {
			throw new InvalidObjectException("invalid target: does not implement the interface");
		}
		final int interfaceReference = Library.getInterface(engineReference, VO_ENGINE_I.VO_IShortStructuredInput
				.getValue());
		parameters.engine.set(engineReference);
		parameters.target.set(targetReference);
		parameters.x.set(coordinates[0]);
		parameters.xByteStride.set(4);
		parameters.y.set(coordinates[1]);
		parameters.yByteStride.set(4);
		// pointCount is count, not the buffer length, since each point fills two slots.
		parameters.pointCount.set(count);
		if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
			Library.getError(engineReference);
		}
	}
}
