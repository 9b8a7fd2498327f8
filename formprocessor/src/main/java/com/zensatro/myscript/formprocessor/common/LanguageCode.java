/*
 * Builds a fixed registry of languages when the class is first loaded, and answers lookups against
 * it. The static block passes each table row to defineLanguageCode. That method turns empty code
 * columns into null, creates one instance, registers it in langMap under each code the row has,
 * and adds its preferred code to the sorted codeSet. valueOf lowercases a caller's code and reads
 * langMap, getCodeSet exposes codeSet read-only, and getCode picks the preferred code from the
 * getters. Both collections must be initialized before the static block runs, and their position
 * in the text ensures that.
 */
package com.zensatro.myscript.formprocessor.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * One language with its codes and names. Instances are created only by the static table below, one
 * per row, and the constructor is private. A given code therefore always resolves to the same
 * instance. equals is not overridden, so two LanguageCode values are equal only when they are the
 * same object.
 */
public class LanguageCode
{
	/**
	 * Taken from the first column of each row and kept exactly as written there, in lowercase. It
	 * is the one code every row supplies, and defineLanguageCode registers it as a langMap key
	 * before any other code of the row.
	 */
	private final String	alpha3BCode;
	/**
	 * Never null after construction when alpha3BCode is non-null, because the constructor
	 * substitutes alpha3BCode.
	 */
	private final String	alpha3TCode;
	/**
	 * Null when the row has no two-letter code. In that case getCode falls back to alpha3TCode.
	 */
	private final String	alpha2Code;
	/**
	 * Stored verbatim from the row. Neither name takes part in valueOf or in codeSet, which work
	 * on codes only.
	 */
	private final String	englishName;
	/**
	 * Stored the same way as englishName, from the last column of the row, and readable only
	 * through the package-private getFrenchName.
	 */
	private final String	frenchName;


	/**
	 * Looks up any registered code (bibliographic, alpha3T or two-letter) in any letter case, so
	 * "FR", "fra" and "Fre" give the same instance. Returns null for a code that is not
	 * registered, and throws NullPointerException for a null argument. Lowercasing uses
	 * Locale.ROOT, so the result does not depend on the default locale.
	 */
	public static final LanguageCode valueOf(String code)
	{
		// The argument must match a whole key, because nothing is trimmed or split, so " fr" or
		// "fr-CA" returns null. An empty argument also returns null, because defineLanguageCode
		// turns empty code columns into null before registering anything. The work is one HashMap
		// lookup, and the static block has filled langMap completely before code in another thread
		// can reach this method.
		return langMap.get(code.toLowerCase(Locale.ROOT));
	}


	/**
	 * Returns a read-only view, not a copy. Callers cannot add or remove codes, but the view
	 * reflects any later change made to codeSet from inside the package. Iteration follows
	 * ascending string order. Each element is a String, the preferred code of one row.
	 */
	public static final Set getCodeSet()
	{
		// Each call wraps the same TreeSet in a new unmodifiable view, so two calls return
		// distinct wrapper objects over one set. Calls such as add or remove on the view throw
		// UnsupportedOperationException. With this table the set begins "aa", "ab", "ace", because
		// string comparison places "ab" before "ace" at the second character.
		return Collections.unmodifiableSet(codeSet);
	}


	/**
	 * Prefers the two-letter code and falls back to the alpha3T code. The constructor fills
	 * alpha3TCode from alpha3BCode when it is missing, so the result is non-null whenever the row
	 * had a bibliographic code. Examples: "tib"/"bod"/"bo" gives "bo", "chi"/"zho"/"zh" gives
	 * "zh", and "ace" gives "ace".
	 */
	public final String getCode()
	{
		// The null test is enough because defineLanguageCode has already turned an empty
		// two-letter column into null, so an empty string never reaches this line. For "nds",
		// which fills only its first column, the second branch is taken and returns alpha3TCode,
		// which the constructor set to "nds".
		return getAlpha2Code() != null ? getAlpha2Code() : getAlpha3TCode();
	}


	/**
	 * Returns the first column of the row, whichever code was used to find the instance, so
	 * valueOf("de").getAlpha3BCode() gives "ger". It is non-null for every table row.
	 */
	public final String getAlpha3BCode()
	{
		return alpha3BCode;
	}


	/**
	 * For a row with one three-letter code this equals getAlpha3BCode, as with "aar". For a row
	 * with two, such as "alb"/"sqi", it returns the second one, "sqi".
	 */
	public final String getAlpha3TCode()
	{
		return alpha3TCode;
	}


	/**
	 * Null for rows such as "ace" that have no two-letter column, so a caller other than getCode
	 * must test for null before using the value.
	 */
	public final String getAlpha2Code()
	{
		return alpha2Code;
	}


	/**
	 * Package-private. Returns the English name as written in the table. It may list several
	 * alternatives separated by "; ", as in "Catalan; Valencian".
	 */
	final String getEnglishName()
	{
		// For the "ger" row this returns "German". Only classes in this package can call it.
		return englishName;
	}


	/**
	 * Package-private. Returns the French name as written in the table. Like the English name, it
	 * may hold several alternatives separated by "; ".
	 */
	final String getFrenchName()
	{
		// For the "ger" row this returns "allemand".
		return frenchName;
	}


	/**
	 * The preferred code is also what defineLanguageCode stores in codeSet. Any change here alters
	 * the public code set as well.
	 */
	public final String toString()
	{
		// String conversion calls toString, so concatenation shows the preferred code: "lang=" +
		// LanguageCode.valueOf("deu") gives "lang=de".
		return getCode();
	}


	/**
	 * When a row has no separate alpha3T code, the bibliographic code is reused, so "eng" gets
	 * alpha3TCode "eng". Rows with distinct codes keep both, for example "ger" and "deu".
	 * alpha2Code stays null when the row has none.
	 */
	private LanguageCode(String alpha3BCode, String alpha3TCode, String alpha2Code, String englishName, String frenchName)
	{
		// All five fields are final Strings and are assigned only here. An instance therefore does
		// not change after construction, and valueOf can hand the same object to any number of
		// callers.
		this.alpha3BCode = alpha3BCode;
		this.alpha3TCode = alpha3TCode != null ? alpha3TCode : alpha3BCode;
		// Unlike alpha3TCode, no fallback applies here. The null passed for a missing two-letter
		// code is stored as null, and getCode relies on that to fall back to the three-letter
		// code.
		this.alpha2Code = alpha2Code;
		this.englishName = englishName;
		this.frenchName = frenchName;
	}


	/**
	 * These two collections are declared above the static block on purpose. Static initializers
	 * run in text order, so if they were moved below the block they would still be null while
	 * defineLanguageCode runs, and class loading would fail with a NullPointerException. Map keys
	 * are stored exactly as the rows spell them, while valueOf lowercases its argument. A row
	 * written with an uppercase code could therefore never be found.
	 */
	static Map<String, LanguageCode> langMap = new HashMap<String, LanguageCode>();
	/**
	 * Holds one preferred code per row: the two-letter code if there is one, otherwise the alpha3T
	 * code. The TreeSet keeps them in ascending string order and collapses duplicates, so two rows
	 * with the same preferred code leave a single entry.
	 */
	static Set<String> codeSet = new TreeSet<String>();
	/**
	 * Each row gives, in order: the bibliographic three-letter code, the alpha3T code ("" when it
	 * equals the first), the two-letter code ("" when there is none), the English name and the
	 * French name. All codes are written in lowercase so that valueOf can reach them.
	 */
	static
	{
		// This first row registers two keys, "aar" and "aa", both mapping to one instance, and
		// adds "aa" to codeSet. Row order matters only when two rows share a key, because codeSet
		// sorts itself and langMap is unordered.
		defineLanguageCode("aar", "", "aa", "Afar", "afar");
		defineLanguageCode("abk", "", "ab", "Abkhazian", "abkhaze");
		// Both optional columns are empty here, so the row registers the single key "ace", and its
		// preferred code is also "ace". getAlpha2Code returns null for it.
		defineLanguageCode("ace", "", "", "Achinese", "aceh");
		defineLanguageCode("ach", "", "", "Acoli", "acoli");
		defineLanguageCode("ada", "", "", "Adangme", "adangme");
		defineLanguageCode("ady", "", "", "Adyghe; Adygei", "adyghe");
		// Rows whose names end in "(Other)" are handled like any other row. Nothing in the code
		// reads the names, so "afa" is registered and added to codeSet normally.
		defineLanguageCode("afa", "", "", "Afro-Asiatic (Other)", "afro-asiatiques, autres langues");
		defineLanguageCode("afh", "", "", "Afrihili", "afrihili");
		defineLanguageCode("afr", "", "af", "Afrikaans", "afrikaans");
		defineLanguageCode("ain", "", "", "Ainu", "aÃ¯nou");
		defineLanguageCode("aka", "", "ak", "Akan", "akan");
		defineLanguageCode("akk", "", "", "Akkadian", "akkadien");
		// This is the first row with three distinct codes. valueOf("alb"), valueOf("SQI") and
		// valueOf("sq") all return this one instance, and codeSet receives only "sq", not the
		// three-letter codes.
		defineLanguageCode("alb", "sqi", "sq", "Albanian", "albanais");
		defineLanguageCode("ale", "", "", "Aleut", "alÃ©oute");
		defineLanguageCode("alg", "", "", "Algonquian languages", "algonquines, langues");
		defineLanguageCode("alt", "", "", "Southern Altai", "altai du Sud");
		defineLanguageCode("amh", "", "am", "Amharic", "amharique");
		defineLanguageCode("ang", "", "", "English, Old (ca.450-1100)", "anglo-saxon (ca.450-1100)");
		defineLanguageCode("anp", "", "", "Angika", "angika");
		defineLanguageCode("apa", "", "", "Apache languages", "apache");
		defineLanguageCode("ara", "", "ar", "Arabic", "arabe");
		defineLanguageCode("arc", "", "", "Aramaic", "aramÃ©en");
		defineLanguageCode("arg", "", "an", "Aragonese", "aragonais");
		// For this row getAlpha3BCode gives "arm", getAlpha3TCode gives "hye" and getCode gives
		// "hy".
		defineLanguageCode("arm", "hye", "hy", "Armenian", "armÃ©nien");
		defineLanguageCode("arn", "", "", "Araucanian", "araucan");
		defineLanguageCode("arp", "", "", "Arapaho", "arapaho");
		defineLanguageCode("art", "", "", "Artificial (Other)", "artificielles, autres langues");
		defineLanguageCode("arw", "", "", "Arawak", "arawak");
		defineLanguageCode("asm", "", "as", "Assamese", "assamais");
		defineLanguageCode("ast", "", "", "Asturian; Bable", "asturien; bable");
		defineLanguageCode("ath", "", "", "Athapascan languages", "athapascanes, langues");
		defineLanguageCode("aus", "", "", "Australian languages", "australiennes, langues");
		defineLanguageCode("ava", "", "av", "Avaric", "avar");
		defineLanguageCode("ave", "", "ae", "Avestan", "avestique");
		defineLanguageCode("awa", "", "", "Awadhi", "awadhi");
		defineLanguageCode("aym", "", "ay", "Aymara", "aymara");
		defineLanguageCode("aze", "", "az", "Azerbaijani", "azÃ©ri");
		defineLanguageCode("bad", "", "", "Banda", "banda");
		defineLanguageCode("bai", "", "", "Bamileke languages", "bamilÃ©kÃ©s, langues");
		defineLanguageCode("bak", "", "ba", "Bashkir", "bachkir");
		defineLanguageCode("bal", "", "", "Baluchi", "baloutchi");
		defineLanguageCode("bam", "", "bm", "Bambara", "bambara");
		defineLanguageCode("ban", "", "", "Balinese", "balinais");
		// All three codes are stored in lowercase, so valueOf("EUS") and valueOf("Baq") both reach
		// this row once their argument is lowercased.
		defineLanguageCode("baq", "eus", "eu", "Basque", "basque");
		defineLanguageCode("bas", "", "", "Basa", "basa");
		defineLanguageCode("bat", "", "", "Baltic (Other)", "baltiques, autres langues");
		defineLanguageCode("bej", "", "", "Beja", "bedja");
		defineLanguageCode("bel", "", "be", "Belarusian", "biÃ©lorusse");
		defineLanguageCode("bem", "", "", "Bemba", "bemba");
		defineLanguageCode("ben", "", "bn", "Bengali", "bengali");
		defineLanguageCode("ber", "", "", "Berber (Other)", "berbÃ¨res, autres langues");
		defineLanguageCode("bho", "", "", "Bhojpuri", "bhojpuri");
		defineLanguageCode("bih", "", "bh", "Bihari", "bihari");
		defineLanguageCode("bik", "", "", "Bikol", "bikol");
		defineLanguageCode("bin", "", "", "Bini", "bini");
		defineLanguageCode("bis", "", "bi", "Bislama", "bichlamar");
		defineLanguageCode("bla", "", "", "Siksika", "blackfoot");
		defineLanguageCode("bnt", "", "", "Bantu (Other)", "bantoues, autres langues");
		defineLanguageCode("bos", "", "bs", "Bosnian", "bosniaque");
		defineLanguageCode("bra", "", "", "Braj", "braj");
		defineLanguageCode("bre", "", "br", "Breton", "breton");
		defineLanguageCode("btk", "", "", "Batak (Indonesia)", "batak (IndonÃ©sie)");
		defineLanguageCode("bua", "", "", "Buriat", "bouriate");
		defineLanguageCode("bug", "", "", "Buginese", "bugi");
		defineLanguageCode("bul", "", "bg", "Bulgarian", "bulgare");
		// The preferred code "my" enters codeSet. The keys "bur" and "mya" stay reachable only
		// through valueOf and the getters.
		defineLanguageCode("bur", "mya", "my", "Burmese", "birman");
		defineLanguageCode("byn", "", "", "Blin; Bilin", "blin; bilen");
		defineLanguageCode("cad", "", "", "Caddo", "caddo");
		defineLanguageCode("cai", "", "", "Central American Indian (Other)", "indiennes d'AmÃ©rique centrale, autres langues");
		defineLanguageCode("car", "", "", "Carib", "caribe");
		defineLanguageCode("cat", "", "ca", "Catalan; Valencian", "catalan; valencien");
		defineLanguageCode("cau", "", "", "Caucasian (Other)", "caucasiennes, autres langues");
		defineLanguageCode("ceb", "", "", "Cebuano", "cebuano");
		defineLanguageCode("cel", "", "", "Celtic (Other)", "celtiques, autres langues");
		defineLanguageCode("cha", "", "ch", "Chamorro", "chamorro");
		defineLanguageCode("chb", "", "", "Chibcha", "chibcha");
		defineLanguageCode("che", "", "ce", "Chechen", "tchÃ©tchÃ¨ne");
		defineLanguageCode("chg", "", "", "Chagatai", "djaghataÃ¯");
		// valueOf("ZH") lowercases its argument to "zh" and returns this row. The same instance
		// also comes back for "chi" and "zho".
		defineLanguageCode("chi", "zho", "zh", "Chinese", "chinois");
		defineLanguageCode("chk", "", "", "Chuukese", "chuuk");
		defineLanguageCode("chm", "", "", "Mari", "mari");
		defineLanguageCode("chn", "", "", "Chinook jargon", "chinook, jargon");
		defineLanguageCode("cho", "", "", "Choctaw", "choctaw");
		defineLanguageCode("chp", "", "", "Chipewyan", "chipewyan");
		defineLanguageCode("chr", "", "", "Cherokee", "cherokee");
		// Names have no length limit. This English name holds five alternatives in one string and
		// the French name holds four, so the two columns need not list the same number of
		// alternatives.
		defineLanguageCode("chu", "", "cu", "Church Slavic; Old Slavonic; Church Slavonic; Old Bulgarian; Old Church Slavonic", "slavon d'Ã©glise; vieux slave; slavon liturgique; vieux bulgare");
		defineLanguageCode("chv", "", "cv", "Chuvash", "tchouvache");
		defineLanguageCode("chy", "", "", "Cheyenne", "cheyenne");
		defineLanguageCode("cmc", "", "", "Chamic languages", "chames, langues");
		defineLanguageCode("cop", "", "", "Coptic", "copte");
		defineLanguageCode("cor", "", "kw", "Cornish", "cornique");
		defineLanguageCode("cos", "", "co", "Corsican", "corse");
		// Commas inside a name are part of the text, not separators. In this and the next two
		// rows, only "; " divides alternatives, and these names contain none.
		defineLanguageCode("cpe", "", "", "Creoles and pidgins, English based (Other)", "crÃ©oles et pidgins anglais, autres");
		defineLanguageCode("cpf", "", "", "Creoles and pidgins, French-based (Other)", "crÃ©oles et pidgins franÃ§ais, autres");
		defineLanguageCode("cpp", "", "", "Creoles and pidgins, Portuguese-based (Other)", "crÃ©oles et pidgins portugais, autres");
		defineLanguageCode("cre", "", "cr", "Cree", "cree");
		defineLanguageCode("crh", "", "", "Crimean Tatar; Crimean Turkish", "tatar de CrimÃ©");
		defineLanguageCode("crp", "", "", "Creoles and pidgins (Other)", "crÃ©oles et pidgins divers");
		defineLanguageCode("csb", "", "", "Kashubian", "kachoube");
		defineLanguageCode("cus", "", "", "Cushitic (Other)", "couchitiques, autres langues");
		// To convert a bibliographic code to its preferred form, call valueOf(code).getCode(),
		// which gives "cs" for "cze". valueOf returns null for an unregistered code, so check the
		// result first.
		defineLanguageCode("cze", "ces", "cs", "Czech", "tchÃ¨que");
		defineLanguageCode("dak", "", "", "Dakota", "dakota");
		defineLanguageCode("dan", "", "da", "Danish", "danois");
		defineLanguageCode("dar", "", "", "Dargwa", "dargwa");
		defineLanguageCode("day", "", "", "Dayak", "dayak");
		defineLanguageCode("del", "", "", "Delaware", "delaware");
		defineLanguageCode("den", "", "", "Slave (Athapascan)", "esclave (athapascan)");
		defineLanguageCode("dgr", "", "", "Dogrib", "dogrib");
		defineLanguageCode("din", "", "", "Dinka", "dinka");
		defineLanguageCode("div", "", "dv", "Divehi; Dhivehi; Maldivian", "maldivien");
		defineLanguageCode("doi", "", "", "Dogri", "dogri");
		defineLanguageCode("dra", "", "", "Dravidian (Other)", "dravidiennes, autres langues");
		defineLanguageCode("dsb", "", "", "Lower Sorbian", "bas-sorabe");
		defineLanguageCode("dua", "", "", "Duala", "douala");
		defineLanguageCode("dum", "", "", "Dutch, Middle (ca.1050-1350)", "nÃ©erlandais moyen (ca. 1050-1350)");
		// One row can carry both alternative names and three codes. Any of "dut", "nld" and "nl"
		// returns the instance whose English name is the whole string "Dutch; Flemish".
		defineLanguageCode("dut", "nld", "nl", "Dutch; Flemish", "nÃ©erlandais; flamand");
		defineLanguageCode("dyu", "", "", "Dyula", "dioula");
		defineLanguageCode("dzo", "", "dz", "Dzongkha", "dzongkha");
		defineLanguageCode("efi", "", "", "Efik", "efik");
		defineLanguageCode("egy", "", "", "Egyptian (Ancient)", "Ã©gyptien");
		defineLanguageCode("eka", "", "", "Ekajuk", "ekajuk");
		defineLanguageCode("elx", "", "", "Elamite", "Ã©lamite");
		// Here the local alpha3TCode in defineLanguageCode is null, so only two keys are put into
		// langMap: "eng" and then "en".
		defineLanguageCode("eng", "", "en", "English", "anglais");
		defineLanguageCode("enm", "", "", "English, Middle (1100-1500)", "anglais moyen (1100-1500)");
		defineLanguageCode("epo", "", "eo", "Esperanto", "espÃ©ranto");
		defineLanguageCode("est", "", "et", "Estonian", "estonien");
		defineLanguageCode("ewe", "", "ee", "Ewe", "Ã©wÃ©");
		defineLanguageCode("ewo", "", "", "Ewondo", "Ã©wondo");
		defineLanguageCode("fan", "", "", "Fang", "fang");
		defineLanguageCode("fao", "", "fo", "Faroese", "fÃ©roÃ¯en");
		defineLanguageCode("fat", "", "", "Fanti", "fanti");
		defineLanguageCode("fij", "", "fj", "Fijian", "fidjien");
		defineLanguageCode("fil", "", "", "Filipino; Pilipino", "filipino; pilipino");
		defineLanguageCode("fin", "", "fi", "Finnish", "finnois");
		defineLanguageCode("fiu", "", "", "Finno-Ugrian (Other)", "finno-ougriennes, autres langues");
		defineLanguageCode("fon", "", "", "Fon", "fon");
		defineLanguageCode("fre", "fra", "fr", "French", "franÃ§ais");
		defineLanguageCode("frm", "", "", "French, Middle (ca.1400-1600)", "franÃ§ais moyen (1400-1600)");
		defineLanguageCode("fro", "", "", "French, Old (842-ca.1400)", "franÃ§ais ancien (842-ca.1400)");
		defineLanguageCode("frr", "", "", "Northern Frisian", "frison septentrional");
		defineLanguageCode("frs", "", "", "Eastern Frisian", "frison oriental");
		defineLanguageCode("fry", "", "fy", "Western Frisian", "frison occidental");
		defineLanguageCode("ful", "", "ff", "Fulah", "peul");
		defineLanguageCode("fur", "", "", "Friulian", "frioulan");
		defineLanguageCode("gaa", "", "", "Ga", "ga");
		defineLanguageCode("gay", "", "", "Gayo", "gayo");
		defineLanguageCode("gba", "", "", "Gbaya", "gbaya");
		defineLanguageCode("gem", "", "", "Germanic (Other)", "germaniques, autres langues");
		defineLanguageCode("geo", "kat", "ka", "Georgian", "gÃ©orgien");
		defineLanguageCode("ger", "deu", "de", "German", "allemand");
		defineLanguageCode("gez", "", "", "Geez", "guÃ¨ze");
		defineLanguageCode("gil", "", "", "Gilbertese", "kiribati");
		defineLanguageCode("gla", "", "gd", "Gaelic; Scottish Gaelic", "gaÃ©lique; gaÃ©lique Ã©cossais");
		defineLanguageCode("gle", "", "ga", "Irish", "irlandais");
		defineLanguageCode("glg", "", "gl", "Galician", "galicien");
		defineLanguageCode("glv", "", "gv", "Manx", "manx; mannois");
		defineLanguageCode("gmh", "", "", "German, Middle High (ca.1050-1500)", "allemand, moyen haut (ca. 1050-1500)");
		defineLanguageCode("goh", "", "", "German, Old High (ca.750-1050)", "allemand, vieux haut (ca. 750-1050)");
		defineLanguageCode("gon", "", "", "Gondi", "gond");
		defineLanguageCode("gor", "", "", "Gorontalo", "gorontalo");
		defineLanguageCode("got", "", "", "Gothic", "gothique");
		defineLanguageCode("grb", "", "", "Grebo", "grebo");
		defineLanguageCode("grc", "", "", "Greek, Ancient (to 1453)", "grec ancien (jusqu'Ã\u00a0 1453)");
		// The date range in parentheses is kept as part of the English name. getCode returns "el",
		// and "gre" and "ell" remain lookup keys only.
		defineLanguageCode("gre", "ell", "el", "Greek, Modern (1453-)", "grec moderne (aprÃ¨s 1453)");
		defineLanguageCode("grn", "", "gn", "Guarani", "guarani");
		defineLanguageCode("gsw", "", "", "Alemani; Swiss German", "alÃ©manique");
		defineLanguageCode("guj", "", "gu", "Gujarati", "goudjrati");
		defineLanguageCode("gwi", "", "", "GwichÂ´in", "gwichÂ´in");
		defineLanguageCode("hai", "", "", "Haida", "haida");
		defineLanguageCode("hat", "", "ht", "Haitian; Haitian Creole", "haÃ¯tien; crÃ©ole haÃ¯tien");
		defineLanguageCode("hau", "", "ha", "Hausa", "haoussa");
		defineLanguageCode("haw", "", "", "Hawaiian", "hawaÃ¯en");
		defineLanguageCode("heb", "", "he", "Hebrew", "hÃ©breu");
		defineLanguageCode("her", "", "hz", "Herero", "herero");
		defineLanguageCode("hil", "", "", "Hiligaynon", "hiligaynon");
		defineLanguageCode("him", "", "", "Himachali", "himachali");
		defineLanguageCode("hin", "", "hi", "Hindi", "hindi");
		defineLanguageCode("hit", "", "", "Hittite", "hittite");
		defineLanguageCode("hmn", "", "", "Hmong", "hmong");
		defineLanguageCode("hmo", "", "ho", "Hiri Motu", "hiri motu");
		defineLanguageCode("hsb", "", "", "Upper Sorbian", "haut-sorabe");
		defineLanguageCode("hun", "", "hu", "Hungarian", "hongrois");
		defineLanguageCode("hup", "", "", "Hupa", "hupa");
		defineLanguageCode("iba", "", "", "Iban", "iban");
		defineLanguageCode("ibo", "", "ig", "Igbo", "igbo");
		defineLanguageCode("ice", "isl", "is", "Icelandic", "islandais");
		defineLanguageCode("ido", "", "io", "Ido", "ido");
		defineLanguageCode("iii", "", "ii", "Sichuan Yi", "yi de Sichuan");
		defineLanguageCode("ijo", "", "", "Ijo", "ijo");
		defineLanguageCode("iku", "", "iu", "Inuktitut", "inuktitut");
		defineLanguageCode("ile", "", "ie", "Interlingue", "interlingue");
		defineLanguageCode("ilo", "", "", "Iloko", "ilocano");
		defineLanguageCode("ina", "", "ia", "Interlingua (International Auxiliary Language Association)", "interlingua (langue auxiliaire internationale)");
		defineLanguageCode("inc", "", "", "Indic (Other)", "indo-aryennes, autres langues");
		defineLanguageCode("ind", "", "id", "Indonesian", "indonÃ©sien");
		defineLanguageCode("ine", "", "", "Indo-European (Other)", "indo-europÃ©ennes, autres langues");
		defineLanguageCode("inh", "", "", "Ingush", "ingouche");
		defineLanguageCode("ipk", "", "ik", "Inupiaq", "inupiaq");
		defineLanguageCode("ira", "", "", "Iranian (Other)", "iraniennes, autres langues");
		defineLanguageCode("iro", "", "", "Iroquoian languages", "iroquoises, langues (famille)");
		defineLanguageCode("ita", "", "it", "Italian", "italien");
		defineLanguageCode("jav", "", "jv", "Javanese", "javanais");
		defineLanguageCode("jbo", "", "", "Lojban", "lojban");
		defineLanguageCode("jpn", "", "ja", "Japanese", "japonais");
		defineLanguageCode("jpr", "", "", "Judeo-Persian", "judÃ©o-persan");
		defineLanguageCode("jrb", "", "", "Judeo-Arabic", "judÃ©o-arabe");
		defineLanguageCode("kaa", "", "", "Kara-Kalpak", "karakalpak");
		defineLanguageCode("kab", "", "", "Kabyle", "kabyle");
		defineLanguageCode("kac", "", "", "Kachin", "kachin");
		defineLanguageCode("kal", "", "kl", "Kalaallisut; Greenlandic", "groenlandais");
		defineLanguageCode("kam", "", "", "Kamba", "kamba");
		defineLanguageCode("kan", "", "kn", "Kannada", "kannada");
		defineLanguageCode("kar", "", "", "Karen", "karen");
		defineLanguageCode("kas", "", "ks", "Kashmiri", "kashmiri");
		defineLanguageCode("kau", "", "kr", "Kanuri", "kanouri");
		defineLanguageCode("kaw", "", "", "Kawi", "kawi");
		defineLanguageCode("kaz", "", "kk", "Kazakh", "kazakh");
		defineLanguageCode("kbd", "", "", "Kabardian", "kabardien");
		defineLanguageCode("kha", "", "", "Khasi", "khasi");
		defineLanguageCode("khi", "", "", "Khoisan (Other)", "khoisan, autres langues");
		defineLanguageCode("khm", "", "km", "Khmer", "khmer");
		defineLanguageCode("kho", "", "", "Khotanese", "khotanais");
		defineLanguageCode("kik", "", "ki", "Kikuyu; Gikuyu", "kikuyu");
		defineLanguageCode("kin", "", "rw", "Kinyarwanda", "rwanda");
		defineLanguageCode("kir", "", "ky", "Kirghiz", "kirghize");
		defineLanguageCode("kmb", "", "", "Kimbundu", "kimbundu");
		defineLanguageCode("kok", "", "", "Konkani", "konkani");
		defineLanguageCode("kom", "", "kv", "Komi", "kom");
		defineLanguageCode("kon", "", "kg", "Kongo", "kongo");
		defineLanguageCode("kor", "", "ko", "Korean", "corÃ©en");
		defineLanguageCode("kos", "", "", "Kosraean", "kosrae");
		defineLanguageCode("kpe", "", "", "Kpelle", "kpellÃ©");
		defineLanguageCode("krc", "", "", "Karachay-Balkar", "karatchai balkar");
		defineLanguageCode("krl", "", "", "Karelian", "carÃ©lien");
		defineLanguageCode("kro", "", "", "Kru", "krou");
		defineLanguageCode("kru", "", "", "Kurukh", "kurukh");
		defineLanguageCode("kua", "", "kj", "Kuanyama; Kwanyama", "kuanyama; kwanyama");
		defineLanguageCode("kum", "", "", "Kumyk", "koumyk");
		defineLanguageCode("kur", "", "ku", "Kurdish", "kurde");
		defineLanguageCode("kut", "", "", "Kutenai", "kutenai");
		defineLanguageCode("lad", "", "", "Ladino", "judÃ©o-espagnol");
		defineLanguageCode("lah", "", "", "Lahnda", "lahnda");
		defineLanguageCode("lam", "", "", "Lamba", "lamba");
		defineLanguageCode("lao", "", "lo", "Lao", "lao");
		defineLanguageCode("lat", "", "la", "Latin", "latin");
		defineLanguageCode("lav", "", "lv", "Latvian", "letton");
		defineLanguageCode("lez", "", "", "Lezghian", "lezghien");
		defineLanguageCode("lim", "", "li", "Limburgan; Limburger; Limburgish", "limbourgeois");
		defineLanguageCode("lin", "", "ln", "Lingala", "lingala");
		defineLanguageCode("lit", "", "lt", "Lithuanian", "lituanien");
		defineLanguageCode("lol", "", "", "Mongo", "mongo");
		defineLanguageCode("loz", "", "", "Lozi", "lozi");
		defineLanguageCode("ltz", "", "lb", "Luxembourgish; Letzeburgesch", "luxembourgeois");
		defineLanguageCode("lua", "", "", "Luba-Lulua", "luba-lulua");
		defineLanguageCode("lub", "", "lu", "Luba-Katanga", "luba-katanga");
		defineLanguageCode("lug", "", "lg", "Ganda", "ganda");
		defineLanguageCode("lui", "", "", "Luiseno", "luiseno");
		defineLanguageCode("lun", "", "", "Lunda", "lunda");
		defineLanguageCode("luo", "", "", "Luo (Kenya and Tanzania)", "luo (Kenya et Tanzanie)");
		defineLanguageCode("lus", "", "", "lushai", "Lushai");
		defineLanguageCode("mac", "mkd", "mk", "Macedonian", "macÃ©donien");
		defineLanguageCode("mad", "", "", "Madurese", "madourais");
		defineLanguageCode("mag", "", "", "Magahi", "magahi");
		defineLanguageCode("mah", "", "mh", "Marshallese", "marshall");
		defineLanguageCode("mai", "", "", "Maithili", "maithili");
		defineLanguageCode("mak", "", "", "Makasar", "makassar");
		defineLanguageCode("mal", "", "ml", "Malayalam", "malayalam");
		defineLanguageCode("man", "", "", "Mandingo", "mandingue");
		defineLanguageCode("mao", "mri", "mi", "Maori", "maori");
		defineLanguageCode("map", "", "", "Austronesian (Other)", "malayo-polynÃ©siennes, autres langues");
		defineLanguageCode("mar", "", "mr", "Marathi", "marathe");
		defineLanguageCode("mas", "", "", "Masai", "massaÃ¯");
		defineLanguageCode("may", "msa", "ms", "Malay", "malais");
		defineLanguageCode("mdf", "", "", "Moksha", "moksa");
		defineLanguageCode("mdr", "", "", "Mandar", "mandar");
		defineLanguageCode("men", "", "", "Mende", "mendÃ©");
		defineLanguageCode("mga", "", "", "Irish, Middle (900-1200)", "irlandais moyen (900-1200)");
		defineLanguageCode("mic", "", "", "Mi'kmaq; Micmac", "mi'kmaq; micmac");
		defineLanguageCode("min", "", "", "Minangkabau", "minangkabau");
		// "mis" is not among the three codes that defineLanguageCode keeps out of codeSet, so it
		// is added like any other preferred code.
		defineLanguageCode("mis", "", "", "Miscellaneous languages", "diverses, langues");
		defineLanguageCode("mkh", "", "", "Mon-Khmer (Other)", "mÃ´n-khmer, autres langues");
		defineLanguageCode("mlg", "", "mg", "Malagasy", "malgache");
		defineLanguageCode("mlt", "", "mt", "Maltese", "maltais");
		defineLanguageCode("mnc", "", "", "Manchu", "mandchou");
		defineLanguageCode("mni", "", "", "Manipuri", "manipuri");
		defineLanguageCode("mno", "", "", "Manobo languages", "manobo, langues");
		defineLanguageCode("moh", "", "", "Mohawk", "mohawk");
		// This row and the Romanian row have no codes in common, so they are separate instances
		// and "mo" and "ro" are separate codeSet entries.
		defineLanguageCode("mol", "", "mo", "Moldavian", "moldave");
		defineLanguageCode("mon", "", "mn", "Mongolian", "mongol");
		defineLanguageCode("mos", "", "", "Mossi", "morÃ©");
		defineLanguageCode("mun", "", "", "Munda languages", "mounda, langues");
		defineLanguageCode("mus", "", "", "Creek", "muskogee");
		defineLanguageCode("mwl", "", "", "Mirandese", "mirandais");
		defineLanguageCode("mwr", "", "", "Marwari", "marvari");
		defineLanguageCode("myn", "", "", "Mayan languages", "maya, langues");
		defineLanguageCode("myv", "", "", "Erzya", "erza");
		defineLanguageCode("nah", "", "", "Nahuatl", "nahuatl");
		defineLanguageCode("nai", "", "", "North American Indian", "indiennes d'AmÃ©rique du Nord, autres langues");
		defineLanguageCode("nap", "", "", "Neapolitan", "napolitain");
		defineLanguageCode("nau", "", "na", "Nauru", "nauruan");
		defineLanguageCode("nav", "", "nv", "Navajo; Navaho", "navaho");
		defineLanguageCode("nbl", "", "nr", "Ndebele, South; South Ndebele", "ndÃ©bÃ©lÃ© du Sud");
		defineLanguageCode("nde", "", "nd", "Ndebele, North; North Ndebele", "ndÃ©bÃ©lÃ© du Nord");
		defineLanguageCode("ndo", "", "ng", "Ndonga", "ndonga");
		// Only the first column is filled, so "nds" is both the single lookup key and the
		// preferred code. Its four English alternatives stay together in one string.
		defineLanguageCode("nds", "", "", "Low German; Low Saxon; German, Low; Saxon, Low", "bas allemand; bas saxon; allemand, bas; saxon, bas");
		defineLanguageCode("nep", "", "ne", "Nepali", "nÃ©palais");
		// The code "new" is an ordinary string key like any other. valueOf("NEW") lowercases it
		// and finds this row.
		defineLanguageCode("new", "", "", "Nepal Bhasa; Newari", "nepal bhasa; newari");
		defineLanguageCode("nia", "", "", "Nias", "nias");
		defineLanguageCode("nic", "", "", "Niger-Kordofanian (Other)", "nigÃ©ro-congolaises, autres langues");
		defineLanguageCode("niu", "", "", "Niuean", "niuÃ©");
		defineLanguageCode("nno", "", "nn", "Norwegian Nynorsk", "norvÃ©gien nynorsk");
		defineLanguageCode("nob", "", "nb", "Norwegian BokmÃ¥l", "norvÃ©gien bokmÃ¥l");
		defineLanguageCode("nog", "", "", "Nogai", "nogaÃ¯; nogay");
		defineLanguageCode("non", "", "", "Norse, Old", "norrois, vieux");
		defineLanguageCode("nor", "", "no", "Norwegian", "norvÃ©gien");
		defineLanguageCode("nqo", "", "", "N'ko", "n'ko");
		defineLanguageCode("nso", "", "", "Northern Sotho; Pedi; Sepedi", "sotho du Nord; pedi; sepedi");
		defineLanguageCode("nub", "", "", "Nubian languages", "nubiennes, langues");
		defineLanguageCode("nwc", "", "", "Classical Newari; Old Newari; Classical Nepal Bhasa", "newari classique");
		defineLanguageCode("nya", "", "ny", "Chichewa; Chewa; Nyanja", "chichewa; chewa; nyanja");
		defineLanguageCode("nym", "", "", "Nyamwezi", "nyamwezi");
		defineLanguageCode("nyn", "", "", "Nyankole", "nyankolÃ©");
		defineLanguageCode("nyo", "", "", "Nyoro", "nyoro");
		defineLanguageCode("nzi", "", "", "Nzima", "nzema");
		defineLanguageCode("oci", "", "oc", "Occitan (post 1500); ProvenÃ§al", "occitan (aprÃ¨s 1500); provenÃ§al");
		defineLanguageCode("oji", "", "oj", "Ojibwa", "ojibwa");
		defineLanguageCode("ori", "", "or", "Oriya", "oriya");
		defineLanguageCode("orm", "", "om", "Oromo", "galla");
		defineLanguageCode("osa", "", "", "Osage", "osage");
		defineLanguageCode("oss", "", "os", "Ossetian; Ossetic", "ossÃ¨te");
		defineLanguageCode("ota", "", "", "Turkish, Ottoman (1500-1928)", "turc ottoman (1500-1928)");
		defineLanguageCode("oto", "", "", "Otomian languages", "otomangue, langues");
		defineLanguageCode("paa", "", "", "Papuan (Other)", "papoues, autres langues");
		defineLanguageCode("pag", "", "", "Pangasinan", "pangasinan");
		defineLanguageCode("pal", "", "", "Pahlavi", "pahlavi");
		defineLanguageCode("pam", "", "", "Pampanga", "pampangan");
		defineLanguageCode("pan", "", "pa", "Panjabi; Punjabi", "pendjabi");
		defineLanguageCode("pap", "", "", "Papiamento", "papiamento");
		defineLanguageCode("pau", "", "", "Palauan", "palau");
		defineLanguageCode("peo", "", "", "Persian, Old (ca.600-400 B.C.)", "perse, vieux (ca. 600-400 av. J.-C.)");
		// Any of "per", "fas" and "fa" returns this instance. getAlpha3BCode and getAlpha3TCode
		// then give the two three-letter forms, "per" and "fas".
		defineLanguageCode("per", "fas", "fa", "Persian", "persan");
		defineLanguageCode("phi", "", "", "Philippine (Other)", "philippines, autres langues");
		defineLanguageCode("phn", "", "", "Phoenician", "phÃ©nicien");
		defineLanguageCode("pli", "", "pi", "Pali", "pali");
		defineLanguageCode("pol", "", "pl", "Polish", "polonais");
		defineLanguageCode("pon", "", "", "Pohnpeian", "pohnpei");
		defineLanguageCode("por", "", "pt", "Portuguese", "portugais");
		defineLanguageCode("pra", "", "", "Prakrit languages", "prÃ¢krit");
		defineLanguageCode("pro", "", "", "ProvenÃ§al, Old (to 1500)", "provenÃ§al ancien (jusqu'Ã\u00a0 1500)");
		defineLanguageCode("pus", "", "ps", "Pushto", "pachto");
		defineLanguageCode("que", "", "qu", "Quechua", "quechua");
		defineLanguageCode("raj", "", "", "Rajasthani", "rajasthani");
		defineLanguageCode("rap", "", "", "Rapanui", "rapanui");
		defineLanguageCode("rar", "", "", "Rarotongan", "rarotonga");
		defineLanguageCode("roa", "", "", "Romance (Other)", "romanes, autres langues");
		defineLanguageCode("roh", "", "rm", "Raeto-Romance", "rhÃ©to-roman");
		defineLanguageCode("rom", "", "", "Romany", "tsigane");
		defineLanguageCode("rum", "ron", "ro", "Romanian", "roumain");
		defineLanguageCode("run", "", "rn", "Rundi", "rundi");
		defineLanguageCode("rup", "", "", "Aromanian; Arumanian; Macedo-Romanian", "aroumain; macÃ©do-roumain");
		defineLanguageCode("rus", "", "ru", "Russian", "russe");
		defineLanguageCode("sad", "", "", "Sandawe", "sandawe");
		defineLanguageCode("sag", "", "sg", "Sango", "sango");
		defineLanguageCode("sah", "", "", "Yakut", "iakoute");
		defineLanguageCode("sai", "", "", "South American Indian (Other)", "indiennes d'AmÃ©rique du Sud, autres langues");
		defineLanguageCode("sal", "", "", "Salishan languages", "salish, langues");
		defineLanguageCode("sam", "", "", "Samaritan Aramaic", "samaritain");
		defineLanguageCode("san", "", "sa", "Sanskrit", "sanskrit");
		defineLanguageCode("sas", "", "", "Sasak", "sasak");
		defineLanguageCode("sat", "", "", "Santali", "santal");
		// This row and the "scr" row each bring three keys, and all six are different strings.
		// Neither row therefore replaces the other in langMap.
		defineLanguageCode("scc", "srp", "sr", "Serbian", "serbe");
		defineLanguageCode("scn", "", "", "Sicilian", "sicilien");
		defineLanguageCode("sco", "", "", "Scots", "Ã©cossais");
		defineLanguageCode("scr", "hrv", "hr", "Croatian", "croate");
		defineLanguageCode("sel", "", "", "Selkup", "selkoupe");
		defineLanguageCode("sem", "", "", "Semitic (Other)", "sÃ©mitiques, autres langues");
		defineLanguageCode("sga", "", "", "Irish, Old (to 900)", "irlandais ancien (jusqu'Ã\u00a0 900)");
		defineLanguageCode("sgn", "", "", "Sign Languages", "langues des signes");
		defineLanguageCode("shn", "", "", "Shan", "chan");
		defineLanguageCode("sid", "", "", "Sidamo", "sidamo");
		defineLanguageCode("sin", "", "si", "Sinhala; Sinhalese", "singhalais");
		defineLanguageCode("sio", "", "", "Siouan languages", "sioux, langues");
		defineLanguageCode("sit", "", "", "Sino-Tibetan (Other)", "sino-tibÃ©taines, autres langues");
		defineLanguageCode("sla", "", "", "Slavic (Other)", "slaves, autres langues");
		defineLanguageCode("slo", "slk", "sk", "Slovak", "slovaque");
		defineLanguageCode("slv", "", "sl", "Slovenian", "slovÃ¨ne");
		defineLanguageCode("sma", "", "", "Southern Sami", "sami du Sud");
		defineLanguageCode("sme", "", "se", "Northern Sami", "sami du Nord");
		defineLanguageCode("smi", "", "", "Sami languages (Other)", "sami, autres langues");
		defineLanguageCode("smj", "", "", "Lule Sami", "sami de Lule");
		defineLanguageCode("smn", "", "", "Inari Sami", "sami d'Inari");
		defineLanguageCode("smo", "", "sm", "Samoan", "samoan");
		defineLanguageCode("sms", "", "", "Skolt Sami", "sami skolt");
		defineLanguageCode("sna", "", "sn", "Shona", "shona");
		defineLanguageCode("snd", "", "sd", "Sindhi", "sindhi");
		defineLanguageCode("snk", "", "", "Soninke", "soninkÃ©");
		defineLanguageCode("sog", "", "", "Sogdian", "sogdien");
		defineLanguageCode("som", "", "so", "Somali", "somali");
		defineLanguageCode("son", "", "", "Songhai", "songhai");
		defineLanguageCode("sot", "", "st", "Sotho, Southern", "sotho du Sud");
		// The preferred code "es" is two letters, so it sorts in codeSet among the entries
		// starting with "e", not next to the three-letter "spa".
		defineLanguageCode("spa", "", "es", "Spanish; Castilian", "espagnol; castillan");
		defineLanguageCode("srd", "", "sc", "Sardinian", "sarde");
		defineLanguageCode("srn", "", "", "Sranan Togo", "sranan togo");
		defineLanguageCode("srr", "", "", "Serer", "sÃ©rÃ¨re");
		defineLanguageCode("ssa", "", "", "Nilo-Saharan (Other)", "nilo-sahariennes, autres langues");
		defineLanguageCode("ssw", "", "ss", "Swati", "swati");
		defineLanguageCode("suk", "", "", "Sukuma", "sukuma");
		defineLanguageCode("sun", "", "su", "Sundanese", "soundanais");
		defineLanguageCode("sus", "", "", "Susu", "soussou");
		defineLanguageCode("sux", "", "", "Sumerian", "sumÃ©rien");
		defineLanguageCode("swa", "", "sw", "Swahili", "swahili");
		defineLanguageCode("swe", "", "sv", "Swedish", "suÃ©dois");
		defineLanguageCode("syr", "", "", "Syriac", "syriaque");
		defineLanguageCode("tah", "", "ty", "Tahitian", "tahitien");
		defineLanguageCode("tai", "", "", "Tai (Other)", "thaÃ¯es, autres langues");
		defineLanguageCode("tam", "", "ta", "Tamil", "tamoul");
		defineLanguageCode("tat", "", "tt", "Tatar", "tatar");
		defineLanguageCode("tel", "", "te", "Telugu", "tÃ©lougou");
		defineLanguageCode("tem", "", "", "Timne", "temne");
		defineLanguageCode("ter", "", "", "Tereno", "tereno");
		defineLanguageCode("tet", "", "", "Tetum", "tetum");
		defineLanguageCode("tgk", "", "tg", "Tajik", "tadjik");
		defineLanguageCode("tgl", "", "tl", "Tagalog", "tagalog");
		defineLanguageCode("tha", "", "th", "Thai", "thaÃ¯");
		defineLanguageCode("tib", "bod", "bo", "Tibetan", "tibÃ©tain");
		defineLanguageCode("tig", "", "", "Tigre", "tigrÃ©");
		defineLanguageCode("tir", "", "ti", "Tigrinya", "tigrigna");
		defineLanguageCode("tiv", "", "", "Tiv", "tiv");
		defineLanguageCode("tkl", "", "", "Tokelau", "tokelau");
		// The English name keeps mixed capitals because names are stored verbatim. Only codes need
		// to be lowercase for valueOf to find them.
		defineLanguageCode("tlh", "", "", "Klingon; tlhIngan-Hol", "klingon");
		defineLanguageCode("tli", "", "", "Tlingit", "tlingit");
		defineLanguageCode("tmh", "", "", "Tamashek", "tamacheq");
		defineLanguageCode("tog", "", "", "Tonga (Nyasa)", "tonga (Nyasa)");
		// "tog" in the previous row and "ton"/"to" here are distinct keys, so the two Tonga rows
		// resolve to different instances.
		defineLanguageCode("ton", "", "to", "Tonga (Tonga Islands)", "tongan (ÃŽles Tonga)");
		defineLanguageCode("tpi", "", "", "Tok Pisin", "tok pisin");
		defineLanguageCode("tsi", "", "", "Tsimshian", "tsimshian");
		defineLanguageCode("tsn", "", "tn", "Tswana", "tswana");
		defineLanguageCode("tso", "", "ts", "Tsonga", "tsonga");
		defineLanguageCode("tuk", "", "tk", "Turkmen", "turkmÃ¨ne");
		defineLanguageCode("tum", "", "", "Tumbuka", "tumbuka");
		defineLanguageCode("tup", "", "", "Tupi languages", "tupi, langues");
		defineLanguageCode("tur", "", "tr", "Turkish", "turc");
		defineLanguageCode("tut", "", "", "Altaic (Other)", "altaÃ¯ques, autres langues");
		defineLanguageCode("tvl", "", "", "Tuvalu", "tuvalu");
		defineLanguageCode("twi", "", "tw", "Twi", "twi");
		defineLanguageCode("tyv", "", "", "Tuvinian", "touva");
		defineLanguageCode("udm", "", "", "Udmurt", "oudmourte");
		defineLanguageCode("uga", "", "", "Ugaritic", "ougaritique");
		defineLanguageCode("uig", "", "ug", "Uighur; Uyghur", "ouÃ¯gour");
		defineLanguageCode("ukr", "", "uk", "Ukrainian", "ukrainien");
		defineLanguageCode("umb", "", "", "Umbundu", "umbundu");
		defineLanguageCode("urd", "", "ur", "Urdu", "ourdou");
		defineLanguageCode("uzb", "", "uz", "Uzbek", "ouszbek");
		defineLanguageCode("vai", "", "", "Vai", "vaÃ¯");
		defineLanguageCode("ven", "", "ve", "Venda", "venda");
		defineLanguageCode("vie", "", "vi", "Vietnamese", "vietnamien");
		defineLanguageCode("vol", "", "vo", "VolapÃ¼k", "volapÃ¼k");
		defineLanguageCode("vot", "", "", "Votic", "vote");
		defineLanguageCode("wak", "", "", "Wakashan languages", "wakashennes, langues");
		defineLanguageCode("wal", "", "", "Walamo", "walamo");
		defineLanguageCode("war", "", "", "Waray", "waray");
		defineLanguageCode("was", "", "", "Washo", "washo");
		// "wel", "cym" and "cy" map to one instance, whose getCode is "cy".
		defineLanguageCode("wel", "cym", "cy", "Welsh", "gallois");
		defineLanguageCode("wen", "", "", "Sorbian languages", "sorabes, langues");
		defineLanguageCode("wln", "", "wa", "Walloon", "wallon");
		defineLanguageCode("wol", "", "wo", "Wolof", "wolof");
		defineLanguageCode("xal", "", "", "Kalmyk; Oirat", "kalmouk; oÃ¯rat");
		defineLanguageCode("xho", "", "xh", "Xhosa", "xhosa");
		defineLanguageCode("yao", "", "", "Yao", "yao");
		defineLanguageCode("yap", "", "", "Yapese", "yapois");
		defineLanguageCode("yid", "", "yi", "Yiddish", "yiddish");
		defineLanguageCode("yor", "", "yo", "Yoruba", "yoruba");
		defineLanguageCode("ypk", "", "", "Yupik languages", "yupik, langues");
		defineLanguageCode("zap", "", "", "Zapotec", "zapotÃ¨que");
		defineLanguageCode("zen", "", "", "Zenaga", "zenaga");
		defineLanguageCode("zha", "", "za", "Zhuang; Chuang", "zhuang; chuang");
		defineLanguageCode("znd", "", "", "Zande", "zandÃ©");
		defineLanguageCode("zul", "", "zu", "Zulu", "zoulou");
		defineLanguageCode("zun", "", "", "Zuni", "zuni");
		// This is the last call in the block. When it returns, langMap and codeSet hold every row,
		// and the JVM finishes initializing the class before code in other threads can use valueOf
		// or getCodeSet.
		defineLanguageCode("zza", "", "", "Zaza; Dimili; Dimli; Kirdki; Kirmanjki; Zazaki", "zaza; dimili; dimli; kirdki; kirmanjki; zazaki");
	}


	/**
	 * Called only from the static block, once per row. It returns nothing: its effect is the new
	 * entries in the two static collections. Its parameters follow the row layout, three codes and
	 * then the two names.
	 */
	private static void defineLanguageCode(String alpha3BCode, String alpha3TCode, String alpha2Code, String englishName, String frenchName)
	{
		// Rows pass "" for an absent code, and this turns it into null. After that it is not
		// registered as a map key and getCode does not pick it. A row passing null instead of ""
		// would throw here, during class loading. alpha3BCode gets no such check, so every row
		// must supply it.
		if (alpha3TCode.equals(""))
		{
			alpha3TCode = null;
		}
		if (alpha2Code.equals(""))
		{
			alpha2Code = null;
		}
		// After this call the local alpha3TCode may still be null even though the new instance's
		// getAlpha3TCode is not. The registration below reads the local, not the field.
		LanguageCode language = new LanguageCode(alpha3BCode, alpha3TCode, alpha2Code, englishName, frenchName);
		// Every code a row has maps to the same instance, so "fre", "fra" and "fr" all return the
		// French entry. The bibliographic code goes in first, then the alpha3T code, then the
		// two-letter code. If two rows share a key, the row defined later replaces the earlier one
		// in the map without any error.
		langMap.put(alpha3BCode, language);
		// Because the local is tested, a row such as "aar" with no second three-letter code adds
		// one three-letter key instead of putting "aar" a second time.
		if (alpha3TCode != null)
		{
			langMap.put(alpha3TCode, language);
		}
		// Two-letter and three-letter codes share one map. In this table every two-letter code has
		// two characters and every three-letter code has three, so the two kinds cannot overwrite
		// each other.
		if (alpha2Code != null)
		{
			// Putting this key last makes no difference to lookups, because every key of a row
			// points at the same instance.
			langMap.put(alpha2Code, language);
		}
		// The set entry comes from toString, which returns getCode. Changing toString therefore
		// also changes the contents of codeSet. For the row "ace", which has no other codes, the
		// entry is "ace". For "ger"/"deu"/"de" it is "de".
		String code = language.toString();
		// Rows whose preferred code is mul, und or zxx are kept out of the public code set. They
		// are still registered in langMap, so valueOf keeps returning them.
		if (!code.equals("mul") && !code.equals("und") && !code.equals("zxx"))
		{
			// The same value as the code checked above. The TreeSet ignores the add when the code
			// is already present.
			codeSet.add(language.toString());
		}
	}

}
