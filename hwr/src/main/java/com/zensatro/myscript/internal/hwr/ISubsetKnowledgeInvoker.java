/*
 * Forwards requests to switch recognizable characters on or off for an engine object to the native
 * ISubsetKnowledge interface. Every public method follows the same sequence: argument checks, then
 * the engine and target handles are resolved and the target's native type is checked for the
 * interface. The interface handle is then looked up, a ParameterList subclass is filled, and one
 * boolean native call is made, selected by a function index constant. The all-characters methods
 * send only engine and target handles. The per-character methods add a voString, built from UTF-8
 * bytes for String input, or from raw bytes plus a charset handle for byte-array input.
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
public final class ISubsetKnowledgeInvoker
{
    /**
     * Function indices passed to Library.invokeBooleanInterfaceFunction to pick the native
     * ISubsetKnowledge function. Both overloads of disableCharacters share DISABLE_CHARACTERS and
     * both overloads of enableCharacters share ENABLE_CHARACTERS; the overloads differ only in
     * which parameters they fill.
     */
    private static final int DISABLE_ALL_CHARACTERS = 0;
    private static final int ENABLE_ALL_CHARACTERS  = 1;
    private static final int DISABLE_CHARACTERS     = 2;
    private static final int ENABLE_CHARACTERS      = 3;
 
    

    
    /** @see ISubsetKnowledge#disableAllCharacters() */

    public final void disableAllCharacters(final EngineObject target) throws IllegalStateException,
                                                                             InvalidOperationException
    {        
        // The null check comes first because the next step dereferences target through
        // target.getEngine(), which would otherwise fail without this message.
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        // The all-characters calls carry only engine and target, so the two-field parameter list
        // is used instead of the one with charset and string slots.
        final EnableDisableAllCharactersParameters parameters = new EnableDisableAllCharactersParameters();

        // The engine handle is taken from the target's own engine, and every later Library call in
        // this method receives this same handle.
        final int engineHandle = target.getEngine().getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ISubsetKnowledge.getValue();
        // The type id comes from the native side for this target handle, so the interface check
        // below tests the object's native type rather than its Java class.
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        // A target whose native type lacks ISubsetKnowledge is rejected with
        // InvalidObjectException here, before any parameter is written or any native function
        // runs.
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        // The interface handle is looked up by interface id only once the implementation check has
        // passed.
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        // The parameter list handed to the native call carries the engine and target handles in
        // addition to the engine and interface handles given as direct arguments, so both setters
        // must run before the invocation.
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            DISABLE_ALL_CHARACTERS,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /** @see ISubsetKnowledge#enableAllCharacters() */

    public final void enableAllCharacters(final EngineObject target) throws NullPointerException,
                                                                            IllegalStateException,
                                                                            InvalidOperationException
    {        
        // Same steps as disableAllCharacters, with the same checks and parameter list; only the
        // ENABLE_ALL_CHARACTERS function index differs.
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        final EnableDisableAllCharactersParameters parameters = new EnableDisableAllCharactersParameters();

        final int engineHandle = target.getEngine().getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ISubsetKnowledge.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        // As in the other methods, the interface check happens before the interface handle is
        // fetched, so an unsupported target never reaches Library.getInterface.
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            ENABLE_ALL_CHARACTERS,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /** @see ISubsetKnowledge#disableCharacters(String) */

    public final void disableCharacters(final EngineObject target,
                                        final String characters) throws IllegalStateException,
                                                                        NullPointerException,
                                                                        IllegalArgumentException,
                                                                        InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        // Null is rejected with NullPointerException and an empty string with
        // IllegalArgumentException, both before any native lookup.
        if (characters == null)
            throw new NullPointerException("invalid characters: null is not allowed");

        // Refusing the empty string also guarantees the UTF-8 encoding below yields at least one
        // byte, so Int8.newArray(bytes)[0] has an element to index.
        if (characters.length() == 0)
            throw new IllegalArgumentException("invalid characters: empty string is not allowed");
        
        // This list has a charset slot, but the String overload never sets it and sends UTF-8
        // bytes instead.
        final EnableDisableCharactersParameters parameters = new EnableDisableCharactersParameters();

        final int engineHandle = target.getEngine().getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ISubsetKnowledge.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        
        // The voString describes the text as the first element of an Int8 array plus a byte count,
        // and it is attached to the parameters only after both fields are set.
        final voString string = new voString();
        
        try
        {
            // byteCount is taken from the encoded array, not from characters.length(), because
            // UTF-8 can use several bytes per character: "é" has length 1 but encodes to 2 bytes,
            // so byteCount becomes 2.
            final byte[] bytes = characters.getBytes("UTF-8");
            // The bytes are converted into an Int8 array, and its first element is stored as the
            // start of the text.
            string.bytes    .set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch (final UnsupportedEncodingException exception)
        {
        
        }

        // The filled voString goes into the pointer slot, completing the four-field parameter list
        // apart from charset.
        parameters.string.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            DISABLE_CHARACTERS,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /** @see ISubsetKnowledge#disableCharacters(Charset,byte[]) */

    public final void disableCharacters(final EngineObject target,
                                        final Charset charset,
                                        final byte[] characters) throws IllegalStateException,
                                                                        NullPointerException,
                                                                        InvalidObjectException,
                                                                        IllegalArgumentException,
                                                                        InvalidOperationException
    {        
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");

        if (characters == null)
            throw new NullPointerException("invalid word: null is not allowed");

        // The empty-array check ensures Int8.newArray(characters)[0] below always has a first
        // element.
        if (characters.length == 0)
            throw new IllegalArgumentException("invalid word: empty string is not allowed");
        
        final EnableDisableCharactersParameters parameters = new EnableDisableCharactersParameters();

        // The engine is fetched once, so the same instance serves both the charset check and the
        // handle lookup.
        final Engine engine = target.getEngine();
        
        // Compared by reference: the charset must belong to the very Engine instance that owns the
        // target, or the call fails with InvalidObjectException before any native lookup.
        if (engine != charset.getEngine())
            throw new InvalidObjectException("invalid charset: parent engine mismatch");
        
        final int engineHandle = engine.getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int charsetHandle = charset.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ISubsetKnowledge.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        // Unlike the String overload, this one fills the charset slot, so the charset handle
        // travels with the raw bytes.
        parameters.charset.set(charsetHandle);

        
        final voString string = new voString();
        

        // The caller's bytes are passed without re-encoding; byteCount is the array length, so a
        // 3-byte array gives byteCount 3 whatever number of characters the charset decodes from
        // it.
        string.bytes    .set(Int8.newArray(characters)[0]);
        string.byteCount.set(characters.length);

        parameters.string.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            DISABLE_CHARACTERS,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /** @see ISubsetKnowledge#enableCharacters(String) */

    public final void enableCharacters(final EngineObject target,
                                       final String characters) throws IllegalStateException,
                                                                       NullPointerException,
                                                                       IllegalArgumentException,
                                                                       InvalidOperationException
    {        
        // Same validation and encoding as the String overload of disableCharacters; the method
        // differs only in calling ENABLE_CHARACTERS.
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        if (characters == null)
            throw new NullPointerException("invalid characters: null is not allowed");

        if (characters.length() == 0)
            throw new IllegalArgumentException("invalid characters: empty string is not allowed");
        
        final EnableDisableCharactersParameters parameters = new EnableDisableCharactersParameters();

        final int engineHandle = target.getEngine().getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ISubsetKnowledge.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        
        final voString string = new voString();
        
        try
        {
            // As in disableCharacters, the UTF-8 byte length, not the string length, becomes
            // byteCount.
            final byte[] bytes = characters.getBytes("UTF-8");
            string.bytes    .set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        }
        catch (final UnsupportedEncodingException exception)
        {
        
        }

        parameters.string.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            ENABLE_CHARACTERS,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /** @see ISubsetKnowledge#enableCharacters(Charset,byte[]) */

    public final void enableCharacters(final EngineObject target,
                                       final Charset charset,
                                       final byte[] characters) throws IllegalStateException,
                                                                       NullPointerException,
                                                                       InvalidObjectException,
                                                                       IllegalArgumentException,
                                                                       InvalidOperationException
    {        
        // Mirrors the byte-array overload of disableCharacters, including the same-engine charset
        // check; only the ENABLE_CHARACTERS index differs.
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
                
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");

        if (characters == null)
            throw new NullPointerException("invalid word: null is not allowed");

        if (characters.length == 0)
            throw new IllegalArgumentException("invalid word: empty string is not allowed");
        
        final EnableDisableCharactersParameters parameters = new EnableDisableCharactersParameters();

        final Engine engine = target.getEngine();
        
        // The charset is compared by reference against the target's engine, so a charset from a
        // different Engine instance is rejected before its handle is read.
        if (engine != charset.getEngine())
            throw new InvalidObjectException("invalid charset: parent engine mismatch");
        
        final int engineHandle = engine.getNativeReference();
        final int targetHandle = target.getNativeReference();
        final int charsetHandle = charset.getNativeReference();
        final int interfaceId  = VO_HWR_I.VO_ISubsetKnowledge.getValue();
        final int typeId       = Library.getType(engineHandle, targetHandle);
        

        
        if (!Library.doesImplement(engineHandle, typeId, interfaceId))
            throw new InvalidObjectException("invalid target: does not implement the interface");
                
        final int interfaceHandle = Library.getInterface(engineHandle, interfaceId);
        
        
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        parameters.charset.set(charsetHandle);

        
        final voString string = new voString();
        

        // Raw bytes are sent as given, with byteCount equal to the array length.
        string.bytes    .set(Int8.newArray(characters)[0]);
        string.byteCount.set(characters.length);

        parameters.string.set(string);
        
        //                          //
        // invoke native interface  //
        //                          //

        if (!Library.invokeBooleanInterfaceFunction(
            engineHandle,
            interfaceHandle,
            ENABLE_CHARACTERS,
            parameters))
        {
            Library.getError(engineHandle);
            return;
        }

        return;
    }

    /**
     * Parameter list shared by all four per-character methods. Its fields are initialized in
     * declaration order, so engine, target, charset and string are created with this list in that
     * order. The String overloads never set charset.
     */
    private static final class EnableDisableCharactersParameters extends ParameterList
    {
        final Int32 engine  = new Int32(this);
        final Int32 target  = new Int32(this);
        final Int32 charset = new Int32(this);
        final Pointer string = new Pointer(this);
    }    
    
    /**
     * Two-field list for the all-characters calls, holding only the engine and target handles.
     */
    private static final class EnableDisableAllCharactersParameters extends ParameterList
    {
        final Int32 engine  = new Int32(this);
        final Int32 target  = new Int32(this);
    }    
    
}
