package stubs.engine;

/**
 * Stand-in for the native engine library: the numbers it shares with the project's Java side,
 * kept in this one place. They repeat the error codes of
 * com.zensatro.myscript.internal.engine.ExceptionFactory, the ids of VO_ENGINE_T, VO_ENGINE_I and
 * the VO_*PROP classes, and the values of CharacterEncodingScheme and InputUnit (the stand-in
 * depends on no project module).
 */
public final class Ids
{
    // Error codes, as ExceptionFactory maps them to exceptions
    public static final int NO_SUCH_ENGINE = 1;
    public static final int NO_SUCH_TYPE = 2;
    public static final int NO_SUCH_INTERFACE = 3;
    public static final int NO_SUCH_PROPERTY = 4;
    public static final int NO_SUCH_OBJECT = 5;
    public static final int NO_SUCH_CONSTRUCTOR = 6;
    public static final int TYPE_NOT_CONCRETE = 7;
    public static final int INVALID_SIZE = 8;
    public static final int INVALID_OPTION = 9;
    public static final int INVALID_VERSION = 10;
    public static final int INVALID_CERTIFICATE = 11;
    public static final int INVALID_OBJECT = 12;
    public static final int INVALID_OPERATION = 13;
    public static final int READ_ONLY_PROPERTY = 14;
    public static final int MODIFICATION_ACCESS_DENIED = 15;
    public static final int NOT_COMPILED = 16;
    public static final int LIMIT_EXCEEDED = 17;
    public static final int OUT_OF_MEMORY = 18;
    public static final int PREMATURE_END_OF_DATA = 19;
    public static final int IO_FAILURE = 20;
    public static final int UNSUPPORTED_SERIALIZATION = 21;
    public static final int UNMATCHED_INPUT_UNIT = 22;
    public static final int CANCELED = 23;
    public static final int ILLEGAL_ARGUMENT = 24;
    public static final int ILLEGAL_STATE = 25;
    public static final int INDEX_OUT_OF_BOUNDS = 26;
    public static final int NO_SUCH_ELEMENT = 27;

    // Types (VO_ENGINE_T)
    public static final int ENGINE = 100;
    public static final int ENGINE_OBJECT = 101;
    public static final int CODED_CHARACTER_SET = 102;
    public static final int CHARSET = 103;
    public static final int FLOAT_STRUCTURED_INPUT = 104;
    public static final int LONG_STRUCTURED_INPUT = 105;
    public static final int FLOAT_UNSTRUCTURED_INPUT = 106;
    public static final int LONG_UNSTRUCTURED_INPUT = 107;

    // Interfaces (VO_ENGINE_I)
    public static final int I_ATTACH_TARGET = 1;
    public static final int I_CHARSET = 2;
    public static final int I_COMPILABLE = 3;
    public static final int I_INPUT = 4;
    public static final int I_INPUT_CONSUMER = 5;
    public static final int I_ITERATOR = 6;
    public static final int I_RUNNABLE = 7;
    public static final int I_STRUCTURED_INPUT = 8;
    public static final int I_FLOAT_STRUCTURED_INPUT = 9;
    public static final int I_LONG_STRUCTURED_INPUT = 10;
    public static final int I_SHORT_STRUCTURED_INPUT = 11;
    public static final int I_FLOAT_UNSTRUCTURED_INPUT = 12;
    public static final int I_LONG_UNSTRUCTURED_INPUT = 13;
    public static final int I_SHORT_UNSTRUCTURED_INPUT = 14;

    // Type properties of Engine (VO_ENGINE_TPROP) and EngineObject (VO_ENGINEOBJECT_TPROP)
    public static final int ENGINE_LIMIT = ENGINE << 16;
    public static final int ENGINE_COUNT = ENGINE_LIMIT + 1;
    public static final int MEM_STATS = ENGINE_LIMIT + 2;
    public static final int DEFAULT_CHARSET = ENGINE_LIMIT + 3;
    public static final int USER_OBJ_LIMIT = ENGINE_OBJECT << 16;
    public static final int USER_OBJ_COUNT = USER_OBJ_LIMIT + 1;

    // Properties of every engine object (VO_ENGINEOBJECT_PROP)
    public static final int MEMORY_USAGE = (ENGINE_OBJECT << 16) + 0x100;
    public static final int USER_REFERENCE_COUNT = MEMORY_USAGE + 1;
    public static final int ATTACH_REFERENCE_COUNT = MEMORY_USAGE + 2;

    /** Engine.DEFAULT_LIMIT and EngineObject.DEFAULT_USER_LIMIT. */
    public static final int DEFAULT_LIMIT = 128;

    /** CharacterEncodingScheme names, by value. */
    public static final String[] ENCODING_SCHEMES = { "SINGLE_BYTE", "UTF_8", "UTF_16LE", "UTF_16BE" };
    public static final int UTF_8 = 1;

    /** InputUnit names, by value. */
    public static final String[] INPUT_UNITS = { "CHAR", "SINGLE_LINE_TEXT", "MULTI_LINE_TEXT" };

    private Ids()
    {
    }
}
