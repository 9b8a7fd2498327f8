package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.IOFailureException;
import com.zensatro.myscript.engine.InvalidCertificateException;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.InvalidVersionException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.engine.PrematureEndOfDataException;
import com.zensatro.myscript.engine.ReadOnlyPropertyException;
import com.zensatro.myscript.engine.UnmatchedInputUnitException;
import com.zensatro.myscript.engine.UnsupportedSerializationException;

import java.util.NoSuchElementException;

/**
 * Turns an engine error code, as voGetError returns it, into the exception Library.getError
 * throws. The codes are fixed; the native side sets the same numbers:
 * <pre>
 *  1 NoSuchEngineException          13 InvalidOperationException
 *  2 NoSuchTypeException            14 ReadOnlyPropertyException
 *  3 NoSuchInterfaceException       15 ModificationAccessDeniedException
 *  4 NoSuchPropertyException        16 NotCompiledException
 *  5 NoSuchObjectException          17 LimitExceededException
 *  6 NoSuchConstructorException     18 OutOfMemoryException
 *  7 TypeNotConcreteException       19 PrematureEndOfDataException
 *  8 InvalidSizeException           20 IOFailureException
 *  9 InvalidOptionException         21 UnsupportedSerializationException
 * 10 InvalidVersionException        22 UnmatchedInputUnitException
 * 11 InvalidCertificateException    23 CanceledException
 * 12 InvalidObjectException         24 IllegalArgumentException
 *                                   25 IllegalStateException
 *                                   26 IndexOutOfBoundsException
 *                                   27 NoSuchElementException
 *
 * Handwriting recognition (com.zensatro.myscript.hwr):
 * 100 MissingAlphabetKnowledgeException   107 RegexUnmatchedOpenSetException
 * 101 MissingSourceException              108 RegexUnmatchedCloseSetException
 * 102 CharStrokeLimitExceededException    109 RegexUnmatchedOpenRefException
 * 103 InputLimitExceededException         110 RegexUnmatchedCloseRefException
 * 104 IncompleteTrainingSetException      111 RegexTrailingEscapeException
 * 105 RegexInvalidCharacterException      112 RegexInvalidReferenceException
 * 106 RegexSubExpImbalanceException       113 RegexUnescapedOperatorException
 *
 * Ink search (com.zensatro.myscript.inksearch):
 * 200 MissingIndexException               201 MissingQueryException
 * </pre>
 * Engine codes lie in 1..99, handwriting ones in 100..199 and ink search ones in 200..299; those
 * two parts also raise engine codes, such as 26 for an index out of range. An unknown code gives a
 * RuntimeException naming it.
 */
public final class ExceptionFactory
{
    private static final int NO_SUCH_ENGINE = 1;
    private static final int NO_SUCH_TYPE = 2;
    private static final int NO_SUCH_INTERFACE = 3;
    private static final int NO_SUCH_PROPERTY = 4;
    private static final int NO_SUCH_OBJECT = 5;
    private static final int NO_SUCH_CONSTRUCTOR = 6;
    private static final int TYPE_NOT_CONCRETE = 7;
    private static final int INVALID_SIZE = 8;
    private static final int INVALID_OPTION = 9;
    private static final int INVALID_VERSION = 10;
    private static final int INVALID_CERTIFICATE = 11;
    private static final int INVALID_OBJECT = 12;
    private static final int INVALID_OPERATION = 13;
    private static final int READ_ONLY_PROPERTY = 14;
    private static final int MODIFICATION_ACCESS_DENIED = 15;
    private static final int NOT_COMPILED = 16;
    private static final int LIMIT_EXCEEDED = 17;
    private static final int OUT_OF_MEMORY = 18;
    private static final int PREMATURE_END_OF_DATA = 19;
    private static final int IO_FAILURE = 20;
    private static final int UNSUPPORTED_SERIALIZATION = 21;
    private static final int UNMATCHED_INPUT_UNIT = 22;
    private static final int CANCELED = 23;
    private static final int ILLEGAL_ARGUMENT = 24;
    private static final int ILLEGAL_STATE = 25;
    private static final int INDEX_OUT_OF_BOUNDS = 26;
    private static final int NO_SUCH_ELEMENT = 27;

    // The handwriting (from 100) and ink search (from 200) exceptions, in code order. Their modules
    // depend on this one, so they are named here and built through their (String) constructor.
    private static final String[][] SERVICE_EXCEPTIONS = {
        {"hwr.MissingAlphabetKnowledge", "hwr.MissingSource", "hwr.CharStrokeLimitExceeded", "hwr.InputLimitExceeded",
         "hwr.IncompleteTrainingSet", "hwr.RegexInvalidCharacter", "hwr.RegexSubExpImbalance", "hwr.RegexUnmatchedOpenSet",
         "hwr.RegexUnmatchedCloseSet", "hwr.RegexUnmatchedOpenRef", "hwr.RegexUnmatchedCloseRef", "hwr.RegexTrailingEscape",
         "hwr.RegexInvalidReference", "hwr.RegexUnescapedOperator"},
        {"inksearch.MissingIndex", "inksearch.MissingQuery"}};

    public static RuntimeException create(int code)
    {
        return create(code, null, null);
    }

    public static RuntimeException create(int code, String message)
    {
        return create(code, message, null);
    }

    /**
     * As the Throwable constructors do, the message is then the cause's own description.
     */
    public static RuntimeException create(int code, Throwable cause)
    {
        return create(code, cause == null ? null : cause.toString(), cause);
    }

    public static RuntimeException create(int code, String message, Throwable cause)
    {
        final RuntimeException e;
        switch (code)
        {
            case NO_SUCH_ENGINE: e = new NoSuchEngineException(message); break;
            case NO_SUCH_TYPE: e = new NoSuchTypeException(message); break;
            case NO_SUCH_INTERFACE: e = new NoSuchInterfaceException(message); break;
            case NO_SUCH_PROPERTY: e = new NoSuchPropertyException(message); break;
            case NO_SUCH_OBJECT: e = new NoSuchObjectException(message); break;
            case NO_SUCH_CONSTRUCTOR: e = new NoSuchConstructorException(message); break;
            case TYPE_NOT_CONCRETE: e = new TypeNotConcreteException(message); break;
            case INVALID_SIZE: e = new InvalidSizeException(message); break;
            case INVALID_OPTION: e = new InvalidOptionException(message); break;
            case INVALID_VERSION: e = new InvalidVersionException(message); break;
            case INVALID_CERTIFICATE: e = new InvalidCertificateException(message); break;
            case INVALID_OBJECT: e = new InvalidObjectException(message); break;
            case INVALID_OPERATION: e = new InvalidOperationException(message); break;
            case READ_ONLY_PROPERTY: e = new ReadOnlyPropertyException(message); break;
            case MODIFICATION_ACCESS_DENIED: e = new ModificationAccessDeniedException(message); break;
            case NOT_COMPILED: e = new NotCompiledException(message); break;
            case LIMIT_EXCEEDED: e = new LimitExceededException(message); break;
            case OUT_OF_MEMORY: e = new OutOfMemoryException(message); break;
            case PREMATURE_END_OF_DATA: e = new PrematureEndOfDataException(message); break;
            case IO_FAILURE: e = new IOFailureException(message); break;
            case UNSUPPORTED_SERIALIZATION: e = new UnsupportedSerializationException(message); break;
            case UNMATCHED_INPUT_UNIT: e = new UnmatchedInputUnitException(message); break;
            case CANCELED: e = new CanceledException(message); break;
            case ILLEGAL_ARGUMENT: e = new IllegalArgumentException(message); break;
            case ILLEGAL_STATE: e = new IllegalStateException(message); break;
            case INDEX_OUT_OF_BOUNDS: e = new IndexOutOfBoundsException(message); break;
            case NO_SUCH_ELEMENT: e = new NoSuchElementException(message); break;
            default: e = createServiceException(code, message);
        }
        // Set apart from the constructors, since not every JDK exception takes a cause in them.
        if (cause != null)
            e.initCause(cause);
        return e;
    }

    private static RuntimeException createServiceException(int code, String message)
    {
        final int service = code / 100 - 1;
        if (service >= 0 && service < SERVICE_EXCEPTIONS.length && code % 100 < SERVICE_EXCEPTIONS[service].length)
            try
            {
                return (RuntimeException)Class.forName("com.zensatro.myscript." + SERVICE_EXCEPTIONS[service][code % 100] + "Exception")
                                              .getConstructor(new Class[] {String.class}).newInstance(new Object[] {message});
            }
            catch (Exception e) // the service's module is not on the class path
            {
            }
        return new RuntimeException("unknown engine error code: " + code + (message == null ? "" : ": " + message));
    }

    private ExceptionFactory() // Non-instantiable
    {
    }
}
