package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Int32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.VO_ENGINE_TPROP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.channels.Channels;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import stubs.engine.Natives;

/**
 * Test code only: engines opened behind the licence check. Engine.create hands its certificate to
 * the engine, and the stand-in engine refuses every one; so tests begin after the check. open()
 * opens an engine through the stand-in's own method and builds the Engine object, by reflection,
 * in the state its private constructor leaves: native reference and version set, the default
 * charset loaded from UTF-8.charset and installed. A test class that extends it gets such an engine
 * for each test, and reads objects as the engine stores them. The tests of hwr and inksearch get
 * it through the engine module's test-jar.
 */
public class TestEngines
{
    /** The engine of the running test, disposed of after it. */
    protected Engine engine;

    @BeforeEach
    protected void openEngine() throws Exception
    {
        engine = open();
    }

    @AfterEach
    protected void disposeEngine()
    {
        engine.dispose();
    }

    /** An engine of the specification version; the caller disposes of it. */
    public static Engine open() throws Exception
    {
        final int reference = Natives.openEngine();
        if (reference == 0)
            Library.getError(0);
        final Class<?> factory = Class.forName("sun.reflect.ReflectionFactory");
        final Constructor<?> constructor = (Constructor<?>) factory.getMethod("newConstructorForSerialization", Class.class, Constructor.class)
                .invoke(factory.getMethod("getReflectionFactory").invoke(null), Engine.class, Object.class.getDeclaredConstructor());
        final Engine engine = (Engine) constructor.newInstance();
        set(engine, "reference", reference);
        set(engine, "version", Engine.SPECIFICATION_VERSION);
        // What the constructor does next: load the default charset and install it.
        final InputStream charset = Engine.class.getResourceAsStream("UTF-8.charset");
        final int defaultCharsetReference = Library.loadObject(reference, Channels.newChannel(charset));
        try {
            final Int32 i32 = new Int32();
            i32.set(defaultCharsetReference);
            Library.setTypeProperty(reference, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_DEFAULT_CHARSET.getValue(), new Pointer(i32));
        } finally {
            charset.close();
            Library.releaseObject(reference, defaultCharsetReference);
        }
        return engine;
    }

    /** An object as the engine stores it, in the stand-in's store format. */
    public static String stored(final EngineObject object) throws Exception
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        object.store(Channels.newChannel(out));
        return out.toString("UTF-8");
    }

    /** An object stored, then loaded again. */
    public static EngineObject storedAndLoaded(final EngineObject object) throws Exception
    {
        return EngineObject.load(object.getEngine(), Channels.newChannel(new ByteArrayInputStream(stored(object).getBytes("UTF-8"))));
    }

    private static void set(final Engine engine, final String name, final Object value) throws ReflectiveOperationException
    {
        final Field field = Engine.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(engine, value);
    }
}
