/*
 * Holds a fixed table of script codes with an alpha code, numeric code, English and French names,
 * an optional Unicode script name and a date string, and lets callers look scripts up by any of
 * those keys. A static block registers every entry through defineScriptCode once, when the class
 * is initialized, filling two lookup maps and a sorted code set. The public valueOf methods read
 * those maps, and getCodeSet exposes the sorted codes. Instances are created only inside the class
 * and never change afterwards, so the same object comes back from every lookup path.
 */
package com.zensatro.myscript.formprocessor.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * ScriptCode is a class which holds ISO-15924 script codes, names and dates.
 *  
 */

public class ScriptCode {

  /**
   * Four-letter code with its original capitalisation, such as "Latn"; toString returns it
   * unchanged.
   */
  private final String alphaCode;

  /**
   * Numeric code, used as the key of scriptNumMap.
   */
  private final int numCode;

  private final String englishName;

  private final String frenchName;

  /**
   * Null when the table row gives an empty Unicode name, so callers of getUnicodeName must handle
   * null, for example for "Batk".
   */
  private final String uniName;
  
  /**
   * Kept as the raw text from the table; nothing here parses or checks it.
   */
  private final String date;

  /**
   * Lower-cases the argument and looks it up in one map that holds both alpha codes and Unicode
   * names, so "LATN", "latn" and "Latin" all return the Latn entry. Unknown names return null, and
   * a null argument throws NullPointerException from toLowerCase. Lower-casing uses the default
   * locale, the same rule used when the keys were stored.
   */
  public static ScriptCode valueOf(String name) {
    return scriptAlphaMap.get(name.toLowerCase());
  }

  /**
   * Boxes the int so it can be looked up by Integer.equals; for example 215 returns the Latn
   * entry, and a number not in the table returns null.
   */
  public static ScriptCode valueOf(int number) {
    return scriptNumMap.get(new Integer(number));
  }

  /**
   * Returns a read-only view of the alpha codes in TreeSet order, for example "Arab" before
   * "Armn". Each element is a String despite the raw Set type. Because it is a view and not a
   * copy, it shows any later change to codeSet.
   */
  public static final Set getCodeSet() {
    return Collections.unmodifiableSet(codeSet);
  }
  /**
   * @return The alpha code for the script.
   */
  public final String getAlphaCode() {
    return alphaCode;
  }

  /**
   * @return The numeric code for the script.
   */
  public final int getNumCode() {
    return numCode;
  }
  
  /**
   * Package-private, like getFrenchName and getDate, so only code in this package can read these
   * fields.
   */
  final String getEnglishName() {
    return englishName;
  }

  final String getFrenchName() {
    return frenchName;
  }

  /**
   * Returns null for scripts registered with an empty Unicode name.
   */
  public final String getUnicodeName() {
    return uniName;
  }

  final String getDate() {
    return date;
  }

  @Override
  public final String toString() {
    return getAlphaCode();
  }
  /**
   * Private, so defineScriptCode in the static block is the only place instances are made, and
   * every instance is placed in the lookup maps.
   */
  private ScriptCode(String alphaCode, int numCode, String englishName, String frenchName, String uniName, String date) {
    this.alphaCode = alphaCode;
    this.numCode = numCode;
    this.englishName = englishName;
    this.frenchName = frenchName;
    this.uniName = uniName;
    this.date = date;
  }

  /**
   * Keyed by the lower-cased alpha code and, when present, the lower-cased Unicode name. Both
   * kinds of key share one map, so a later put with an equal key replaces the earlier value.
   */
  private static Map<String,ScriptCode> scriptAlphaMap = new HashMap<String,ScriptCode>();

  /**
   * One entry per numeric code; a repeated number would keep only the last script defined with it.
   */
  private static Map<Integer,ScriptCode> scriptNumMap = new HashMap<Integer,ScriptCode>();

  /**
   * TreeSet keeps the codes in String natural order. The field is package-visible and not final,
   * so other code in the package can change what getCodeSet shows.
   */
  static Set<String> codeSet = new TreeSet<String>();
  
  /**
   * Registers one script under every key it can be found by. For defineScriptCode("Latn", 215,
   * ..., "Latin", ...) it adds "latn" and "latin" to scriptAlphaMap, 215 to scriptNumMap and
   * "Latn" to codeSet. The static maps must already exist, which holds only because their
   * declarations appear above the static block.
   */
  private static void defineScriptCode(String alphaCode, int numCode, String englishName, String frenchName, String uniName, String date) {
    // Turns an empty Unicode name into null before the object is built. Without this the stored
    // name would be "" rather than null, and "" would be added as a lookup key.
    if (uniName.equals("")) {
      uniName = null;
    }
    ScriptCode script = new ScriptCode(alphaCode, numCode, englishName, frenchName, uniName, date);
    // Stored lower-case so that valueOf(String), which also lower-cases, matches regardless of the
    // caller's capitalisation.
    scriptAlphaMap.put(alphaCode.toLowerCase(), script);
    scriptNumMap.put(new Integer(numCode), script);
    // Adds the Unicode name as a second key only when there is one. When it lower-cases to the
    // alpha code, as with "Thai", the same key is put twice with the same object and nothing
    // changes.
    if (uniName != null) {
      scriptAlphaMap.put(uniName.toLowerCase(), script);
    }
    // The original capitalisation goes into codeSet, so getCodeSet returns "Latn" and not "latn".
    codeSet.add(alphaCode);
  }

  static {
    // Runs once, during class initialization, after the static map and set fields have been
    // created, because Java runs static initializers in the order they appear in the source.
    // Moving this block above those declarations would make defineScriptCode throw
    // NullPointerException. Each row gives alpha code, number, English name, French name, Unicode
    // name (empty when there is none) and date.
    defineScriptCode("Arab", 160, "Arabic", "arabe", "Arabic", "2004-05-01");
    defineScriptCode("Armn", 230, "Armenian", "arm" + "Ã©" + "nien", "Armenian", "2004-05-01");
    defineScriptCode("Bali", 360, "Balinese", "balinais", "Balinese", "2006-10-10");
    defineScriptCode("Batk", 365, "Batak", "batak", "", "2004-05-01");
    defineScriptCode("Beng", 325, "Bengali", "bengal" + "Ã®", "Bengali", "2004-05-01");
    defineScriptCode("Blis", 550, "Blissymbols", "symboles Bliss", "", "2004-05-01");
    defineScriptCode("Bopo", 285, "Bopomofo", "bopomofo", "Bopomofo", "2004-05-01");
    defineScriptCode("Brah", 300, "Brahmi", "br" + "Ã¢" + "hm" + "Ã®", "", "2004-05-01");
    defineScriptCode("Brai", 570, "Braille", "braille", "Braille", "2004-05-01");
    defineScriptCode("Bugi", 367, "Buginese", "bouguis", "Buginese", "2006-06-21");
    defineScriptCode("Buhd", 372, "Buhid", "bouhide", "Buhid", "2004-05-01");
    defineScriptCode("Cans", 440, "Unified Canadian Aboriginal Syllabics", "syllabaire autochtone canadien unifiÃ©", "Canadian_Aboriginal", "2004-05-29");
    defineScriptCode("Cari", 201, "Carian", "carien", "", "2006-06-21");
    defineScriptCode("Cham", 358, "Cham", "cham (Ä\ufffdam, tcham)", "", "2004-05-01");
    defineScriptCode("Cher", 445, "Cherokee", "tchÃ©rokÃ®", "Cherokee", "2004-05-01");
    defineScriptCode("Cirt", 291, "Cirth", "cirth", "", "2004-05-01");
    defineScriptCode("Copt", 204, "Coptic", "copte", "Coptic", "2006-06-21");
    defineScriptCode("Cprt", 403, "Cypriot", "syllabaire chypriote", "Cypriot", "2004-05-01");
    defineScriptCode("Cyrl", 220, "Cyrillic", "cyrillique", "Cyrillic", "2004-05-01");
    defineScriptCode("Cyrs", 221, "Cyrillic (Old Church Slavonic variant)", "cyrillique (variante slavonne)", "", "2004-05-01");
    defineScriptCode("Deva", 315, "Devanagari (Nagari)", "dÃ©vanÃ¢garÃ®", "Devanagari", "2004-05-01");
    defineScriptCode("Dsrt", 250, "Deseret (Mormon)", "dÃ©seret (mormon)", "Deseret", "2004-05-01");
    defineScriptCode("Egyd", 70, "Egyptian demotic", "dÃ©motique Ã©gyptien", "", "2004-05-01");
    defineScriptCode("Egyh", 60, "Egyptian hieratic", "hiÃ©ratique Ã©gyptien", "", "2004-05-01");
    defineScriptCode("Egyp", 50, "Egyptian hieroglyphs", "hiÃ©roglyphes Ã©gyptiens", "", "2004-05-01");
    defineScriptCode("Ethi", 430, "Ethiopic (GeÊ»ez)", "Ã©thiopien (geÊ»ez, guÃ¨ze)", "Ethiopic", "2004-10-25");
    defineScriptCode("Geor", 240, "Georgian (Mkhedruli)", "gÃ©orgien (mkhÃ©drouli)", "Georgian", "2004-05-29");
    defineScriptCode("Geok", 241, "Khutsuri (Asomtavruli and Nuskhuri)", "khoutsouri (assomtavrouli et nouskhouri)", "", "2006-12-11");
    defineScriptCode("Glag", 225, "Glagolitic", "glagolitique", "Glagolitic", "2006-06-21");
    defineScriptCode("Goth", 206, "Gothic", "gotique", "Gothic", "2004-05-01");
    defineScriptCode("Grek", 200, "Greek", "grec", "Greek", "2004-05-01");
    defineScriptCode("Gujr", 320, "Gujarati", "goudjarÃ¢tÃ® (gujrÃ¢tÃ®)", "Gujarati", "2004-05-01");
    defineScriptCode("Guru", 310, "Gurmukhi", "gourmoukhÃ®", "Gurmukhi", "2004-05-01");
    defineScriptCode("Hang", 286, "Hangul (HangÅ\u00adl, Hangeul)", "hangÃ»l (hangÅ\u00adl, hangeul)", "Hangul", "2004-05-29");
    defineScriptCode("Hani", 500, "Han (Hanzi, Kanji, Hanja)", "idÃ©ogrammes han", "Han", "2004-05-01");
    defineScriptCode("Hano", 371, "Hanunoo (HanunÃ³o)", "hanounÃ³o", "Hanunoo", "2004-05-29");
    defineScriptCode("Hans", 501, "Han (Simplified variant)", "idÃ©ogrammes han (variante simplifiÃ©e)", "", "2004-05-29");
    defineScriptCode("Hant", 502, "Han (Traditional variant)", "idÃ©ogrammes han (variante traditionnelle)", "", "2004-05-29");
    defineScriptCode("Hebr", 125, "Hebrew", "hÃ©breu", "Hebrew", "2004-05-01");
    defineScriptCode("Hira", 410, "Hiragana", "hiragana", "Hiragana", "2004-05-01");
    defineScriptCode("Hmng", 450, "Pahawh Hmong", "pahawh hmong", "", "2004-05-01");
    // This alias entry is found through "hrkt" or "katakana_or_hiragana". It does not replace
    // Kana, whose Unicode name key is "katakana".
    defineScriptCode("Hrkt", 412, "(alias for Hiragana + Katakana)", "(alias pour hiragana + katakana)", "Katakana_Or_Hiragana", "2004-05-01");
    defineScriptCode("Hung", 176, "Old Hungarian", "ancien hongrois", "", "2004-05-01");
    defineScriptCode("Inds", 610, "Indus (Harappan)", "indus", "", "2004-05-01");
    defineScriptCode("Ital", 210, "Old Italic (Etruscan, Oscan, etc.)", "ancien italique (Ã©trusque, osque, etc.)", "Old_Italic", "2004-05-29");
    defineScriptCode("Java", 361, "Javanese", "javanais", "", "2004-05-29");
    defineScriptCode("Jpan", 413, "Japanese (alias for Han + Hiragana + Katakana)", "japonais (alias pour han + hiragana + katakana)", "", "2006-06-21");
    defineScriptCode("Kali", 357, "Kayah Li", "kayah li", "", "2004-05-01");
    defineScriptCode("Kana", 411, "Katakana", "katakana", "Katakana", "2004-05-01");
    defineScriptCode("Khar", 305, "Kharoshthi", "kharochthÃ®", "Kharoshthi", "2006-06-21");
    defineScriptCode("Khmr", 355, "Khmer", "khmer", "Khmer", "2004-05-29");
    defineScriptCode("Knda", 345, "Kannada", "kannara (canara)", "Kannada", "2004-05-29");
    defineScriptCode("Lana", 351, "Lanna", "lanna", "", "2006-07-21");
    defineScriptCode("Laoo", 356, "Lao", "laotien", "Lao", "2004-05-01");
    defineScriptCode("Latf", 217, "Latin (Fraktur variant)", "latin (variante brisÃ©e)", "", "2004-05-01");
    defineScriptCode("Latg", 216, "Latin (Gaelic variant)", "latin (variante gaÃ©lique)", "", "2004-05-01");
    defineScriptCode("Latn", 215, "Latin", "latin", "Latin", "2004-05-01");
    defineScriptCode("Lepc", 335, "Lepcha (RÃ³ng)", "lepcha (rÃ³ng)", "", "2004-05-01");
    defineScriptCode("Limb", 336, "Limbu", "limbou", "Limbu", "2004-05-29");
    defineScriptCode("Lina", 400, "Linear A", "linÃ©aire A", "", "2004-05-01");
    defineScriptCode("Linb", 401, "Linear B", "linÃ©aire B", "Linear_B", "2004-05-29");
    defineScriptCode("Lyci", 202, "Lycian", "lycien", "", "2006-06-21");
    defineScriptCode("Lydi", 116, "Lydian", "lydien", "", "2006-06-21");
    defineScriptCode("Mand", 140, "Mandaean", "mandÃ©en", "", "2004-05-29");
    defineScriptCode("Maya", 90, "Mayan hieroglyphs", "hiÃ©roglyphes mayas", "", "2004-05-01");
    defineScriptCode("Mero", 100, "Meroitic", "mÃ©roÃ¯tique", "", "2004-05-01");
    defineScriptCode("Mlym", 347, "Malayalam", "malayÃ¢lam", "Malayalam", "2004-05-01");
    defineScriptCode("Moon", 218, "Moon (Moon code, Moon script, Moon type)", "Ã©criture Moon", "", "2006-12-11");
    defineScriptCode("Mong", 145, "Mongolian", "mongol", "Mongolian", "2004-05-01");
    defineScriptCode("Mtei", 337, "Meitei Mayek (Meithei, Meetei)", "meitei mayek", "", "2006-12-11");
    defineScriptCode("Mymr", 350, "Myanmar (Burmese)", "birman", "Myanmar", "2004-05-01");
    defineScriptCode("Nkoo", 165, "Nâ€™Ko", "nâ€™ko", "Nko", "2006-10-10");
    defineScriptCode("Ogam", 212, "Ogham", "ogam", "Ogham", "2004-05-01");
    defineScriptCode("Olck", 261, "Ol Chiki (Ol Cemetâ€™, Ol, Santali)", "ol tchiki", "", "2006-06-21");
    defineScriptCode("Orkh", 175, "Orkhon", "orkhon", "", "2004-05-01");
    defineScriptCode("Orya", 327, "Oriya", "oriyÃ¢", "Oriya", "2004-05-01");
    defineScriptCode("Osma", 260, "Osmanya", "osmanais", "Osmanya", "2004-05-01");
    defineScriptCode("Perm", 227, "Old Permic", "ancien permien", "", "2004-05-01");
    defineScriptCode("Phag", 331, "Phags-pa", "â€™phags pa", "Phags_Pa", "2006-10-10");
    defineScriptCode("Phnx", 115, "Phoenician", "phÃ©nicien", "Phoenician", "2006-10-10");
    defineScriptCode("Plrd", 282, "Pollard Phonetic", "phonÃ©tique de Pollard", "", "2004-05-01");
    defineScriptCode("Rjng", 363, "Rejang, Redjang, Kaganga", "redjang", "", "2004-05-01");
    defineScriptCode("Roro", 620, "Rongorongo", "rongorongo", "", "2004-05-01");
    defineScriptCode("Runr", 211, "Runic", "runique", "Runic", "2004-05-01");
    defineScriptCode("Sara", 292, "Sarati", "sarati", "", "2004-05-29");
    defineScriptCode("Saur", 344, "Saurashtra", "saurachtra", "", "2006-06-21");
    defineScriptCode("Sgnw", 95, "SignWriting", "SignÃ‰criture, SignWriting", "", "2006-10-10");
    defineScriptCode("Shaw", 281, "Shavian (Shaw)", "shavien (Shaw)", "Shavian", "2004-05-01");
    defineScriptCode("Sinh", 348, "Sinhala", "singhalais", "Sinhala", "2004-05-01");
    defineScriptCode("Sund", 362, "Sundanese", "sundanais", "", "2006-06-21");
    defineScriptCode("Sylo", 316, "Syloti Nagri", "sylotÃ® nÃ¢grÃ®", "Syloti_Nagri", "2006-06-21");
    defineScriptCode("Syrc", 135, "Syriac", "syriaque", "Syriac", "2004-05-01");
    defineScriptCode("Syre", 138, "Syriac (Estrangelo variant)", "syriaque (variante estranghÃ©lo)", "", "2004-05-01");
    defineScriptCode("Syrj", 137, "Syriac (Western variant)", "syriaque (variante occidentale)", "", "2004-05-01");
    defineScriptCode("Syrn", 136, "Syriac (Eastern variant)", "syriaque (variante orientale)", "", "2004-05-01");
    defineScriptCode("Tagb", 373, "Tagbanwa", "tagbanoua", "Tagbanwa", "2004-05-01");
    defineScriptCode("Tale", 353, "Tai Le", "taÃ¯-le", "Tai_Le", "2004-10-25");
    defineScriptCode("Talu", 354, "New Tai Lue", "nouveau taÃ¯-lue", "New_Tai_Lue", "2006-06-21");
    defineScriptCode("Taml", 346, "Tamil", "tamoul", "Tamil", "2004-05-01");
    defineScriptCode("Telu", 340, "Telugu", "tÃ©lougou", "Telugu", "2004-05-01");
    defineScriptCode("Teng", 290, "Tengwar", "tengwar", "", "2004-05-01");
    defineScriptCode("Tfng", 120, "Tifinagh (Berber)", "tifinagh (berbÃ¨re)", "Tifinagh", "2006-06-21");
    defineScriptCode("Tglg", 370, "Tagalog", "tagal", "Tagalog", "2004-05-01");
    defineScriptCode("Thaa", 170, "Thaana", "thÃ¢na", "Thaana", "2004-05-01");
    defineScriptCode("Thai", 352, "Thai", "thaÃ¯", "Thai", "2004-05-01");
    defineScriptCode("Tibt", 330, "Tibetan", "tibÃ©tain", "Tibetan", "2004-05-01");
    defineScriptCode("Ugar", 40, "Ugaritic", "ougaritique", "Ugaritic", "2004-05-01");
    defineScriptCode("Vaii", 470, "Vai", "vaÃ¯", "", "2004-05-01");
    defineScriptCode("Visp", 280, "Visible Speech", "parole visible", "", "2004-05-01");
    defineScriptCode("Xpeo", 30, "Old Persian", "cunÃ©iforme persÃ©politain", "Old_Persian", "2006-06-21");
    defineScriptCode("Xsux", 20, "Cuneiform, Sumero-Akkadian", "cunÃ©iforme sumÃ©ro-akkadien", "Cuneiform", "2006-10-10");
    // Last row. Any new script must be added inside this block so that it is registered before the
    // first lookup.
    defineScriptCode("Yiii", 460, "Yi", "yi", "Yi", "2004-05-01");
  }
}
