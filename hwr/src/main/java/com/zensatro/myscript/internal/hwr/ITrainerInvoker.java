/*
 * Records a labelled training sample on an engine object through the native ITrainer interface.
 * Both overloads validate their arguments and confirm that the target's native type implements
 * ITrainer. Each then fills a RecordSampleParameters list with engine and target handles and a
 * voString holding the label, and issues one boolean native call with the RECORD_SAMPLE index. The
 * String overload encodes the label as UTF-8 and leaves the charset slot unset. The byte-array
 * overload sends the bytes unchanged, together with a charset handle that must come from the
 * target's own engine.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/** @exclude */
public final class ITrainerInvoker
{
    /**
     * Function index of the native ITrainer function; both recordSample overloads pass it.
     */
    private static final int RECORD_SAMPLE = 0;
 
    

    
    /** @see ITrainer#recordSample(String) */

    public final void recordSample(final EngineObject target,
                                   final String label) throws IllegalStateException,
                                                              NullPointerException,
                                                              IllegalArgumentException,
                                                              InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        if (label == null)
            throw new NullPointerException("invalid label: null is not allowed");

        // Refusing an empty label ensures the UTF-8 bytes below are non-empty, so
        // Int8.newArray(bytes)[0] has an element to index.
        if (label.length() == 0)
            throw new IllegalArgumentException("invalid label: empty string is not allowed");
        
        final RecordSampleParameters parameters = new RecordSampleParameters();

        final int engineHandle = target.getEngine().getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ITrainer.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        // The target's native type must implement ITrainer; otherwise InvalidObjectException is
        // thrown before the interface handle is fetched.
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        
        final voString string = new voString();
        
        try
        {
            // byteCount is the encoded length, not the character count: the label "ab€" has length
            // 3 but encodes to 5 UTF-8 bytes, so byteCount becomes 5.
            final byte[] bytes = label.getBytes("UTF-8");
            string.bytes    .set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch (final UnsupportedEncodingException exception)
        {
        
        }

        // The voString is attached only after its bytes and byteCount are set.
        parameters.label.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            RECORD_SAMPLE,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /** @see ITrainer#recordSample(Charset,byte[]) */

    public final void recordSample(final EngineObject target,
                                   final Charset charset,
                                   final byte[] label) throws IllegalStateException,
                                                              NullPointerException,
                                                              InvalidObjectException,
                                                              IllegalArgumentException,
                                                              InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");

        if (label == null)
            throw new NullPointerException("invalid label: null is not allowed");

        // An empty byte array is refused so that Int8.newArray(label)[0] below has a first
        // element.
        if (label.length == 0)
            throw new IllegalArgumentException("invalid label: empty string is not allowed");
        
        final RecordSampleParameters parameters = new RecordSampleParameters();

        final Engine engine = target.getEngine();
        
        // Reference comparison: the charset must come from the same Engine instance as the target,
        // or InvalidObjectException is thrown before any native lookup.
        if (engine != charset.getEngine())
            throw new InvalidObjectException("invalid charset: parent engine mismatch");
        
        final int engineHandle = engine.getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int charsetHandle = charset.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ITrainer.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        // Only this overload fills the charset slot, so the charset handle travels alongside the
        // raw label bytes.
        parameters.charset.set(charsetHandle);

        
        final voString string = new voString();
        

        // The label bytes are not re-encoded; byteCount is simply the array length.
        string.bytes    .set(Int8.newArray(label)[0]);
        string.byteCount.set(label.length);

        parameters.label.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            RECORD_SAMPLE,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /**
     * Shared by both overloads; its fields are created in declaration order (engine, target,
     * charset, label), and the String overload never sets charset.
     */
    private static final class RecordSampleParameters extends ParameterList
    {
        final Int32 engine  = new Int32(this);
        final Int32 target  = new Int32(this);
        final Int32 charset = new Int32(this);
        final Pointer label = new Pointer(this);
    }    
    
}
