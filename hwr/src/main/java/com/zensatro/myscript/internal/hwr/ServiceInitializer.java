/*
 * Fills EngineObjectFactory's table of handwriting types in one static call, pairing each VO_HWR_T
 * identifier with the public hwr class that stands for it; the class holds no state and cannot be
 * instantiated.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.hwr.Archive;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.hwr.CursiveAlphabetKnowledge;
import com.zensatro.myscript.hwr.DigitalTextMatcher;
import com.zensatro.myscript.hwr.Grammar;
import com.zensatro.myscript.hwr.HandPrintedAlphabetKnowledge;
import com.zensatro.myscript.hwr.IsolatedAlphabetKnowledge;
import com.zensatro.myscript.hwr.LexicalUnit;
import com.zensatro.myscript.hwr.Lexicon;
import com.zensatro.myscript.hwr.OutOfLexicon;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.hwr.SegmentIterator;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;
import com.zensatro.myscript.hwr.SubsetKnowledge;
import com.zensatro.myscript.hwr.UnstructuredInputRecognizer;
import com.zensatro.myscript.hwr.WordIterator;
import com.zensatro.myscript.hwr.WriterAdaptationTrainer;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;

/**
 * Registers the concrete handwriting types with EngineObjectFactory, so that references the engine
 * hands back come out as their Java classes; abstract types have no instances and are left out.
 * The public hwr classes call it as they load; EngineObjectFactory finds it by the "hwr" service
 * name. Registering again changes nothing.
 */
public final class ServiceInitializer
{
    /**
     * Makes one register call per concrete type, seventeen in all, each taking the int from
     * getValue on a VO_HWR_T constant and a class literal; a new concrete type needs its own line
     * here, and a pairing with the wrong class registers that class for the id.
     */
    public static void initialize()
    {
        // The objects the user creates and runs: the two recognizers, the trainer and the matcher,
        // each of which RecognitionTest makes with create(engine).
        EngineObjectFactory.register(VO_HWR_T.VO_UnstructuredInputRecognizer.getValue(), UnstructuredInputRecognizer.class);
        EngineObjectFactory.register(VO_HWR_T.VO_StructuredInputRecognizer.getValue(), StructuredInputRecognizer.class);
        EngineObjectFactory.register(VO_HWR_T.VO_WriterAdaptationTrainer.getValue(), WriterAdaptationTrainer.class);
        EngineObjectFactory.register(VO_HWR_T.VO_DigitalTextMatcher.getValue(), DigitalTextMatcher.class);
        // The three alphabet kinds; in RecognitionTest the trainer's result is checked to be a
        // HandPrintedAlphabetKnowledge.
        EngineObjectFactory.register(VO_HWR_T.VO_CursiveAlphabetKnowledge.getValue(), CursiveAlphabetKnowledge.class);
        EngineObjectFactory.register(VO_HWR_T.VO_HandPrintedAlphabetKnowledge.getValue(), HandPrintedAlphabetKnowledge.class);
        EngineObjectFactory.register(VO_HWR_T.VO_IsolatedAlphabetKnowledge.getValue(), IsolatedAlphabetKnowledge.class);
        EngineObjectFactory.register(VO_HWR_T.VO_LexicalUnit.getValue(), LexicalUnit.class);
        EngineObjectFactory.register(VO_HWR_T.VO_Lexicon.getValue(), Lexicon.class);
        EngineObjectFactory.register(VO_HWR_T.VO_OutOfLexicon.getValue(), OutOfLexicon.class);
        EngineObjectFactory.register(VO_HWR_T.VO_Grammar.getValue(), Grammar.class);
        EngineObjectFactory.register(VO_HWR_T.VO_SubsetKnowledge.getValue(), SubsetKnowledge.class);
        EngineObjectFactory.register(VO_HWR_T.VO_Archive.getValue(), Archive.class);
        // Iterators and RecognitionResult are handed back by calls such as getResult,
        // getCandidates and getSegments, not created by the user.
        EngineObjectFactory.register(VO_HWR_T.VO_WordIterator.getValue(), WordIterator.class);
        EngineObjectFactory.register(VO_HWR_T.VO_RecognitionResult.getValue(), RecognitionResult.class);
        EngineObjectFactory.register(VO_HWR_T.VO_CandidateIterator.getValue(), CandidateIterator.class);
        EngineObjectFactory.register(VO_HWR_T.VO_SegmentIterator.getValue(), SegmentIterator.class);
    }

    /**
     * All use goes through the static initialize, which needs no instance.
     */
    private ServiceInitializer() // Non-instantiable
    {
    }
}
