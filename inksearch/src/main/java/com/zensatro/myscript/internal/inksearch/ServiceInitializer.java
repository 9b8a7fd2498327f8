package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.inksearch.AndNotQuery;
import com.zensatro.myscript.inksearch.AndQuery;
import com.zensatro.myscript.inksearch.FindResult;
import com.zensatro.myscript.inksearch.Finder;
import com.zensatro.myscript.inksearch.Index;
import com.zensatro.myscript.inksearch.Matcher;
import com.zensatro.myscript.inksearch.NearQuery;
import com.zensatro.myscript.inksearch.OccurrenceCharacterIterator;
import com.zensatro.myscript.inksearch.OccurrenceIterator;
import com.zensatro.myscript.inksearch.OrQuery;
import com.zensatro.myscript.inksearch.TextIndexer;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;

/**
 * Registers the concrete ink search types with EngineObjectFactory, so that references the engine
 * hands back come out as their Java classes; abstract types have no instances and are left out.
 * Indexer, Query and Finder call it as they load; EngineObjectFactory finds it by the "InkSearch"
 * service name. Registering again changes nothing.
 */
public final class ServiceInitializer
{
    public static void initialize()
    {
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_TextIndexer.getValue(), TextIndexer.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_Index.getValue(), Index.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_Matcher.getValue(), Matcher.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_AndQuery.getValue(), AndQuery.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_OrQuery.getValue(), OrQuery.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_AndNotQuery.getValue(), AndNotQuery.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_NearQuery.getValue(), NearQuery.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_Finder.getValue(), Finder.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_FindResult.getValue(), FindResult.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_OccurrenceIterator.getValue(), OccurrenceIterator.class);
        EngineObjectFactory.register(VO_INKSEARCH_T.VO_OccurrenceCharacterIterator.getValue(), OccurrenceCharacterIterator.class);
    }

    private ServiceInitializer() // Non-instantiable
    {
    }
}
