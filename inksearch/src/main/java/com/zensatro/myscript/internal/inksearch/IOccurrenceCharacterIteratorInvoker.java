/*
 * Reads the label of an occurrence character, and the input range it covers, from a native object
 * implementing the occurrence-character iterator interface. Each method rejects null, checks the
 * target's native type and fills a parameter list before calling the native function twice. The
 * first call carries an empty descriptor and leaves the needed count in it. The buffer is then
 * allocated to that size and linked into the same descriptor, and the second call fills it. The
 * label comes back either as a UTF-8 decoded String or as raw bytes in a caller-chosen Charset
 * from the same Engine.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.hwr.voInputRange;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

import java.io.UnsupportedEncodingException;

public final class IOccurrenceCharacterIteratorInvoker extends IIteratorInvoker
{
    /**
     * These are the function indices within the interface for the label call and the input-range
     * call.
     */
    private static final int GET_LABEL = 2;
    private static final int GET_INPUT_RANGE = 3;

    public final String getLabel(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        final GetLabelParameters params = new GetLabelParameters();
        final int nativeEngine = object.getEngine().getNativeReference();
        final int nativeTarget = object.getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IOccurrenceCharacterIterator.getValue();

        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, nativeTarget), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        params.engine.set(nativeEngine);
        params.target.set(nativeTarget);

        // The descriptor starts at zero bytes, and the first GET_LABEL call writes the label's
        // byte length into it. For example, a five-byte label leaves 5, which sizes the buffer
        // below.
        final voString str = new voString();
        str.byteCount.set(0);

        params.string.set(str);

        if (!Library.invokeBooleanInterfaceFunction
            (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IOccurrenceCharacterIteratorInvoker.GET_LABEL, params))
            Library.getError(nativeEngine);

        // The buffer's first element becomes the descriptor's byte pointer, so the second call,
        // reusing the same params that hold str, writes the label into buffer.
        final Int8[] buffer = Int8.newArray((int) str.byteCount.get());
        str.bytes.set(buffer[0]);

        if (!Library.invokeBooleanInterfaceFunction
            (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IOccurrenceCharacterIteratorInvoker.GET_LABEL, params))
            Library.getError(nativeEngine);

        try
        {
            // This overload leaves the charset parameter unset and decodes the filled bytes as
            // UTF-8.
            return new String(Int8.toByteArray(buffer), "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this catch cannot run.
            throw new java.lang.AssertionError("unreachable code");
        }
    }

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

        final GetLabelParameters params = new GetLabelParameters();
        final Engine parent = object.getEngine();

        // The charset must belong to the very same Engine instance as the target, since this test
        // compares references.
        if (parent != charset.getEngine())
            throw new InvalidObjectException
            ("invalid charset: parent engine mismatch");

        final int nativeEngine = parent.getNativeReference();
        final int nativeTarget = object.getNativeReference();
        final int nativeCharset = charset.getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IOccurrenceCharacterIterator.getValue();

        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, nativeTarget), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        params.engine.set(nativeEngine);
        params.target.set(nativeTarget);
        params.charset.set(nativeCharset);

        final voString str = new voString();
        str.byteCount.set(0);

        params.string.set(str);

        if (!Library.invokeBooleanInterfaceFunction
            (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IOccurrenceCharacterIteratorInvoker.GET_LABEL, params))
            Library.getError(nativeEngine);

        final Int8[] buffer = Int8.newArray((int) str.byteCount.get());
        str.bytes.set(buffer[0]);

        if (!Library.invokeBooleanInterfaceFunction
            (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IOccurrenceCharacterIteratorInvoker.GET_LABEL, params))
            Library.getError(nativeEngine);

        // The bytes are returned undecoded because their encoding follows the charset the caller
        // passed in.
        return Int8.toByteArray(buffer);
    }

    public final voInputRangeElement[] getInputRange(EngineObject object)
            throws NullPointerException, IllegalStateException,
                   InvalidOperationException
    {
        if (object == null)
            throw new NullPointerException
            ("invalid target: null is not allowed");

        final GetInputRangeParameters params = new GetInputRangeParameters();
        final int nativeEngine = object.getEngine().getNativeReference();
        final int nativeTarget = object.getNativeReference();
        final int nativeInterface = VO_INKSEARCH_I.VO_IOccurrenceCharacterIterator.getValue();

        if (!Library.doesImplement(nativeEngine, Library.getType(nativeEngine, nativeTarget), nativeInterface))
            throw new InvalidObjectException
            ("invalid target: does not implement the interface");

        params.engine.set(nativeEngine);
        params.target.set(nativeTarget);

        // The same two-pass scheme applies here: count starts at zero, and the first call reports
        // how many elements the range holds.
        final voInputRange inputRange = new voInputRange();
        inputRange.count.set(0);

        params.range.set(inputRange);

        if (!Library.invokeBooleanInterfaceFunction
            (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IOccurrenceCharacterIteratorInvoker.GET_INPUT_RANGE, params))
            Library.getError(nativeEngine);

        final voInputRangeElement[] buffer = voInputRangeElement.newArray((int) inputRange.count.get());
        // With no elements there is nothing to fill, so the empty array is returned and the second
        // call is skipped. A count of 3 instead allocates three elements and links element 0 into
        // the descriptor.
        if (buffer.length == 0)
            return buffer;
        inputRange.elements.set(buffer[0]);

        if (!Library.invokeBooleanInterfaceFunction
            (nativeEngine, Library.getInterface(nativeEngine, nativeInterface), IOccurrenceCharacterIteratorInvoker.GET_INPUT_RANGE, params))
            Library.getError(nativeEngine);

        return buffer;
    }

    /**
     * The list receives engine, then target, then the pointer to the voInputRange descriptor, in
     * field declaration order.
     */
    private static final class GetInputRangeParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);
        final Pointer range = new Pointer(this);

        public GetInputRangeParameters()
        {
        }
    }

    /**
     * The charset field sits between target and string, and both label overloads share this layout
     * even though only one sets charset.
     */
    private static final class GetLabelParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);
        final Int32 target = new Int32(this);
        final Int32 charset = new Int32(this);
        final Pointer string = new Pointer(this);

        public GetLabelParameters()
        {
        }
    }

}
