/*
 * Forwards lexicon operations on an engine object to the native library: adding a word, either as
 * UTF-8 text or as raw bytes in a given charset, and fetching an iterator over the stored words.
 * Each method follows one sequence: check the arguments, read the engine and target handles,
 * confirm that the target's type implements the lexicon interface, look up that interface, fill a
 * parameter list and invoke the function by its index. A failed native call hands control to
 * Library.getError.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.hwr.WordIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class ILexiconInvoker
{
    /**
     * Function indices within the lexicon interface, passed to the invoke calls to pick which
     * native function runs.
     */
    private static final int ADD_WORD = 0;

    private static final int GET_WORDS = 1;

    /**
     * Native argument block for adding a word; field initializers run in declaration order, so the
     * slots are created against this list as engine, target, charset, string.
     */
    private static final class AddWordParameters extends ParameterList
    {
        final Int32   engine   = new Int32(this);

        final Int32   target   = new Int32(this);

        final Int32   charset  = new Int32(this);

        final Pointer string   = new Pointer(this);
    }

    /**
     * Adds a Java string by encoding it to UTF-8, so the byte count sent can exceed the character
     * count: "é" has length 1 and passes the empty check, but is sent as 2 bytes. The charset slot
     * is not set in this overload.
     */
    public final void addWord(EngineObject iObject, String iWord)
        throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (iWord == null)
            throw new NullPointerException("invalid word: null is not allowed");
        if (iWord.length() == 0)
            throw new IllegalArgumentException("invalid word: empty string is not allowed");

        final AddWordParameters parameters = new AddWordParameters();
        final int engine = iObject.getEngine().getNativeReference();
        final int target = iObject.getNativeReference();
        // The interface check works on the target's native type, so the type is fetched from the
        // handle before the check.
        final int type = Library.getType(engine, target);
        final int implemented = VO_HWR_I.VO_ILexicon.getValue();
        if (!Library.doesImplement(engine, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engine, implemented);
        parameters.engine.set(engine);
        parameters.target.set(target);
        final voString string = new voString();
        try
        {
            byte[] utf8 = iWord.getBytes("UTF-8");
            // The first element of the Int8 array built from the bytes is stored as the start of
            // the string buffer, and the byte length, not the character length, is stored as its
            // size.
            string.bytes.set(Int8.newArray(utf8)[0]);
            string.byteCount.set(utf8.length);
        }
        catch (UnsupportedEncodingException e)
        {}
        parameters.string.set(string);
        // A false result means the native call failed; the error is then fetched through
        // Library.getError.
        if (!Library.invokeBooleanInterfaceFunction(engine, interface_, ADD_WORD, parameters))
            Library.getError(engine);
    }

    /**
     * Adds a word already encoded as bytes in the given charset; the bytes are passed as they are
     * with no re-encoding, and a zero-length array is refused before any native work.
     */
    public final void addWord(EngineObject iObject, Charset iCharset, byte[] iWord)
        throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException,
        InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (iCharset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if (iWord == null)
            throw new NullPointerException("invalid word: null is not allowed");
        if (iWord.length == 0)
            throw new IllegalArgumentException("invalid word: empty string is not allowed");

        final AddWordParameters parameters = new AddWordParameters();
        final Engine engine = iObject.getEngine();
        // The charset must belong to the same Engine instance as the target, compared by
        // reference, since its handle is sent together with the target engine's handle.
        if (engine != iCharset.getEngine())
            throw new InvalidObjectException("invalid charset: parent engine mismatch");
        final int engineHandle = engine.getNativeReference();
        final int target = iObject.getNativeReference();
        final int charset = iCharset.getNativeReference();
        final int type = Library.getType(engineHandle, target);
        final int implemented = VO_HWR_I.VO_ILexicon.getValue();
        if (!Library.doesImplement(engineHandle, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engineHandle, implemented);
        parameters.engine.set(engineHandle);
        parameters.target.set(target);
        parameters.charset.set(charset);
        final voString string = new voString();
        string.bytes.set(Int8.newArray(iWord)[0]);
        string.byteCount.set(iWord.length);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(engineHandle, interface_, ADD_WORD, parameters))
            Library.getError(engineHandle);
    }

    private static final class GetWordsParameters extends ParameterList
    {
        final Int32 engine = new Int32(this);

        final Int32 target = new Int32(this);
    }

    /**
     * Returns an iterator over the lexicon's words: the native call returns a new object handle,
     * with zero meaning failure, and the handle is wrapped by EngineObjectFactory using the type
     * read from that handle, then cast to WordIterator.
     */
    public final WordIterator getWords(EngineObject iObject)
        throws IllegalStateException, NotCompiledException, InvalidOperationException
    {
        if (iObject == null)
            throw new NullPointerException("invalid target: null is not allowed");

        final GetWordsParameters parameters = new GetWordsParameters();
        final Engine engine = iObject.getEngine();
        final int engineHandle = engine.getNativeReference();
        final int target = iObject.getNativeReference();
        final int type = Library.getType(engineHandle, target);
        final int implemented = VO_HWR_I.VO_ILexicon.getValue();
        if (!Library.doesImplement(engineHandle, type, implemented))
            throw new InvalidObjectException("invalid target: does not implement the interface");
        final int interface_ = Library.getInterface(engineHandle, implemented);
        parameters.engine.set(engineHandle);
        parameters.target.set(target);
        final int iterator = Library.invokeIntInterfaceFunction(engineHandle, interface_, GET_WORDS, parameters);
        if (iterator == 0)
            Library.getError(engineHandle);
        return (WordIterator)EngineObjectFactory.create(engine, Library.getType(engineHandle, iterator), iterator);
    }
}
