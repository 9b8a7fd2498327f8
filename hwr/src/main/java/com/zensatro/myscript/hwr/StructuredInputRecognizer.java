package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * Recognizer for structured input. Outside this package, instances come only from create, because
 * the constructor is package-private.
 */
public final class StructuredInputRecognizer extends Recognizer
  {
    /**
     * <p>Creates a new handwriting recognition engine for structured text, i.e. when structures and special symbols are expected in the input in addition to standard words and characters.</p>
     * 
     * @param    engine    The H.W.R recognition and training engine used to create this recognizer instance.
     * @return    The newly create structured input recognizer.
     * 
     * @throws    NullPointerException    if <code>engine</code> is <code>null</code>.
     * @throws    IllegalStateException    if <code>engine</code> has been deleted.
     * @throws    LimitExceededException    if a per process limits on the number of H.W.R. objects is reached.
     * @throws    OutOfMemoryException    if the system runs out of memory.
     */
    static public final StructuredInputRecognizer create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
      {
        // Checked before getNativeReference so that a null engine gets an explicit message.
        if(engine == null)
          throw new NullPointerException("invalid parent engine: null is not allowed");
        
        // The native object is created first, so if createObject throws, no Java wrapper is built.
        return new StructuredInputRecognizer(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_StructuredInputRecognizer.getValue()));
      }
    
    // PACKAGE
    
    StructuredInputRecognizer(Engine engine, int nativeReference) throws NullPointerException, IllegalArgumentException
      {
      	super(engine, nativeReference);
      }
}
