/*
 * Routes each entry point through guard or invoke, which catch a Failure, put its code in the
 * errors map under the engine reference passed (a later failure replaces an earlier unread one),
 * and answer the given failure value or Functions.failure for that interface function. The static
 * block registers the three services before any entry point can run. The typed interface calls
 * share invoke and differ only in how they convert its answer, with a Boolean counting as 1 or 0.
 * voLoadObject, voMakeObject and voStoreObject do not use guard: an IOException from the channel
 * is recorded as IO_FAILURE and thrown on, and voStoreObject writes nothing until the whole object
 * has been serialized.
 */
package stubs.engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * Stand-in for the native engine library (which can't be had): the static methods the JNI shim
 * (src/main/c/engine.c) calls, one for each native method of
 * com.zensatro.myscript.internal.engine.Library, with the same name and arguments. A call that
 * fails sets the pending error code of the engine reference it was given (of engine 0 for
 * voCreateEngine and voDestroyEngine), then answers the failure value Library checks for: false,
 * 0 or -1. voGetError answers the pending code and clears it. All calls hold one lock.
 */
public final class Natives
{
    static
    {
        // The services: each registers its types, interfaces, functions and properties.
        EngineService.register();
        HwrService.register();
        InkSearchService.register();
    }

    private static final Map<Integer, Integer> errors = new HashMap<Integer, Integer>();

    /**
     * The licence check. The stand-in holds no issuer key, so no certificate can be verified: every
     * one is refused with the invalid-certificate code.
     */
    public static synchronized int voCreateEngine(final int version, final byte[] certificate, final int options)
    {
        errors.put(0, Ids.INVALID_CERTIFICATE);
        return 0;
    }

    /**
     * What the engine does once a certificate has been accepted: opens an engine and answers its
     * reference, or 0 with the error pending on engine 0. Tests and tries begin here, behind the
     * licence check.
     */
    public static synchronized int openEngine()
    {
        return guard(0, 0, () -> NativeEngine.open().reference);
    }

    public static synchronized boolean voDestroyEngine(final int engine)
    {
        return guard(0, () -> NativeEngine.get(engine).destroy());
    }

    public static synchronized int voGetError(final int engine)
    {
        final Integer code = errors.remove(engine);
        return code == null ? 0 : code;
    }

    public static synchronized int voGetInterface(final int engine, final int id)
    {
        return guard(engine, 0, () -> {
            NativeEngine.get(engine);
            Failure.check(Functions.has(id), Ids.NO_SUCH_INTERFACE);
            return id;
        });
    }

    public static synchronized int voImplements(final int engine, final int type, final int id)
    {
        return guard(engine, -1, () -> {
            NativeEngine.get(engine);
            Failure.check(Functions.has(id), Ids.NO_SUCH_INTERFACE);
            return Types.implement(type, id) ? 1 : 0;
        });
    }

    public static synchronized int voIsCompatible(final int engine, final int source, final int destination)
    {
        return guard(engine, -1, () -> {
            NativeEngine.get(engine);
            Types.get(destination);
            return Types.isA(source, destination) ? 1 : 0;
        });
    }

    public static synchronized boolean voGetTypeProperty(final int engine, final int type, final int property, final int address, final int size)
    {
        return guard(engine, () -> Properties.get(engine == 0 ? null : NativeEngine.get(engine), type, null, property, address, size));
    }

    public static synchronized boolean voSetTypeProperty(final int engine, final int type, final int property, final int address, final int size)
    {
        return guard(engine, () -> Properties.set(engine == 0 ? null : NativeEngine.get(engine), type, null, property, address, size));
    }

    public static synchronized int voCreateObject(final int engine, final int type)
    {
        return voCreateObjectEx(engine, type, 0, 0);
    }

    public static synchronized int voCreateObjectEx(final int engine, final int type, final int address, final int size)
    {
        return guard(engine, 0, () -> {
            final NativeEngine e = NativeEngine.get(engine);
            return e.adopt(Types.create(e, type, address, size));
        });
    }

    public static synchronized int voLoadObject(final int engine, final ReadableByteChannel channel) throws IOException
    {
        try
        {
            final NativeEngine e = NativeEngine.get(engine);
            return e.adopt(new Text.Reader(e, channel).object());
        }
        catch (final Failure failure)
        {
            errors.put(engine, failure.code);
            return 0;
        }
        catch (final IOException e)
        {
            errors.put(engine, Ids.IO_FAILURE);
            throw e;
        }
    }

    /** Loads an object from the store format in a buffer. */
    public static synchronized int voMakeObject(final int engine, final int address, final int size)
    {
        final byte[] bytes;
        try
        {
            bytes = Memory.read(address, size);
        }
        catch (final Failure failure)
        {
            errors.put(engine, failure.code);
            return 0;
        }
        try
        {
            return voLoadObject(engine, Channels.newChannel(new ByteArrayInputStream(bytes)));
        }
        catch (final IOException e)
        {
            throw new AssertionError(e); // reading an array does not fail
        }
    }

    public static synchronized boolean voStoreObject(final int engine, final int object, final WritableByteChannel channel, final int key) throws IOException
    {
        final ByteBuffer bytes;
        try
        {
            Failure.check(key == 0, Ids.INVALID_OPTION);
            final Text.Writer out = new Text.Writer();
            out.write(NativeEngine.get(engine).object(object, NativeObject.class));
            bytes = ByteBuffer.wrap(out.bytes());
        }
        catch (final Failure failure)
        {
            errors.put(engine, failure.code);
            return false;
        }
        try
        {
            while (bytes.hasRemaining())
                channel.write(bytes);
            return true;
        }
        catch (final IOException e)
        {
            errors.put(engine, Ids.IO_FAILURE);
            throw e;
        }
    }

    public static synchronized int voAcquireObject(final int engine, final int object)
    {
        return guard(engine, -1, () -> NativeEngine.get(engine).object(object, NativeObject.class).acquire());
    }

    public static synchronized boolean voReleaseObject(final int engine, final int object)
    {
        return guard(engine, () -> NativeEngine.get(engine).object(object, NativeObject.class).release());
    }

    public static synchronized int voIsSame(final int engine, final int object1, final int object2)
    {
        return guard(engine, -1, () -> {
            final NativeEngine e = NativeEngine.get(engine);
            return e.object(object1, NativeObject.class) == e.object(object2, NativeObject.class) ? 1 : 0;
        });
    }

    public static synchronized int voGetType(final int engine, final int object)
    {
        return guard(engine, -1, () -> NativeEngine.get(engine).object(object, NativeObject.class).type);
    }

    public static synchronized boolean voGetProperty(final int engine, final int object, final int property, final int address, final int size)
    {
        return guard(engine, () -> {
            final NativeObject target = NativeEngine.get(engine).object(object, NativeObject.class);
            Properties.get(target.engine, target.type, target, property, address, size);
        });
    }

    public static synchronized boolean voSetProperty(final int engine, final int object, final int property, final int address, final int size)
    {
        return guard(engine, () -> {
            final NativeObject target = NativeEngine.get(engine).object(object, NativeObject.class);
            Properties.set(target.engine, target.type, target, property, address, size);
        });
    }

    /** A licence check too: nothing is authorized. */
    public static synchronized boolean voIsAuthorized(final int engine, final int service, final int plugin)
    {
        return false;
    }

    public static synchronized int voGetDirectBufferAddress(final ByteBuffer buffer)
    {
        return guard(0, 0, () -> Memory.address(buffer));
    }

    public static synchronized int voInitializeNotifyProgressFuncStub(final Object progress, final int context)
    {
        return Progress.register(progress);
    }

    public static synchronized String voTypeToServiceName(final int engine, final int type)
    {
        return Types.service(type);
    }

    public static synchronized void voInvokeVoidInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        invoke(engine, iface, function, address);
    }

    public static synchronized boolean voInvokeBooleanInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return integer(invoke(engine, iface, function, address)) != 0;
    }

    public static synchronized byte voInvokeByteInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return (byte) integer(invoke(engine, iface, function, address));
    }

    public static synchronized short voInvokeShortInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return (short) integer(invoke(engine, iface, function, address));
    }

    public static synchronized int voInvokeIntInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return (int) integer(invoke(engine, iface, function, address));
    }

    public static synchronized long voInvokeLongInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return integer(invoke(engine, iface, function, address));
    }

    public static synchronized float voInvokeFloatInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return (float) real(invoke(engine, iface, function, address));
    }

    public static synchronized double voInvokeDoubleInterfaceFunction(final int engine, final int iface, final int function, final int address, final int size)
    {
        return real(invoke(engine, iface, function, address));
    }

    private static Object invoke(final int engine, final int iface, final int function, final int address)
    {
        try
        {
            return Functions.call(NativeEngine.get(engine), iface, function, address);
        }
        catch (final Failure failure)
        {
            errors.put(engine, failure.code);
            return Functions.failure(iface, function);
        }
    }

    private static long integer(final Object value)
    {
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
    }

    private static double real(final Object value)
    {
        return value instanceof Boolean ? integer(value) : ((Number) value).doubleValue();
    }

    private static int guard(final int engine, final int failureValue, final IntSupplier call)
    {
        try
        {
            return call.getAsInt();
        }
        catch (final Failure failure)
        {
            errors.put(engine, failure.code);
            return failureValue;
        }
    }

    private static boolean guard(final int engine, final Runnable call)
    {
        return guard(engine, 0, () -> {
            call.run();
            return 1;
        }) == 1;
    }

    private Natives()
    {
    }
}
