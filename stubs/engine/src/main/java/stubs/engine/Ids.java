package stubs.engine;

/**
 * Stand-in for the native engine library: the numbers it shares with the project's Java side,
 * kept in this one place: those it uses of the error codes of
 * com.zensatro.myscript.internal.engine.ExceptionFactory, the ids of VO_ENGINE_T, VO_ENGINE_I,
 * VO_HWR_T, VO_HWR_I, VO_INKSEARCH_T, VO_INKSEARCH_I and the VO_*PROP classes, and the values of
 * CharacterEncodingScheme and InputUnit (the stand-in depends on no project module).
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
    public static final int I_FLOAT_UNSTRUCTURED_INPUT = 12;
    public static final int I_LONG_UNSTRUCTURED_INPUT = 13;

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

    // Handwriting recognition: error codes, types (VO_HWR_T), interfaces (VO_HWR_I) and properties
    public static final int MISSING_ALPHABET_KNOWLEDGE = 100;
    public static final int MISSING_SOURCE = 101;
    public static final int INPUT_LIMIT_EXCEEDED = 103;
    public static final int INCOMPLETE_TRAINING_SET = 104;
    public static final int REGEX_INVALID_CHARACTER = 105;
    public static final int REGEX_SUB_EXP_IMBALANCE = 106;
    public static final int REGEX_UNMATCHED_OPEN_SET = 107;
    public static final int REGEX_UNMATCHED_CLOSE_SET = 108;
    public static final int REGEX_UNMATCHED_OPEN_REF = 109;
    public static final int REGEX_UNMATCHED_CLOSE_REF = 110;
    public static final int REGEX_TRAILING_ESCAPE = 111;
    public static final int REGEX_INVALID_REFERENCE = 112;
    public static final int REGEX_UNESCAPED_OPERATOR = 113;

    public static final int HANDWRITING_CONTEXT = 300;
    public static final int RECOGNIZER = 301;
    public static final int UNSTRUCTURED_INPUT_RECOGNIZER = 302;
    public static final int STRUCTURED_INPUT_RECOGNIZER = 303;
    public static final int TRAINER = 304;
    public static final int WRITER_ADAPTATION_TRAINER = 305;
    public static final int DIGITAL_TEXT_MATCHER = 306;
    public static final int RESOURCE = 307;
    public static final int ALPHABET_KNOWLEDGE = 308;
    public static final int CURSIVE_ALPHABET_KNOWLEDGE = 309;
    public static final int HAND_PRINTED_ALPHABET_KNOWLEDGE = 310;
    public static final int ISOLATED_ALPHABET_KNOWLEDGE = 311;
    public static final int LINGUISTIC_KNOWLEDGE = 312;
    public static final int VOCABULARY = 313;
    public static final int LEXICAL_UNIT = 314;
    public static final int LEXICON = 315;
    public static final int OUT_OF_LEXICON = 316;
    public static final int GRAMMAR = 317;
    public static final int SUBSET_KNOWLEDGE = 318;
    public static final int ARCHIVE = 319;
    public static final int WORD_ITERATOR = 320;
    public static final int RECOGNITION_RESULT = 321;
    public static final int CANDIDATE_ITERATOR = 322;
    public static final int SEGMENT_ITERATOR = 323;

    public static final int I_ALPHABET = 100;
    public static final int I_CANDIDATE_ITERATOR = 101;
    public static final int I_DIGITAL_TEXT_MATCHER = 103;
    public static final int I_LEXICAL_UNIT = 104;
    public static final int I_LEXICON = 105;
    public static final int I_RECOGNITION_RESULT = 106;
    public static final int I_RECOGNITION_RESULT_PROVIDER = 107;
    public static final int I_SEGMENT_ITERATOR = 108;
    public static final int I_SUBSET_KNOWLEDGE = 109;
    public static final int I_TRAINER = 112;
    public static final int I_TRAINING_RESULT_PROVIDER = 113;
    public static final int I_WORD_ITERATOR = 114;

    public static final int SPEED_QUALITY_COMPROMISE = HANDWRITING_CONTEXT << 16;
    public static final int USER_HWCTX_LIMIT = (HANDWRITING_CONTEXT << 16) + 0x100;
    public static final int USER_HWCTX_COUNT = USER_HWCTX_LIMIT + 1;
    public static final int RESOURCE_NAME = RESOURCE << 16;
    public static final int RESOURCE_VERSION = RESOURCE_NAME + 1;
    public static final int USER_RES_LIMIT = (RESOURCE << 16) + 0x100;
    public static final int USER_RES_COUNT = USER_RES_LIMIT + 1;
    public static final int FREQUENCY_SCALE = VOCABULARY << 16;
    public static final int RESERVED_RECOGNITION_PATHS = FREQUENCY_SCALE + 1;
    public static final int DISABLE_CASING_RULES = FREQUENCY_SCALE + 2;
    public static final int RECOGNITION_PATH_LIMIT = FREQUENCY_SCALE + 3;
    public static final int WORD_COUNT = LEXICON << 16;
    public static final int MAX_WORD_LENGTH = WORD_COUNT + 1;
    public static final int RECOGNITION_MODE = RECOGNIZER << 16;
    public static final int CHAR_CANDIDATE_LIST_SIZE = RECOGNITION_MODE + 1;
    public static final int DISCARD_CASE_VARIATIONS = RECOGNITION_MODE + 4;
    public static final int DISABLE_MULTIPLE_LINES = UNSTRUCTURED_INPUT_RECOGNIZER << 16;

    // Ink search: error codes, types (VO_INKSEARCH_T), interfaces (VO_INKSEARCH_I) and properties
    public static final int MISSING_INDEX = 200;
    public static final int MISSING_QUERY = 201;

    public static final int INDEXER = 400;
    public static final int TEXT_INDEXER = 401;
    public static final int INDEX = 402;
    public static final int QUERY = 403;
    public static final int MATCHER = 404;
    public static final int AND_QUERY = 405;
    public static final int OR_QUERY = 406;
    public static final int AND_NOT_QUERY = 407;
    public static final int NEAR_QUERY = 408;
    public static final int FINDER = 409;
    public static final int FIND_RESULT = 410;
    public static final int OCCURRENCE_ITERATOR = 411;
    public static final int OCCURRENCE_CHARACTER_ITERATOR = 412;

    public static final int I_INDEXING_RESULT_PROVIDER = 200;
    public static final int I_FIND_RESULT_PROVIDER = 201;
    public static final int I_FIND_RESULT = 202;
    public static final int I_OCCURRENCE_ITERATOR = 203;
    public static final int I_OCCURRENCE_CHARACTER_ITERATOR = 204;

    public static final int INDEX_SIZE_ACCURACY_COMPROMISE = INDEXER << 16;
    public static final int FIND_SCORE_THRESHOLD = FINDER << 16;

    /** Engine.DEFAULT_LIMIT and EngineObject.DEFAULT_USER_LIMIT. */
    public static final int DEFAULT_LIMIT = 128;

    /** CharacterEncodingScheme names, by value. */
    public static final String[] ENCODING_SCHEMES = { "SINGLE_BYTE", "UTF_8", "UTF_16LE", "UTF_16BE" };
    public static final int UTF_8 = 1;

    /** InputUnit names, by value. */
    public static final String[] INPUT_UNITS = { "CHAR", "SINGLE_LINE_TEXT", "MULTI_LINE_TEXT" };
    public static final int MULTI_LINE_TEXT = 2;

    private Ids()
    {
    }
}
