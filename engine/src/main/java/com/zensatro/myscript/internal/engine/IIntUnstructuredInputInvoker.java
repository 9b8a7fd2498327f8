/*
 * Forwards handwriting-input settings and pen strokes from Java to a native engine interface, one
 * call per public method. Each method checks its arguments in Java, takes the native engine and
 * target references from the target object, and confirms that the target's native type implements
 * the VO_ILongUnstructuredInput interface. It then resolves that interface, fills a fresh
 * parameter object and invokes one numbered interface function. If that function returns false,
 * the engine reference is passed to Library.getError. No state is kept between calls, so the
 * methods can be called in any order. The addStroke overloads first copy caller coordinates into
 * one interleaved native integer buffer and hand the engine pointers into it.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IIntStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;

/**
 * The class declares no fields, so nothing is shared between calls. Every method builds its own
 * parameter object and looks up the references again on each call.
 */
public final class IIntUnstructuredInputInvoker extends IUnstructuredInputInvoker {

    /**
     * Sends one positive resolution value. A zero or negative value, for example 0 or -5, fails
     * before any native lookup is made, so a bad argument never reaches the engine.
     */
    public final void setCoordinateResolution(EngineObject target, int resolution) throws NullPointerException,
            IllegalStateException, InvalidOperationException, IllegalArgumentException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (resolution <= 0) {
            throw new IllegalArgumentException("invalid resolution: must be > 0");
        }
        // Parameter list
        final SetCoordinateResolutionParameters parameters = new SetCoordinateResolutionParameters();
        // The engine reference comes from the target's own engine, so the target decides which
        // engine instance receives the call. This applies in every method of the class.
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        // Takes the native type of the target and asks whether that type implements the interface.
        // A target that does not fails with InvalidObjectException before any parameter is
        // written.
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        // The interface reference is resolved again on every call and is not cached. It is also
        // the handle that the invocation below needs.
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.resolution.set(resolution);
        // The native function reports success as a boolean. On false, only the engine reference is
        // passed to Library.getError. The method returns nothing in either case.
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_COORDINATE_RESOLUTION,
                parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * Only width and height are range-checked; x and y may be any int, negative included. For
     * example, a box at (-10, -10) of size 100 by 50 passes, while a width of 0 fails.
     */
    public final void setGuideBox(EngineObject target, int x, int y, int width, int height) throws NullPointerException,
            IllegalStateException, InvalidOperationException, IllegalArgumentException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (width <= 0) {
            throw new IllegalArgumentException("invalid width: must be > 0");
        }
        if (height <= 0) {
            throw new IllegalArgumentException("invalid height: must be > 0");
        }
        // Parameter list
        final SetGuideBoxParameters parameters = new SetGuideBoxParameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        // Engine and target references go first, followed by the caller's values in the same order
        // as the method's parameters. Every method here follows this pattern.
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
     * The single-line form has no range check beyond the null target, so any baseline value, zero
     * or negative included, is sent unchanged.
     */
    public final void setGuideLines(EngineObject target, int baseline) throws NullPointerException,
            IllegalStateException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        // Parameter list
        final SetGuideLines1Parameters parameters = new SetGuideLines1Parameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.baseline.set(baseline);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_GUIDE_LINES_1, parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * Adds one constraint on top of the single-line form: toMidline must be at least 1. The
     * baseline is still passed unchecked.
     */
    public final void setGuideLines(EngineObject target, int baseline, int toMidline) throws NullPointerException,
            IllegalStateException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (toMidline <= 0) {
            throw new IllegalArgumentException("invalid toMidline: must be > 0");
        }
        // Parameter list
        final SetGuideLines2Parameters parameters = new SetGuideLines2Parameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.baseline.set(baseline);
        parameters.toMidline.set(toMidline);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_GUIDE_LINES_2, parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * The checks run in a fixed order, so the first rule broken picks the message. With toMidline
     * 20, a toAscender of 0 gets the "must be > 0" message. A toAscender of 20 passes that check
     * but fails "must be > toMidline", and 21 passes both. toDescender only has to be positive and
     * is not compared with the other two values.
     */
    public final void setGuideLines(EngineObject target, int baseline, int toMidline, int toAscender, int toDescender)
            throws NullPointerException, IllegalStateException, IllegalArgumentException {
        // Preconditions
        if (toMidline <= 0) {
            throw new IllegalArgumentException("invalid toMidline: must be > 0");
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
        // Parameter list
        final SetGuideLines3Parameters parameters = new SetGuideLines3Parameters();
        // From here on the steps match the shorter overloads: resolve references, check the
        // interface, then set four offsets after the two references.
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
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
     * Sets several evenly spaced baselines. count must be at least 2, because a count of 1 is
     * rejected, and gap must be positive. firstBaseline is accepted as given.
     */
    public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap)
            throws IllegalStateException, IllegalArgumentException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (count <= 1) {
            throw new IllegalArgumentException("invalid count: must be > 1");
        }
        if (gap <= 0) {
            throw new IllegalArgumentException("invalid gap: must be > 0");
        }
        // Parameter list
        final SetMultipleGuideLines1Parameters parameters = new SetMultipleGuideLines1Parameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        // count goes into an unsigned field. The count > 1 check above guarantees the value is
        // positive, so no negative int is reinterpreted here.
        parameters.count.set(count);
        parameters.firstBaseline.set(firstBaseline);
        parameters.gap.set(gap);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_MULTIPLE_GUIDE_LINES_1,
                parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * Adds a midline offset that must lie strictly between 0 and gap. For example, with gap 40
     * only toMidline values from 1 to 39 are accepted, and 40 is rejected by the "must be < gap"
     * check.
     */
    public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline)
            throws NullPointerException, IllegalStateException, IllegalArgumentException {
        // Preconditions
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
        // Parameter list
        final SetMultipleGuideLines2Parameters parameters = new SetMultipleGuideLines2Parameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.count.set(count);
        parameters.firstBaseline.set(firstBaseline);
        parameters.gap.set(gap);
        parameters.toMidline.set(toMidline);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_MULTIPLE_GUIDE_LINES_2,
                parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * Combines every earlier rule for guide lines, and adds one rule tying the descender to the
     * space left between lines.
     */
    public final void setMultipleGuideLines(EngineObject target, int count, int firstBaseline, int gap, int toMidline,
            int toAscender, int toDescender) throws IllegalStateException, IllegalArgumentException {
        // Preconditions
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
        // Because toMidline is already known to be positive here, this check also keeps toAscender
        // above zero. The earlier positivity check only changes which message is reported.
        if (toAscender <= toMidline) {
            throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
        }
        if (toDescender <= 0) {
            throw new IllegalArgumentException("invalid toDescender: must be > 0");
        }
        // Needs toAscender + toDescender < gap. Example: gap 100 and toAscender 50 allow
        // toDescender 1 to 49, and 50 is rejected. The comparison is against gap - toAscender,
        // which is computed after both values were checked to be positive.
        if (toDescender >= gap - toAscender) {
            throw new IllegalArgumentException("invalid gap/toAscender/toDescender combination: gap - toAscender "
                    + "must be > toDescender");
        }
        // Parameter list
        final SetMultipleGuideLines3Parameters parameters = new SetMultipleGuideLines3Parameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.count.set(count);
        parameters.firstBaseline.set(firstBaseline);
        parameters.gap.set(gap);
        parameters.toMidline.set(toMidline);
        parameters.toAscender.set(toAscender);
        parameters.toDescender.set(toDescender);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, SET_MULTIPLE_GUIDE_LINES_3,
                parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * Reads points from a stroke object by index. The point count is read once and used for both
     * the buffer size and the loop, so a stroke with zero or negative points is rejected before
     * any copy.
     */
    public void addStroke(EngineObject target, IIntStroke stroke) throws IllegalStateException,
            InvalidOperationException, NullPointerException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (stroke == null) {
            throw new NullPointerException("invalid stroke: null is not allowed");
        }
        // Parameter list
        final AddStrokeParameters parameters = new AddStrokeParameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        final int pointCount = stroke.getPointCount();
        if (pointCount <= 0) {
            throw new IllegalArgumentException("invalid stroke: must have at least one point");
        }
        // Allocates one Int32 slot per coordinate, 2 * pointCount in all. The slots hold x and y
        // values interleaved, with x at even indexes and y at odd indexes.
        final com.zensatro.myscript.internal.engine.Int32 coordinates[] = com.zensatro.myscript.internal.engine.Int32
                .newArray(2 * pointCount);
        int index = 0;
        // index moves two slots per point. For the points (10,20) and (30,40), the buffer becomes
        // 10, 20, 30, 40.
        for (int point = 0; point < pointCount; point++) {
            coordinates[index++].set(stroke.getX(point));
            coordinates[index++].set(stroke.getY(point));
        }
        // The coordinate copy happens before this interface check, so a target without the
        // interface still costs a full copy before it throws.
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        // x points at slot 0 and y at slot 1. A byte stride of 8 skips two 32-bit slots, so the
        // engine steps from one x to the next x while passing over the y between them, and does
        // the same for y.
        parameters.x.set(coordinates[0]);
        parameters.xByteStride.set(8);
        parameters.y.set(coordinates[1]);
        parameters.yByteStride.set(8);
        // The count sent is the number of points, not the number of slots. For two points this is
        // 2, although the buffer holds 4 values.
        parameters.pointCount.set(pointCount);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
            Library.getError(engineReference);
        }
    }

    /**
     * Takes parallel x and y arrays. The length comparison comes before the emptiness check, so
     * two empty arrays pass the first check and fail the second.
     */
    public void addStroke(EngineObject target, int x[], int y[]) throws IllegalStateException,
            InvalidOperationException, NullPointerException, IllegalArgumentException {
        // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (x == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        }
        if (y == null) {
            throw new NullPointerException("invalid y coordinate array: null is not allowed");
        }
        if (x.length != y.length) {
            throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
        }
        // Parameter list
        final AddStrokeParameters parameters = new AddStrokeParameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        // Since both lengths are equal, either array can supply the point count.
        final int pointCount = x.length;
        if (pointCount <= 0) {
            throw new IllegalArgumentException("invalid x and y coordinate arrays: must not be empty");
        }
        final com.zensatro.myscript.internal.engine.Int32 coordinates[] = com.zensatro.myscript.internal.engine.Int32
                .newArray(2 * pointCount);
        int index = 0;
        // Point i takes x[i] and y[i] into slots 2i and 2i+1, the same layout the stroke overload
        // builds.
        for (int point = 0; point < pointCount; point++) {
            coordinates[index++].set(x[point]);
            coordinates[index++].set(y[point]);
        }
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        // The pointer and stride setup matches the other overloads, because the buffer layout is
        // the same whatever the source arrays were.
        parameters.x.set(coordinates[0]);
        parameters.xByteStride.set(8);
        parameters.y.set(coordinates[1]);
        parameters.yByteStride.set(8);
        parameters.pointCount.set(pointCount);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
            Library.getError(engineReference);
        }        
    }

    /**
     * Reads count consecutive points starting at separate offsets in x and y, so each array may
     * hold extra values before or after the stroke.
     */
    public void addStroke(EngineObject target, int[] x, int xOffset, int[] y, int yOffset, int count)
            throws IllegalStateException, InvalidOperationException, NullPointerException, IllegalArgumentException {
       // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (x == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        }
        if (y == null) {
            throw new NullPointerException("invalid y coordinate array: null is not allowed");
        }
        // Rejects zero and negative counts, so at least one point is always sent.
        if (count <= 0) {
            throw new IllegalArgumentException("invalid count: must be >= 0");
        }
        if (x.length < count) {
            throw new IllegalArgumentException("invalid x: not enough elements");
        }
        if (y.length < count) {
            throw new IllegalArgumentException("invalid y: not enough elements");
        }
        // Each offset must name an existing element. For an empty array no offset passes, because
        // xOffset >= 0 then fails the upper bound.
        if (xOffset < 0 || xOffset >= x.length) {
            throw new IllegalArgumentException("invalid xOffset: out of range");
        }
        if (yOffset < 0 || yOffset >= y.length) {
            throw new IllegalArgumentException("invalid yOffset: out of range");
        }
        // Ensures the window fits. With xOffset 2, count 3 and x.length 5, the sum is 5, which is
        // allowed, and x[2] to x[4] are read. An xOffset of 3 makes the sum 6, which is rejected.
        if (xOffset + count > x.length || yOffset + count > y.length) {
            throw new IllegalArgumentException("invalid count: out of range");
        }
        // Parameter list
        final AddStrokeParameters parameters = new AddStrokeParameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        final com.zensatro.myscript.internal.engine.Int32 coordinates[] = com.zensatro.myscript.internal.engine.Int32
                .newArray(2 * count);
        int index = 0;
        for (int point = 0; point < count; point++) {
            // The point index plus each offset selects the source element. The output slots still
            // start at 0 and stay interleaved.
            coordinates[index++].set(x[point + xOffset]);
            coordinates[index++].set(y[point + yOffset]);
        }
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.x.set(coordinates[0]);
        parameters.xByteStride.set(8);
        parameters.y.set(coordinates[1]);
        parameters.yByteStride.set(8);
        parameters.pointCount.set(count);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
            Library.getError(engineReference);
        }        
    }

    /**
     * Like the offset form, but it steps through each array by its own stride. This lets x and y
     * be taken, for example, from one packed array of records.
     */
    public void addStroke(EngineObject target, int[] x, int xOffset, int xStride, int[] y, int yOffset, int yStride,
            int count) throws IllegalStateException, InvalidOperationException, NullPointerException,
            IllegalArgumentException {
       // Preconditions
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (x == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        }
        if (y == null) {
            throw new NullPointerException("invalid y coordinate array: null is not allowed");
        }
        // count must be at least 1 before the stride arithmetic below, so (count - 1) is never
        // negative.
        if (count <= 0) {
            throw new IllegalArgumentException("invalid count: must be >= 0");
        }
        if (x.length < count) {
            throw new IllegalArgumentException("invalid x: not enough elements");
        }
        if (y.length < count) {
            throw new IllegalArgumentException("invalid y: not enough elements");
        }
        if (xOffset < 0 || xOffset >= x.length) {
            throw new IllegalArgumentException("invalid xOffset: out of range");
        }
        // The stride must be at least 1 and less than the array length. A stride of 1 reads
        // consecutive elements, as the offset overload does.
        if (xStride < 1 || xStride >= x.length) {
            throw new IllegalArgumentException("invalid xStride: out of range");
        }
        // The last index read is xOffset + (count - 1) * xStride and must stay below x.length.
        // Example: xOffset 1, xStride 2 and count 3 give index 5, so x must have at least 6
        // elements, and elements 1, 3 and 5 are read.
        if (xOffset + (count - 1) * xStride >= x.length) {
            throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
        }
        if (yOffset < 0 || yOffset >= y.length) {
            throw new IllegalArgumentException("invalid yOffset: out of range");
        }
        if (yStride < 1 || yStride >= y.length) {
            throw new IllegalArgumentException("invalid yStride: out of range");
        }
        // The same bound applies to y. The y offset and stride are checked independently, so the
        // two arrays may use different layouts.
        if (yOffset + (count - 1) * yStride >= y.length) {
            throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
        }
        // Parameter list
        final AddStrokeParameters parameters = new AddStrokeParameters();
        final int engineReference = target.getEngine().getNativeReference();
        final int targetReference = target.getNativeReference();
        final com.zensatro.myscript.internal.engine.Int32 coordinates[] = com.zensatro.myscript.internal.engine.Int32
                .newArray(2 * count);
        int index = 0;
        // Separate cursors let each array advance by its own stride. Each starts at its offset and
        // grows by its stride after each point is copied.
        int xIndex = xOffset;
        int yIndex = yOffset;
        for (int point = 0; point < count; point++) {
            // Whatever the source strides, the copy packs the values into the same compact
            // interleaved buffer.
            coordinates[index++].set(x[xIndex]);
            coordinates[index++].set(y[yIndex]);
            xIndex += xStride;
            yIndex += yStride;
        }
        if (!Library.doesImplement(engineReference, Library.getType(engineReference, targetReference),
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue())) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        final int interfaceReference = Library.getInterface(engineReference,
                VO_ENGINE_I.VO_ILongUnstructuredInput.getValue());
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        parameters.x.set(coordinates[0]);
        // The caller's element strides are not sent to the engine. Because the buffer is compact,
        // the byte stride stays 8, as in the other overloads.
        parameters.xByteStride.set(8);
        parameters.y.set(coordinates[1]);
        parameters.yByteStride.set(8);
        parameters.pointCount.set(count);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, ADD_STROKE, parameters)) {
            Library.getError(engineReference);
        }         
    }

    /**
     * Each nested parameter class holds the values that one method sends, with the engine and
     * target references first in every class. Each call creates a new instance, so instances are
     * never shared between calls.
     */
    private static final class SetCoordinateResolutionParameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.Int32 resolution = new ParameterList.Int32();
    }

    private static final class SetGuideBoxParameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.Int32 x = new ParameterList.Int32();
        final ParameterList.Int32 y = new ParameterList.Int32();
        final ParameterList.Int32 width = new ParameterList.Int32();
        final ParameterList.Int32 height = new ParameterList.Int32();
    }

    private static final class SetGuideLines1Parameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.Int32 baseline = new ParameterList.Int32();
    }

    private static final class SetGuideLines2Parameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.Int32 baseline = new ParameterList.Int32();
        final ParameterList.Int32 toMidline = new ParameterList.Int32();
    }

    private static final class SetGuideLines3Parameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.Int32 baseline = new ParameterList.Int32();
        final ParameterList.Int32 toMidline = new ParameterList.Int32();
        final ParameterList.Int32 toAscender = new ParameterList.Int32();
        final ParameterList.Int32 toDescender = new ParameterList.Int32();
    }

    private static final class SetMultipleGuideLines1Parameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        /**
         * count is the only unsigned field in the guide-line parameters; every offset and gap is a
         * signed Int32.
         */
        final ParameterList.UInt32 count = new ParameterList.UInt32();
        final ParameterList.Int32 firstBaseline = new ParameterList.Int32();
        final ParameterList.Int32 gap = new ParameterList.Int32();
    }

    private static final class SetMultipleGuideLines2Parameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.UInt32 count = new ParameterList.UInt32();
        final ParameterList.Int32 firstBaseline = new ParameterList.Int32();
        final ParameterList.Int32 gap = new ParameterList.Int32();
        final ParameterList.Int32 toMidline = new ParameterList.Int32();
    }

    private static final class SetMultipleGuideLines3Parameters extends ParameterList {
        final ParameterList.Int32 engine = new ParameterList.Int32();
        final ParameterList.Int32 target = new ParameterList.Int32();
        final ParameterList.UInt32 count = new ParameterList.UInt32();
        final ParameterList.Int32 firstBaseline = new ParameterList.Int32();
        final ParameterList.Int32 gap = new ParameterList.Int32();
        final ParameterList.Int32 toMidline = new ParameterList.Int32();
        final ParameterList.Int32 toAscender = new ParameterList.Int32();
        final ParameterList.Int32 toDescender = new ParameterList.Int32();
    }

    /**
     * Holds two pointers into the interleaved coordinate buffer, their byte strides and the point
     * count, rather than the coordinate values themselves. All four addStroke overloads fill it
     * the same way.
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
     * These function numbers tell invokeBooleanInterfaceFunction which interface function to call.
     * Each guide-line overload has its own number, while all four addStroke overloads share
     * ADD_STROKE.
     */
    private static final int SET_COORDINATE_RESOLUTION = 0x01;
    private static final int SET_GUIDE_BOX = 0x02;
    private static final int SET_GUIDE_LINES_1 = 0x03;
    private static final int SET_GUIDE_LINES_2 = 0x04;
    private static final int SET_GUIDE_LINES_3 = 0x05;
    private static final int SET_MULTIPLE_GUIDE_LINES_1 = 0x06;
    private static final int SET_MULTIPLE_GUIDE_LINES_2 = 0x07;
    private static final int SET_MULTIPLE_GUIDE_LINES_3 = 0x08;
    private static final int ADD_STROKE = 0x09;
}
