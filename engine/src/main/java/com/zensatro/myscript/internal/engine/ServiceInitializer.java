package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.CodedCharacterSet;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.engine.FloatUnstructuredInput;
import com.zensatro.myscript.engine.IntStructuredInput;
import com.zensatro.myscript.engine.IntUnstructuredInput;

/**
 * Registers the engine's concrete types with EngineObjectFactory, so that references the engine
 * hands back come out as their Java classes. Library calls it first; EngineObjectFactory finds it
 * by the "engine" service name. Registering again changes nothing.
 */
public final class ServiceInitializer
{
    public static void initialize()
    {
        EngineObjectFactory.register(VO_ENGINE_T.VO_CodedCharacterSet.getValue(), CodedCharacterSet.class);
        EngineObjectFactory.register(VO_ENGINE_T.VO_Charset.getValue(), Charset.class);
        EngineObjectFactory.register(VO_ENGINE_T.VO_FloatStructuredInput.getValue(), FloatStructuredInput.class);
        EngineObjectFactory.register(VO_ENGINE_T.VO_LongStructuredInput.getValue(), IntStructuredInput.class);
        EngineObjectFactory.register(VO_ENGINE_T.VO_FloatUnstructuredInput.getValue(), FloatUnstructuredInput.class);
        EngineObjectFactory.register(VO_ENGINE_T.VO_LongUnstructuredInput.getValue(), IntUnstructuredInput.class);
    }

    private ServiceInitializer() // Non-instantiable
    {
    }
}
