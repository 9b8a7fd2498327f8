package stubs.engine;

import static stubs.engine.Ids.*;

/**
 * Stand-in for the native engine library: the ink search service, its types (with their parents
 * and interfaces, abstract ones included); the object classes define their functions and
 * properties. The text indexer (NativeIndexer, a handwriting context) reads ink as the recognizers
 * do and makes an index (NativeIndex); queries (NativeQuery) are found in indexes by a finder
 * (NativeFinder), whose run makes a find result (NativeFindResult).
 */
final class InkSearchService
{
    static void register()
    {
        final String inkSearch = "InkSearch";
        Types.define(INDEXER, "Indexer", HANDWRITING_CONTEXT, inkSearch, null, I_RUNNABLE, I_INDEXING_RESULT_PROVIDER);
        Types.define(TEXT_INDEXER, "TextIndexer", INDEXER, inkSearch, Types.plain(NativeIndexer::new));
        Types.define(INDEX, "Index", ENGINE_OBJECT, inkSearch, Types.plain(NativeIndex::new));
        Types.define(QUERY, "Query", ENGINE_OBJECT, inkSearch, null);
        Types.define(MATCHER, "Matcher", QUERY, inkSearch, NativeQuery::make);
        Types.define(AND_QUERY, "AndQuery", QUERY, inkSearch, NativeQuery::make);
        Types.define(OR_QUERY, "OrQuery", QUERY, inkSearch, NativeQuery::make);
        Types.define(AND_NOT_QUERY, "AndNotQuery", QUERY, inkSearch, NativeQuery::make);
        Types.define(NEAR_QUERY, "NearQuery", QUERY, inkSearch, NativeQuery::make);
        Types.define(FINDER, "Finder", ENGINE_OBJECT, inkSearch, Types.plain(NativeFinder::new), I_ATTACH_TARGET, I_RUNNABLE, I_FIND_RESULT_PROVIDER);
        Types.define(FIND_RESULT, "FindResult", ENGINE_OBJECT, inkSearch, null, I_FIND_RESULT);
        Types.define(OCCURRENCE_ITERATOR, "OccurrenceIterator", ENGINE_OBJECT, inkSearch, null, I_ITERATOR, I_OCCURRENCE_ITERATOR);
        Types.define(OCCURRENCE_CHARACTER_ITERATOR, "OccurrenceCharacterIterator", ENGINE_OBJECT, inkSearch, null, I_ITERATOR,
                I_OCCURRENCE_CHARACTER_ITERATOR);
        NativeIndexer.register();
        NativeFinder.register();
        NativeFindResult.register();
    }

    private InkSearchService()
    {
    }
}
