/*
 * Wraps each native function of the occurrence-iterator interface in a Java method. Every public
 * method first runs getInterface, which rejects a null target or one whose native type lacks
 * VO_IOccurrenceIterator. It then packs the engine and target references into a ParameterList and
 * invokes the function by its index. When the call returns its failure value, the method calls
 * Library.getError with the engine. The label and the input range are read in two calls on the
 * same parameter list, which points at a voString or voInputRange whose count the first call fills
 * in.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.inksearch.OccurrenceCharacterIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.hwr.voInputRange;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

import java.io.UnsupportedEncodingException;

/**
 * Dispatcher for VO_IOccurrenceIterator. It inherits the generic iterator calls and adds, in the
 * order OccurrenceIterator declares them, the label, score, input range, search unit and
 * characters of the current occurrence.
 */
public final class IOccurrenceIteratorInvoker extends IIteratorInvoker
{
    /**
     * Indices of the functions in the native interface, passed to each invoke call; changing one
     * of them calls a different native function.
     */
    private static final int GET_LABEL = 2;
    private static final int GET_SCORE = 3;
    private static final int GET_INPUT_RANGE = 4;
    private static final int GET_SEARCH_UNIT = 5;
    private static final int GET_CHARACTERS = 6;

    /**
     * Decodes the bytes read with native charset reference 0 into a Java String.
     */
    public final String getLabel(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        try
        {
            // Without a charset (slot 0), the returned bytes are UTF-8.
            return new String(getLabel(object, 0), "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this exception is never thrown.
            throw new java.lang.AssertionError("unreachable code");
        }
    }

    /**
     * Returns the label's bytes in the encoding of the given charset, without decoding them.
     */
    public final byte[] getLabel(EngineObject object, Charset charset)
            throws NullPointerException, IllegalStateException,
                   InvalidObjectException, InvalidOperationException
    {
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        if (charset == null)
            throw new NullPointerException
            ("invalid charset: null is not allowed");

        // The charset's native reference is passed to the target's engine, so both objects must
        // belong to the same engine.
        if (object.getEngine() != charset.getEngine())
            throw new InvalidObjectException
            ("invalid charset: parent engine mismatch");

        return getLabel(object, charset.getNativeReference());
    }

    public final float getScore(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        final int nativeInterface = getInterface(object);
        final int nativeEngine = object.getEngine().getNativeReference();

        // The score comes back as the function's return value, so no output structure is needed.
        final float ret = Library.invokeFloatInterfaceFunction
        (nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_SCORE, new GetParameters(object));

        // A negative score marks a failed call.
        if (ret < 0)
            Library.getError(nativeEngine);

        return ret;
    }

    public final voInputRangeElement[] getInputRange(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        final int nativeInterface = getInterface(object);
        final int nativeEngine = object.getEngine().getNativeReference();
        // GetInputRangeParameters has no constructor, so the engine and target slots are set here.
        final GetInputRangeParameters params = new GetInputRangeParameters();
        params.engine.set(nativeEngine);
        params.target.set(object.getNativeReference());

        // Two passes: with count 0, the first call only reports the number of elements; the second
        // fills an array of that many, through the pointer to its first element.
        final voInputRange inputRange = new voInputRange();
        inputRange.count.set(0);
        // The parameter list holds a pointer to inputRange, so the native side writes the element
        // count into inputRange.count, and the same params serve both calls.
        params.range.set(inputRange);

        if (!Library.invokeBooleanInterfaceFunction(nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_INPUT_RANGE, params))
            Library.getError(nativeEngine);

        // If the first call reports a count of 3, buffer holds 3 elements, and their first one's
        // address is handed over on the next line.
        final voInputRangeElement[] buffer = voInputRangeElement.newArray((int) inputRange.count.get());
        // With no elements, the method returns the empty array without a second call, because
        // there is no buffer[0] to point at.
        if (buffer.length == 0)
            return buffer;
        inputRange.elements.set(buffer[0]);

        // inputRange.count still holds the value from the first call, which is the length of
        // buffer.
        if (!Library.invokeBooleanInterfaceFunction(nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_INPUT_RANGE, params))
            Library.getError(nativeEngine);

        return buffer;
    }

    /**
     * Returns the index of the input unit the occurrence lies in; in the tests, a word in the
     * second unit reports 1.
     */
    public final short getSearchUnit(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        final int nativeInterface = getInterface(object);
        final int nativeEngine = object.getEngine().getNativeReference();

        final short ret = Library.invokeShortInterfaceFunction
        (nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_SEARCH_UNIT, new GetParameters(object));

        // Units are indexed from 0, so -1 marks a failed call.
        if (ret == -1)
            Library.getError(nativeEngine);

        return ret;
    }

    public final OccurrenceCharacterIterator getCharacters(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException, LimitExceededException
    {
        final int nativeInterface = getInterface(object);
        final Engine parent = object.getEngine();
        final int nativeEngine = parent.getNativeReference();

        // The result is the native reference of a new character iterator.
        final int retRef = Library.invokeIntInterfaceFunction
        (nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_CHARACTERS, new GetParameters(object));

        // A reference of 0 marks a failed call.
        if (retRef == 0)
            Library.getError(nativeEngine);

        // The iterator's constructor is package-private: the factory builds it from its type.
        return (OccurrenceCharacterIterator) EngineObjectFactory.create(parent, Library.getType(nativeEngine, retRef), retRef);
    }

    /**
     * Checks that the target implements VO_IOccurrenceIterator and returns that interface.
     */
    private static int getInterface(EngineObject object)
    {
        // This check comes first because the next statement calls object.getEngine().
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        final int nativeEngine = object.getEngine().getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IOccurrenceIterator.getValue();

        // Checks the object's native type, as Library.getType reports it, not its Java class.
        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, object.getNativeReference()), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        // The value returned here is the nativeInterface argument that every invoke call in this
        // class takes.
        return Library.getInterface(nativeEngine, nativeInterface);
    }

    /**
     * Reads the label in two passes: with byteCount 0, the first call only reports its length in
     * bytes; the second fills a buffer of that length.
     */
    private static byte[] getLabel(EngineObject object, int nativeCharset)
    {
        final int nativeInterface = getInterface(object);
        final int nativeEngine = object.getEngine().getNativeReference();
        final GetLabelParameters params = new GetLabelParameters();
        params.engine.set(nativeEngine);
        params.target.set(object.getNativeReference());
        params.charset.set(nativeCharset);

        final voString str = new voString();
        // byteCount 0 makes the first call report only the length.
        str.byteCount.set(0);
        params.string.set(str);

        if (!Library.invokeBooleanInterfaceFunction(nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_LABEL, params))
            Library.getError(nativeEngine);

        // For example, a label of "hello" read as UTF-8 reports a byteCount of 5, so buffer gets 5
        // Int8 elements, and the second call writes the 5 bytes through buffer[0].
        final Int8[] buffer = Int8.newArray((int) str.byteCount.get());
        str.bytes.set(buffer[0]);

        if (!Library.invokeBooleanInterfaceFunction(nativeEngine, nativeInterface, IOccurrenceIteratorInvoker.GET_LABEL, params))
            Library.getError(nativeEngine);

        // Copies the Int8 buffer into a plain Java byte array.
        return Int8.toByteArray(buffer);
    }

    /**
     * Field order is the native argument order: engine, then target.
     */
    private static final class GetParameters extends ParameterList
    {
        /**
         * Each Int32(this) or Pointer(this) adds a slot to its list when it is constructed, so
         * reordering these fields reorders the native arguments.
         */
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);

        GetParameters(EngineObject object)
        {
            engine.set(object.getEngine().getNativeReference());
            target.set(object.getNativeReference());
        }
    }

    /**
     * Field order is the native argument order: engine, target, then a pointer to the range.
     */
    private static final class GetInputRangeParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);
        /**
         * Holds the address of the voInputRange whose count and elements the native function reads
         * and writes.
         */
        final Pointer range = new Pointer(this);
    }

    /**
     * Field order is the native argument order: engine, target, charset, string.
     */
    private static final class GetLabelParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);
        final Int32 charset = new Int32(this);
        /**
         * Holds the address of the voString whose byteCount and bytes the native function fills
         * in.
         */
        final Pointer string = new Pointer(this);
    }
}
