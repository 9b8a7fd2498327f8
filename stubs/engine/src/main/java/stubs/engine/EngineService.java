package stubs.engine;

import static stubs.engine.Ids.*;

/**
 * Stand-in for the native engine library: the engine's own service, its types and properties (the
 * object classes define their functions). Another service (handwriting recognition, ink search)
 * registers its own the same way, from Natives' static initializer.
 */
final class EngineService
{
    static void register()
    {
        Types.define(ENGINE, "Engine", 0, "engine", null);
        Types.define(ENGINE_OBJECT, "EngineObject", 0, "engine", null);
        Types.define(CODED_CHARACTER_SET, "CodedCharacterSet", ENGINE_OBJECT, "engine", Types.plain(NativeCodedCharacterSet::new));
        Types.define(CHARSET, "Charset", ENGINE_OBJECT, "engine", NativeCharset::make, I_CHARSET);
        Types.define(FLOAT_STRUCTURED_INPUT, "FloatStructuredInput", ENGINE_OBJECT, "engine", Types.plain(NativeInput::new),
                I_INPUT, I_STRUCTURED_INPUT, I_FLOAT_STRUCTURED_INPUT);
        Types.define(LONG_STRUCTURED_INPUT, "LongStructuredInput", ENGINE_OBJECT, "engine", Types.plain(NativeInput::new),
                I_INPUT, I_STRUCTURED_INPUT, I_LONG_STRUCTURED_INPUT);
        Types.define(FLOAT_UNSTRUCTURED_INPUT, "FloatUnstructuredInput", ENGINE_OBJECT, "engine", Types.plain(NativeInput::new),
                I_INPUT, I_FLOAT_UNSTRUCTURED_INPUT);
        Types.define(LONG_UNSTRUCTURED_INPUT, "LongUnstructuredInput", ENGINE_OBJECT, "engine", Types.plain(NativeInput::new),
                I_INPUT, I_LONG_UNSTRUCTURED_INPUT);
        NativeCharset.register();
        NativeInput.register();
        Interfaces.register();

        Properties.type(ENGINE_LIMIT, ENGINE, 4, (engine, target, address) -> Memory.putInt(address, NativeEngine.limit),
                (engine, target, address) -> NativeEngine.limit = address == 0 ? DEFAULT_LIMIT : Memory.getInt(address));
        Properties.type(ENGINE_COUNT, ENGINE, 4, (engine, target, address) -> Memory.putInt(address, NativeEngine.engines.size()), null);
        Properties.type(MEM_STATS, ENGINE, 16,
                (engine, target, address) -> (engine == null ? NativeEngine.global : engine.statistics).write(address), null);
        Properties.type(DEFAULT_CHARSET, ENGINE, 4, (engine, target, address) -> {
            final NativeCharset charset = Properties.need(engine).defaultCharset;
            Memory.putInt(address, charset == null ? 0 : charset.acquire());
        }, (engine, target, address) -> Properties.need(engine).setDefaultCharset(
                address == 0 ? null : engine.object(Memory.getInt(address), NativeCharset.class)));
        Types.limit(ENGINE_OBJECT, DEFAULT_LIMIT, USER_OBJ_LIMIT, USER_OBJ_COUNT);

        Properties.object(MEMORY_USAGE, ENGINE_OBJECT, 4, (engine, target, address) -> Memory.putInt(address, (int) target.memory), null);
        Properties.object(USER_REFERENCE_COUNT, ENGINE_OBJECT, 4,
                (engine, target, address) -> Memory.putInt(address, target.userReferences), null);
        Properties.object(ATTACH_REFERENCE_COUNT, ENGINE_OBJECT, 4,
                (engine, target, address) -> Memory.putInt(address, target.attachReferences), null);
    }

    private EngineService()
    {
    }
}
