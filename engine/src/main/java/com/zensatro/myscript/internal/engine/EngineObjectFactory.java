/*
 * Maps native object type codes to Java wrapper classes and builds the wrapper for a native
 * reference. register stores a class per type in a static map after checking that it derives from
 * EngineObject. create looks the type up. On a miss it asks the native library for the type's
 * service name, runs that service's initializer by reflection and looks again, so the miss
 * resolves only if the initializer registered the type. A type that is still unmapped gets an
 * Unknown wrapper, and a mapped one is built through its (Engine, int) constructor.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class EngineObjectFactory
{
    private static final int INITIAL_SIZE = 17;
    /**
     * Maps an Integer type code to a Class. register writes it and create reads it, and it is
     * shared by every caller.
     */
    private static final Map registry = new HashMap(INITIAL_SIZE);
    
    public static final EngineObject create(Engine engine, int type, int reference) throws NullPointerException
    {
        assert engine != null : "invalid engine: null is not allowed";
        assert reference != 0 : "invalid reference: null is not allowed";
        
        // Keys are boxed Integers, which compare by value, so a fresh box finds the entry that
        // register put.
        Class c = (Class)registry.get(new Integer(type));
        
        if (c == null)
        {
            final int engineReference = engine.getNativeReference();
            // A null service name skips the initializer and leads straight to the Unknown wrapper.
            final String service = Library.voTypeToServiceName(engineReference, type);
            if (service != null)
            {
                final String serviceInitializerCanonicalName = "com.zensatro.myscript.internal."
                                                             + service.toLowerCase()
                                                             + ".ServiceInitializer";
                // Lazy loading: the native service name picks the package, so a service named Abc
                // loads com.zensatro.myscript.internal.abc.ServiceInitializer. Any failure
                // here is swallowed and falls through to Unknown.
                try
                {
                    Class si = Class.forName(serviceInitializerCanonicalName);
                    // getMethod finds only a public initialize with no parameters, and its return
                    // value is ignored.
                    si.getMethod("initialize", new Class[0]).invoke(si, new Object[0]);
                    // The second lookup picks up whatever the initializer put into the registry
                    // for this type.
                    c = (Class)registry.get(new Integer(type));
                }
                catch (Exception e)
                {
                }
            }
        }
        if (c == null)
        {
            // The reference is still wrapped, so callers get an EngineObject even for a type with
            // no registered class.
            return new Unknown(engine, reference);
        }
        else
        {
            try
            {
                // getDeclaredConstructor also finds non-public constructors, and setAccessible
                // below lets them be called. The (Engine, int) signature matches Unknown's
                // constructor.
                Constructor constructor =
                      c.getDeclaredConstructor(new Class[] {engineClass == null ? 
                                                            engineClass = loadClass("com.zensatro.myscript.engine.Engine") : engineClass, int.class});
                constructor.setAccessible(true);
                // The int argument is passed boxed, and newInstance unboxes it for the int
                // parameter.
                return (EngineObject)constructor.newInstance(new Object[] {engine, new Integer(reference)});
            }
            catch (NoSuchMethodException e)
            {
                throw new AssertionError("unreachable code");
            }
            catch (IllegalAccessException e)
            {
                throw new AssertionError("unreachable code");
            }
            catch (InstantiationException e)
            {
                throw new AssertionError("unreachable code");
            }
            catch (InvocationTargetException e)
            {
                throw new AssertionError("unreachable code");
            }
        }
    }
    
    /**
     * A second register for the same type replaces the earlier class.
     */
    public static void register(int type, Class c) throws NullPointerException, IllegalArgumentException
    {
        if (c == null)
        {
            throw new NullPointerException("invalid type: null it not allowed");
        }
        // isAssignableFrom accepts EngineObject itself as well as any subclass. The EngineObject
        // class is loaded on first use and then cached.
        if (!(engineObjectClass == null ? 
              engineObjectClass = loadClass("com.zensatro.myscript.engine.EngineObject") : engineObjectClass).isAssignableFrom(c))
        {
            throw new IllegalArgumentException("invalid type: only derived types of EngineObject are allowed");
        }
        registry.put(new Integer(type), c);
    }
    
    private EngineObjectFactory() // Class EngineObjectFactory has a private constructor => Non-instantiable
    {
    }
    
    /* ******************************************************************************************
     * INTERNE CLASSES
     * ******************************************************************************************
     */
    
    static final class Unknown extends EngineObject
    {
        Unknown(Engine engine, int reference)
        {
            super(engine, reference);
        }
    }

    /**
     * Class objects cached on first use through loadClass. Each stays null until its first use.
     */
    static Class engineObjectFactoryClass, engineClass, engineObjectClass;
    
    /**
     * Resolves a class by name. A ClassNotFoundException becomes a NoClassDefFoundError that keeps
     * it as cause, and any throwable is rethrown without further wrapping.
     */
    static Class loadClass(String name)
    {
        try
        {
            try
            {
                return Class.forName(name);
            }
            catch (ClassNotFoundException e)
            {
                throw (Error)new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable exception)
        {
            throw EngineObjectFactory.<RuntimeException>sneakyThrow(exception);
        }
    }
    /**
     * The cast to T is erased, so the original throwable propagates unchanged while the compiler
     * sees only RuntimeException. The return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T
    {
        throw (T)exception;
    }
}
