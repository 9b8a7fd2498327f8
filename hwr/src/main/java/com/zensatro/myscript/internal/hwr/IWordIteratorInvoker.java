/*
 * Reads the current word of a native word iterator, either as a Java String decoded from UTF-8 or
 * as raw bytes in a caller-supplied charset. The class extends IIteratorInvoker and adds the GET
 * function of the IWordIterator interface. Each get overload calls GET twice on the same parameter
 * list. The first call, with byteCount 0 and no buffer, yields the byte length of the word; the
 * second, after a buffer of that length is attached, fills it. The two calls must stay in this
 * order and share one voString.
 */
package com.zensatro.myscript.internal.hwr;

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

import java.io.UnsupportedEncodingException;

/** @exclude */
public final class IWordIteratorInvoker extends IIteratorInvoker
{
    /**
     * Function index of the native GET function on IWordIterator, used by both native calls in
     * each overload.
     */
    private static final int GET = 2;
    
    

    
    /** @see IWordIterator#get() */

    public final String get(final EngineObject target) throws NullPointerException,
                                                              IllegalStateException,
                                                              InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                // Assigned only inside the try block below, from the decoded buffer.
                String result = null;
        
        final GetParameters parameters = new GetParameters();

        final int engineHandle = target.getEngine().getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_IWordIterator.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        
        final voString string = new voString();
        

        // A zero byteCount with no buffer attached makes the first call a size query; the count
        // read back afterwards sizes the buffer.
        string.byteCount.set(0);

        parameters.string.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            GET,
            parameters))
        {
            Library.getError(engineHandle);
        }
        
        
        // The byteCount left in the voString by the first call gives the buffer length; a word of
        // 5 bytes gives a 5-element Int8 array.
        final Int8[] buffer = Int8.newArray((int) string.byteCount.get());

        // Attaching the buffer to the voString already placed in the parameter list turns the
        // second call into the fetch without rebuilding the parameters.
        string.bytes.set(buffer[0]);
        
        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            GET,
            parameters))
        {
            Library.getError(engineHandle);
        }
        
        try
        {
            // This overload sets no charset, and the collected bytes are decoded as UTF-8; the
            // bytes C3 A9 decode to "é".
            result = new String(Int8.toByteArray(buffer), "UTF-8");
        }
        catch (final UnsupportedEncodingException exception)
        {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; it turns the checked exception into an unchecked error.
            throw new AssertionError("i hate Java checked exceptions !");
        }                

        return result;
    }

    /** @see IWordIterator#get(Charset) */

    public final byte[] get(final EngineObject target,
                            final Charset charset) throws NullPointerException,
                                                          IllegalStateException,
                                                          InvalidObjectException,
                                                          InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        
        final GetParameters parameters = new GetParameters();

        final Engine engine = target.getEngine();
        
        // The charset must belong to the same Engine instance as the target; a mismatch throws
        // InvalidObjectException before any native lookup.
        if (engine != charset.getEngine())
            throw new InvalidObjectException("invalid charset: parent engine mismatch");
        
        final int engineHandle = engine.getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int charsetHandle = charset.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_IWordIterator.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        // The charset handle is set once and sent with both native calls.
        parameters.charset.set(charsetHandle);

        
        final voString string = new voString();
        

        string.byteCount.set(0);

        parameters.string.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            GET,
            parameters))
        {
            Library.getError(engineHandle);
        }
        
        
        // As in the String overload, the first call's byteCount sizes the buffer.
        final Int8[] buffer = Int8.newArray((int) string.byteCount.get());

        string.bytes.set(buffer[0]);
        
        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            GET,
            parameters))
        {
            Library.getError(engineHandle);
        }
        
        // The bytes are returned without decoding, so the caller reads them with the charset it
        // passed in.
        return Int8.toByteArray(buffer);
    }

    /**
     * Shared by both overloads, with fields created in declaration order; the String overload
     * leaves charset unset.
     */
    private static final class GetParameters extends ParameterList
    {
        final Int32 engine  = new Int32(this);
        final Int32 target  = new Int32(this);
        final Int32 charset = new Int32(this);
        final Pointer string = new Pointer(this);
    }    
    
}
