/*
 * Bridges Java callers to the native VO_ITagIterator interface: each public method checks that the
 * target's native type implements it, looks the interface up, packs the engine and target
 * references into a ParameterList subclass and invokes one interface function by index. getType
 * maps the returned integer to a TagType, caching the TagType class in a static field.
 * getInputRange calls the same function twice, first for the element count, then to fill an array
 * of that size. Engine failures go to Library.getError.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.hwr.TagType;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class ITagIteratorInvoker extends IIteratorInvoker {
    /**
     * Cache of the TagType class for getType; it starts null and is set on the first call, without
     * synchronization.
     */
    static Class tagTypeClass = null;
    /**
     * Function indices within the VO_ITagIterator interface, passed to the Library invoke calls.
     */
    private static final int GET_TYPE = 2;
    private static final int GET_INPUT_RANGE = 3;

    public final TagType getType(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        GetParameters parameters = new GetParameters();
        int engineReference = target.getEngine().getNativeReference();
        int targetReference = target.getNativeReference();
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        int typeReference = Library.getType(engineReference, targetReference);
        int iITagIterator = VO_HWR_I.VO_ITagIterator.getValue();
        // The interface check comes before any native call on the target, so an object of another
        // type ends with InvalidObjectException instead of reaching the engine.
        if (!Library.doesImplement(engineReference, typeReference, iITagIterator)) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        int interfaceReference = Library.getInterface(engineReference, iITagIterator);
        // The engine answers with the type value, or -1 on failure.
        int typeValue = Library.invokeIntInterfaceFunction(engineReference, interfaceReference, GET_TYPE, parameters);
        if (typeValue == -1) {
            Library.getError(engineReference);
        }
        // TypeSafeEnum.valueOf returns an array, and its first entry is taken as the TagType.
        return (TagType) TypeSafeEnum.valueOf(tagTypeClass == null ? (tagTypeClass = classForName("com.zensatro.myscript.hwr.TagType")) : tagTypeClass, typeValue)[0];
    }

    public final voInputRangeElement[] getInputRange(EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        GetInputRangeParameters parameters = new GetInputRangeParameters();
        int engineReference = target.getEngine().getNativeReference();
        int targetReference = target.getNativeReference();
        parameters.engine.set(engineReference);
        parameters.target.set(targetReference);
        voInputRange range = new voInputRange();
        // A zero count with no element pointer set makes the first call a size query, after which
        // range.count holds the number of elements.
        range.count.set(0);
        int typeReference = Library.getType(engineReference, targetReference);
        int iITagIterator = VO_HWR_I.VO_ITagIterator.getValue();
        if (!Library.doesImplement(engineReference, typeReference, iITagIterator)) {
            throw new InvalidObjectException("invalid target: does not implement the interface");
        }
        int interfaceReference = Library.getInterface(engineReference, iITagIterator);
        parameters.range.set(range);
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, GET_INPUT_RANGE, parameters)) {
            Library.getError(engineReference);
        }
        // The array is sized from that count; for example, a count of 3 gives three elements, and
        // elements[0] is then handed to the engine as the start of the buffer.
        voInputRangeElement[] elements = voInputRangeElement.newArray((int) range.count.get());
        // With no elements there is nothing to fill, so the second native call is skipped.
        if (elements.length == 0) {
            return elements;
        }
        range.elements.set(elements[0]);
        // The same parameters, now carrying the element pointer, fill the array in place.
        if (!Library.invokeBooleanInterfaceFunction(engineReference, interfaceReference, GET_INPUT_RANGE, parameters)) {
            Library.getError(engineReference);
        }
        return elements;
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked NoClassDefFoundError that keeps the lookup
            // failure as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static final class GetParameters extends ParameterList {
        final ParameterList.Int32 engine;
        final ParameterList.Int32 target;

        public GetParameters() {
            this.engine = new ParameterList.Int32(this);
            this.target = new ParameterList.Int32(this);
        }
    }

    private static final class GetInputRangeParameters extends ParameterList {
        final ParameterList.Int32 engine;
        final ParameterList.Pointer range;
        final ParameterList.Int32 target;

        public GetInputRangeParameters() {
            this.engine = new ParameterList.Int32(this);
            this.target = new ParameterList.Int32(this);
            this.range = new ParameterList.Pointer(this);
        }
    }
}
