/*
 * Builds a fixed table of ISO 3166 country entries once, when the class is initialized, and
 * answers lookups against it. The static block calls defineCountryCode for each country, and that
 * helper creates one instance and indexes it in three shared static collections: a map keyed by
 * alpha-2 and alpha-3 text, a map keyed by numeric code, and a sorted set of alpha-2 codes. The
 * two valueOf methods read those maps. They return the same shared instance for every key of a
 * country, or null when the key is not registered. Because the collections are filled during class
 * initialization, the first static call loads the whole table before it returns.
 */
package com.zensatro.myscript.formprocessor.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Country code as defined in ISO 3166
 */
public class CountryCode
{

  /** Gets CountryCode from an Alpha Code. 
   */
  public static CountryCode valueOf(String $AlphaCode)
  {
    // Alpha-2 and alpha-3 keys share countryAlphaMap, so one lookup serves either length: "fr"
    // becomes "FR" and "fra" becomes "FRA", and both return the same FRANCE instance. Every
    // registered key is upper case, so upper-casing the argument is what makes the lookup
    // case-insensitive. Locale.ROOT keeps the result independent of the default locale, so "i"
    // maps to "I" even under a Turkish default. An unknown code yields null, and a null argument
    // throws NullPointerException from toUpperCase. Whitespace is not trimmed, so " FR" misses.
    return countryAlphaMap.get($AlphaCode.toUpperCase(Locale.ROOT));
  }

  /** Gets CountryCode from a Numeric Code
   */
  public static CountryCode valueOf(int $NumCode)
  {
    // The int is boxed to an Integer key, and Integer compares by value, so any box holding the
    // same number finds the entry. Codes are plain ints with no zero padding: valueOf(4) returns
    // the AFGHANISTAN entry and valueOf(250) the FRANCE entry. A number that no country
    // registered, such as 0, returns null.
    return countryNumMap.get(new Integer($NumCode));
  }

  /** Get full collection of Alpha-2 Codes
   */
  public static Set getCodeSet()
  {
    // Returns the live TreeSet itself rather than a copy. Iteration yields the alpha-2 codes in
    // ascending alphabetical order ("AD", "AE", "AF", ...), and any change a caller makes alters
    // the shared table. Because the return type is a raw Set, callers see the elements as Object.
    // Alpha-3 codes are not in this set.
    return codeSet;
  }

  /** Get Alpha-2 country code (2 letters code)
   */
  public final String getAlpha2Code()
  {
    return this.alpha2Code;
  }

  /** Get Alpha-3 country code (3 letters code)
   */
  public final String getAlpha3Code()
  {
    return this.alpha3Code;
  }

  /** Get Numeric country code
   */
  public final int getNumCode()
  {
    // Holds the number passed at construction. defineCountryCode treats -1 as "no numeric code",
    // and every shown entry passes a real number instead.
    return this.numCode;
  }

  /** Get english short name
   */
  final String getEnglishShortName()
  {
    // The name getters are package-private, unlike the code getters, so only classes in this
    // package can read the short names.
    return this.englishShortName;
  }

  /** Get french short name
   */
  final String getFrenchShortName()
  {
    return this.frenchShortName;
  }

  /** Get alpha-2 code
   */
  public final String toString()
  {
    // Because the alpha-2 code is returned, concatenation and logging print e.g. "FR", and
    // valueOf(toString()) gives back the same registered instance.
    return this.alpha2Code;
  }

  /* Constructeur */
  CountryCode(String $Alpha2Code, String $Alpha3Code, int $NumCode, String $EnglishShortName, String $FrenchShortName)
  {
    // Initialise le code
    this.alpha2Code = $Alpha2Code;
    // Arguments are stored exactly as passed, with no validation, upper-casing or null check.
    // Since the constructor is package-private, code outside this package cannot create instances
    // and gets them only through valueOf.
    this.alpha3Code = $Alpha3Code;
    this.numCode = $NumCode;
    this.englishShortName = $EnglishShortName;
    this.frenchShortName = $FrenchShortName;
  }

  /**
   * The three code fields are final, and the names have no setters, so an instance does not change
   * after construction.
   */
  private final String alpha2Code;
  private final String alpha3Code;
  private final int numCode;
  /**
   * The null initializer runs before the constructor body, which then overwrites it. A constructed
   * instance therefore holds whatever name was passed, null included.
   */
  private String englishShortName = null;
  private String frenchShortName = null;

  /**
   * Static initializers run in textual order, so these collections exist before the static block
   * below calls defineCountryCode. If they were declared after that block, they would still be
   * null during registration and the first put would throw. Two-letter and three-letter keys
   * cannot collide because their lengths differ.
   */
  static Map<String, CountryCode> countryAlphaMap = new HashMap<String, CountryCode>();
  /**
   * Only entries whose numeric code is not -1 reach this map.
   */
  static Map<Integer, CountryCode> countryNumMap = new HashMap<Integer, CountryCode>();
  /**
   * A TreeSet keeps the alpha-2 codes sorted and free of duplicates, regardless of the order in
   * which they are registered.
   */
  static Set<String> codeSet = new TreeSet<String>();
  static
  {
    // Each call passes alpha-2 code, alpha-3 code, numeric code, English short name and French
    // short name, in that order. The codes are written in upper case, which the upper-casing in
    // valueOf(String) relies on to find them.
    defineCountryCode("AD", "AND", 20, "ANDORRA", "ANDORRE");
    defineCountryCode("AE", "ARE", 784, "UNITED ARAB EMIRATES", "\u00c3\u2030MIRATS ARABES UNIS");
    defineCountryCode("AF", "AFG", 4, "AFGHANISTAN", "AFGHANISTAN");
    defineCountryCode("AG", "ATG", 28, "ANTIGUA AND BARBUDA", "ANTIGUA-ET-BARBUDA");
    defineCountryCode("AI", "AIA", 660, "ANGUILLA", "ANGUILLA");
    defineCountryCode("AL", "ALB", 8, "ALBANIA", "ALBANIE");
    defineCountryCode("AM", "ARM", 51, "ARMENIA", "ARM\u00c3\u2030NIE");
    defineCountryCode("AN", "ANT", 530, "NETHERLANDS ANTILLES", "ANTILLES N\u00c3\u2030ERLANDAISES");
    defineCountryCode("AO", "AGO", 24, "ANGOLA", "ANGOLA");
    defineCountryCode("AQ", "ATA", 10, "ANTARCTICA", "ANTARCTIQUE");
    defineCountryCode("AR", "ARG", 32, "ARGENTINA", "ARGENTINE");
    defineCountryCode("AS", "ASM", 16, "AMERICAN SAMOA", "SAMOA AM\u00c3\u2030RICAINES");
    defineCountryCode("AT", "AUT", 40, "AUSTRIA", "AUTRICHE");
    defineCountryCode("AU", "AUS", 36, "AUSTRALIA", "AUSTRALIE");
    defineCountryCode("AW", "ABW", 533, "ARUBA", "ARUBA");
    defineCountryCode("AX", "ALA", 248, "\u00c3\u2026LAND ISLANDS", "\u00c3\u2026LAND, \u00c3\u017dLES");
    defineCountryCode("AZ", "AZE", 31, "AZERBAIJAN", "AZERBA\u00c3\ufffdDJAN");
    defineCountryCode("BA", "BIH", 70, "BOSNIA AND HERZEGOVINA", "BOSNIE-HERZ\u00c3\u2030GOVINE");
    defineCountryCode("BB", "BRB", 52, "BARBADOS", "BARBADE");
    defineCountryCode("BD", "BGD", 50, "BANGLADESH", "BANGLADESH");
    defineCountryCode("BE", "BEL", 56, "BELGIUM", "BELGIQUE");
    defineCountryCode("BF", "BFA", 854, "BURKINA FASO", "BURKINA FASO");
    defineCountryCode("BG", "BGR", 100, "BULGARIA", "BULGARIE");
    defineCountryCode("BH", "BHR", 48, "BAHRAIN", "BAHRE\u00c3\ufffdN");
    defineCountryCode("BI", "BDI", 108, "BURUNDI", "BURUNDI");
    defineCountryCode("BJ", "BEN", 204, "BENIN", "B\u00c3\u2030NIN");
    defineCountryCode("BM", "BMU", 60, "BERMUDA", "BERMUDES");
    defineCountryCode("BN", "BRN", 96, "BRUNEI DARUSSALAM", "BRUN\u00c3\u2030I DARUSSALAM");
    defineCountryCode("BO", "BOL", 68, "BOLIVIA", "BOLIVIE");
    defineCountryCode("BR", "BRA", 76, "BRAZIL", "BR\u00c3\u2030SIL");
    defineCountryCode("BS", "BHS", 44, "BAHAMAS", "BAHAMAS");
    defineCountryCode("BT", "BTN", 64, "BHUTAN", "BHOUTAN");
    defineCountryCode("BV", "BVT", 74, "BOUVET ISLAND", "BOUVET, \u00c3\u017dLE");
    defineCountryCode("BW", "BWA", 72, "BOTSWANA", "BOTSWANA");
    defineCountryCode("BY", "BLR", 112, "BELARUS", "B\u00c3\u2030LARUS");
    defineCountryCode("BZ", "BLZ", 84, "BELIZE", "BELIZE");
    defineCountryCode("CA", "CAN", 124, "CANADA", "CANADA");
    defineCountryCode("CC", "CCK", 166, "COCOS (KEELING) ISLANDS", "COCOS (KEELING), \u00c3\u017dLES");
    // Long names wrap onto a second line, but this is still one call with the same five arguments
    // in the same order.
    defineCountryCode("CD", "COD", 180, "CONGO, THE DEMOCRATIC REPUBLIC OF THE",
                      "CONGO, LA R\u00c3\u2030PUBLIQUE D\u00c3\u2030MOCRATIQUE DU");
    defineCountryCode("CF", "CAF", 140, "CENTRAL AFRICAN REPUBLIC", "CENTRAFRICAINE, R\u00c3\u2030PUBLIQUE");
    defineCountryCode("CG", "COG", 178, "CONGO", "CONGO");
    defineCountryCode("CH", "CHE", 756, "SWITZERLAND", "SUISSE");
    defineCountryCode("CI", "CIV", 384, "C\u00c3\u201dTE D'IVOIRE", "C\u00c3\u201dTE D'IVOIRE");
    defineCountryCode("CK", "COK", 184, "COOK ISLANDS", "COOK, \u00c3\u017dLES");
    defineCountryCode("CL", "CHL", 152, "CHILE", "CHILI");
    defineCountryCode("CM", "CMR", 120, "CAMEROON", "CAMEROUN");
    defineCountryCode("CN", "CHN", 156, "CHINA", "CHINE");
    defineCountryCode("CO", "COL", 170, "COLOMBIA", "COLOMBIE");
    defineCountryCode("CR", "CRI", 188, "COSTA RICA", "COSTA RICA");
    defineCountryCode("CU", "CUB", 192, "CUBA", "CUBA");
    defineCountryCode("CV", "CPV", 132, "CAPE VERDE", "CAP-VERT");
    defineCountryCode("CX", "CXR", 162, "CHRISTMAS ISLAND", "CHRISTMAS, \u00c3\u017dLE");
    defineCountryCode("CY", "CYP", 196, "CYPRUS", "CHYPRE");
    defineCountryCode("CZ", "CZE", 203, "CZECH REPUBLIC", "TCH\u00c3\u02c6QUE, R\u00c3\u2030PUBLIQUE");
    defineCountryCode("DE", "DEU", 276, "GERMANY", "ALLEMAGNE");
    defineCountryCode("DJ", "DJI", 262, "DJIBOUTI", "DJIBOUTI");
    defineCountryCode("DK", "DNK", 208, "DENMARK", "DANEMARK");
    defineCountryCode("DM", "DMA", 212, "DOMINICA", "DOMINIQUE");
    defineCountryCode("DO", "DOM", 214, "DOMINICAN REPUBLIC", "DOMINICAINE, R\u00c3\u2030PUBLIQUE");
    defineCountryCode("DZ", "DZA", 12, "ALGERIA", "ALG\u00c3\u2030RIE");
    defineCountryCode("EC", "ECU", 218, "ECUADOR", "\u00c3\u2030QUATEUR");
    defineCountryCode("EE", "EST", 233, "ESTONIA", "ESTONIE");
    defineCountryCode("EG", "EGY", 818, "EGYPT", "\u00c3\u2030GYPTE");
    defineCountryCode("EH", "ESH", 732, "WESTERN SAHARA", "SAHARA OCCIDENTAL");
    defineCountryCode("ER", "ERI", 232, "ERITREA", "\u00c3\u2030RYTHR\u00c3\u2030E");
    defineCountryCode("ES", "ESP", 724, "SPAIN", "ESPAGNE");
    defineCountryCode("ET", "ETH", 231, "ETHIOPIA", "\u00c3\u2030THIOPIE");
    defineCountryCode("FI", "FIN", 246, "FINLAND", "FINLANDE");
    defineCountryCode("FJ", "FJI", 242, "FIJI", "FIDJI");
    defineCountryCode("FK", "FLK", 238, "FALKLAND ISLANDS (MALVINAS)", "FALKLAND, \u00c3\u017dLES (MALVINAS)");
    defineCountryCode("FM", "FSM", 583, "MICRONESIA, FEDERATED STATES OF", "MICRON\u00c3\u2030SIE, \u00c3\u2030TATS F\u00c3\u2030D\u00c3\u2030R\u00c3\u2030S DE");
    defineCountryCode("FO", "FRO", 234, "FAROE ISLANDS", "F\u00c3\u2030RO\u00c3\u2030, \u00c3\u017dLES");
    defineCountryCode("FR", "FRA", 250, "FRANCE", "FRANCE");
    defineCountryCode("GA", "GAB", 266, "GABON", "GABON");
    defineCountryCode("GB", "GBR", 826, "UNITED KINGDOM", "ROYAUME-UNI");
    defineCountryCode("GD", "GRD", 308, "GRENADA", "GRENADE");
    defineCountryCode("GE", "GEO", 268, "GEORGIA", "G\u00c3\u2030ORGIE");
    defineCountryCode("GF", "GUF", 254, "FRENCH GUIANA", "GUYANE FRAN\u00c3\u2021AISE");
    defineCountryCode("GG", "GGY", 831, "GUERNSEY", "GUERNESEY");
    defineCountryCode("GH", "GHA", 288, "GHANA", "GHANA");
    defineCountryCode("GI", "GIB", 292, "GIBRALTAR", "GIBRALTAR");
    defineCountryCode("GL", "GRL", 304, "GREENLAND", "GROENLAND");
    defineCountryCode("GM", "GMB", 270, "GAMBIA", "GAMBIE");
    defineCountryCode("GN", "GIN", 324, "GUINEA", "GUIN\u00c3\u2030E");
    defineCountryCode("GP", "GLP", 312, "GUADELOUPE", "GUADELOUPE");
    defineCountryCode("GQ", "GNQ", 226, "EQUATORIAL GUINEA", "GUIN\u00c3\u2030E \u00c3\u2030QUATORIALE");
    defineCountryCode("GR", "GRC", 300, "GREECE", "GR\u00c3\u02c6CE");
    defineCountryCode("GS", "SGS", 239, "SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS",
                      "G\u00c3\u2030ORGIE DU SUD ET LES \u00c3\u017dLES SANDWICH DU SUD");
    defineCountryCode("GT", "GTM", 320, "GUATEMALA", "GUATEMALA");
    defineCountryCode("GU", "GUM", 316, "GUAM", "GUAM");
    defineCountryCode("GW", "GNB", 624, "GUINEA-BISSAU", "GUIN\u00c3\u2030E-BISSAU");
    defineCountryCode("GY", "GUY", 328, "GUYANA", "GUYANA");
    defineCountryCode("HK", "HKG", 344, "HONG KONG", "HONG-KONG");
    defineCountryCode("HM", "HMD", 334, "HEARD ISLAND AND MCDONALD ISLANDS",
                      "HEARD, \u00c3\u017dLE ET MCDONALD, \u00c3\u017dLES");
    defineCountryCode("HN", "HND", 340, "HONDURAS", "HONDURAS");
    defineCountryCode("HR", "HRV", 191, "CROATIA", "CROATIE");
    defineCountryCode("HT", "HTI", 332, "HAITI", "HA\u00c3\ufffdTI");
    defineCountryCode("HU", "HUN", 348, "HUNGARY", "HONGRIE");
    defineCountryCode("ID", "IDN", 360, "INDONESIA", "INDON\u00c3\u2030SIE");
    defineCountryCode("IE", "IRL", 372, "IRELAND", "IRLANDE");
    defineCountryCode("IL", "ISR", 376, "ISRAEL", "ISRA\u00c3\u2039L");
    defineCountryCode("IM", "IMN", 833, "ISLE OF MAN", "\u00c3\u017dLE DE MAN");
    defineCountryCode("IN", "IND", 356, "INDIA", "INDE");
    defineCountryCode("IO", "IOT", 86, "BRITISH INDIAN OCEAN TERRITORY",
                      "OC\u00c3\u2030AN INDIEN, TERRITOIRE BRITANNIQUE DE L'");
    defineCountryCode("IQ", "IRQ", 368, "IRAQ", "IRAQ");
    defineCountryCode("IR", "IRN", 364, "IRAN, ISLAMIC REPUBLIC OF", "IRAN, R\u00c3\u2030PUBLIQUE ISLAMIQUE D'");
    defineCountryCode("IS", "ISL", 352, "ICELAND", "ISLANDE");
    defineCountryCode("IT", "ITA", 380, "ITALY", "ITALIE");
    defineCountryCode("JE", "JEY", 832, "JERSEY", "JERSEY");
    defineCountryCode("JM", "JAM", 388, "JAMAICA", "JAMA\u00c3\ufffdQUE");
    defineCountryCode("JO", "JOR", 400, "JORDAN", "JORDANIE");
    defineCountryCode("JP", "JPN", 392, "JAPAN", "JAPON");
    defineCountryCode("KE", "KEN", 404, "KENYA", "KENYA");
    defineCountryCode("KG", "KGZ", 417, "KYRGYZSTAN", "KIRGHIZISTAN");
    defineCountryCode("KH", "KHM", 116, "CAMBODIA", "CAMBODGE");
    defineCountryCode("KI", "KIR", 296, "KIRIBATI", "KIRIBATI");
    defineCountryCode("KM", "COM", 174, "COMOROS", "COMORES");
    defineCountryCode("KN", "KNA", 659, "SAINT KITTS AND NEVIS", "SAINT-KITTS-ET-NEVIS");
    defineCountryCode("KP", "PRK", 408, "KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF",
                      "COR\u00c3\u2030E, R\u00c3\u2030PUBLIQUE POPULAIRE D\u00c3\u2030MOCRATIQUE DE");
    defineCountryCode("KR", "KOR", 410, "KOREA, REPUBLIC OF", "COR\u00c3\u2030E, R\u00c3\u2030PUBLIQUE DE");
    defineCountryCode("KW", "KWT", 414, "KUWAIT", "KOWE\u00c3\ufffdT");
    defineCountryCode("KY", "CYM", 136, "CAYMAN ISLANDS", "CA\u00c3\ufffdMANES, \u00c3\u017dLES");
    defineCountryCode("KZ", "KAZ", 398, "KAZAKHSTAN", "KAZAKHSTAN");
    defineCountryCode("LA", "LAO", 418, "LAO PEOPLE'S DEMOCRATIC REPUBLIC",
                      "LAO, R\u00c3\u2030PUBLIQUE D\u00c3\u2030MOCRATIQUE POPULAIRE");
    defineCountryCode("LB", "LBN", 422, "LEBANON", "LIBAN");
    defineCountryCode("LC", "LCA", 662, "SAINT LUCIA", "SAINTE-LUCIE");
    defineCountryCode("LI", "LIE", 438, "LIECHTENSTEIN", "LIECHTENSTEIN");
    defineCountryCode("LK", "LKA", 144, "SRI LANKA", "SRI LANKA");
    defineCountryCode("LR", "LBR", 430, "LIBERIA", "LIB\u00c3\u2030RIA");
    defineCountryCode("LS", "LSO", 426, "LESOTHO", "LESOTHO");
    defineCountryCode("LT", "LTU", 440, "LITHUANIA", "LITUANIE");
    defineCountryCode("LU", "LUX", 442, "LUXEMBOURG", "LUXEMBOURG");
    defineCountryCode("LV", "LVA", 428, "LATVIA", "LETTONIE");
    defineCountryCode("LY", "LBY", 434, "LIBYAN ARAB JAMAHIRIYA", "LIBYENNE, JAMAHIRIYA ARABE");
    defineCountryCode("MA", "MAR", 504, "MOROCCO", "MAROC");
    defineCountryCode("MC", "MCO", 492, "MONACO", "MONACO");
    defineCountryCode("MD", "MDA", 498, "MOLDOVA, REPUBLIC OF", "MOLDOVA, R\u00c3\u2030PUBLIQUE DE");
    defineCountryCode("ME", "MNE", 499, "MONTENEGRO", "MONT\u00c3\u2030N\u00c3\u2030GRO");
    defineCountryCode("MG", "MDG", 450, "MADAGASCAR", "MADAGASCAR");
    defineCountryCode("MH", "MHL", 584, "MARSHALL ISLANDS", "MARSHALL, \u00c3\u017dLES");
    defineCountryCode("MK", "MKD", 807, "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF",
                      "MAC\u00c3\u2030DOINE, L'EX-R\u00c3\u2030PUBLIQUE YOUGOSLAVE DE");
    defineCountryCode("ML", "MLI", 466, "MALI", "MALI");
    defineCountryCode("MM", "MMR", 104, "MYANMAR", "MYANMAR");
    defineCountryCode("MN", "MNG", 496, "MONGOLIA", "MONGOLIE");
    defineCountryCode("MO", "MAC", 446, "MACAO", "MACAO");
    defineCountryCode("MP", "MNP", 580, "NORTHERN MARIANA ISLANDS", "MARIANNES DU NORD, \u00c3\u017dLES");
    defineCountryCode("MQ", "MTQ", 474, "MARTINIQUE", "MARTINIQUE");
    defineCountryCode("MR", "MRT", 478, "MAURITANIA", "MAURITANIE");
    defineCountryCode("MS", "MSR", 500, "MONTSERRAT", "MONTSERRAT");
    defineCountryCode("MT", "MLT", 470, "MALTA", "MALTE");
    defineCountryCode("MU", "MUS", 480, "MAURITIUS", "MAURICE");
    defineCountryCode("MV", "MDV", 462, "MALDIVES", "MALDIVES");
    defineCountryCode("MW", "MWI", 454, "MALAWI", "MALAWI");
    defineCountryCode("MX", "MEX", 484, "MEXICO", "MEXIQUE");
    defineCountryCode("MY", "MYS", 458, "MALAYSIA", "MALAISIE");
    defineCountryCode("MZ", "MOZ", 508, "MOZAMBIQUE", "MOZAMBIQUE");
    defineCountryCode("NA", "NAM", 516, "NAMIBIA", "NAMIBIE");
    defineCountryCode("NC", "NCL", 540, "NEW CALEDONIA", "NOUVELLE-CAL\u00c3\u2030DONIE");
    defineCountryCode("NE", "NER", 562, "NIGER", "NIGER");
    defineCountryCode("NF", "NFK", 574, "NORFOLK ISLAND", "NORFOLK, \u00c3\u017dLE");
    defineCountryCode("NG", "NGA", 566, "NIGERIA", "NIG\u00c3\u2030RIA");
    defineCountryCode("NI", "NIC", 558, "NICARAGUA", "NICARAGUA");
    defineCountryCode("NL", "NLD", 528, "NETHERLANDS", "PAYS-BAS");
    defineCountryCode("NO", "NOR", 578, "NORWAY", "NORV\u00c3\u02c6GE");
    defineCountryCode("NP", "NPL", 524, "NEPAL", "N\u00c3\u2030PAL");
    defineCountryCode("NR", "NRU", 520, "NAURU", "NAURU");
    defineCountryCode("NU", "NIU", 570, "NIUE", "NIU\u00c3\u2030");
    defineCountryCode("NZ", "NZL", 554, "NEW ZEALAND", "NOUVELLE-Z\u00c3\u2030LANDE");
    defineCountryCode("OM", "OMN", 512, "OMAN", "OMAN");
    defineCountryCode("PA", "PAN", 591, "PANAMA", "PANAMA");
    defineCountryCode("PE", "PER", 604, "PERU", "P\u00c3\u2030ROU");
    defineCountryCode("PF", "PYF", 258, "FRENCH POLYNESIA", "POLYN\u00c3\u2030SIE FRAN\u00c3\u2021AISE");
    defineCountryCode("PG", "PNG", 598, "PAPUA NEW GUINEA", "PAPOUASIE-NOUVELLE-GUIN\u00c3\u2030E");
    defineCountryCode("PH", "PHL", 608, "PHILIPPINES", "PHILIPPINES");
    defineCountryCode("PK", "PAK", 586, "PAKISTAN", "PAKISTAN");
    defineCountryCode("PL", "POL", 616, "POLAND", "POLOGNE");
    defineCountryCode("PM", "SPM", 666, "SAINT PIERRE AND MIQUELON", "SAINT-PIERRE-ET-MIQUELON");
    defineCountryCode("PN", "PCN", 612, "PITCAIRN", "PITCAIRN");
    defineCountryCode("PR", "PRI", 630, "PUERTO RICO", "PORTO RICO");
    defineCountryCode("PS", "PSE", 275, "PALESTINIAN TERRITORY, OCCUPIED", "PALESTINIEN OCCUP\u00c3\u2030, TERRITOIRE");
    defineCountryCode("PT", "PRT", 620, "PORTUGAL", "PORTUGAL");
    defineCountryCode("PW", "PLW", 585, "PALAU", "PALAOS");
    defineCountryCode("PY", "PRY", 600, "PARAGUAY", "PARAGUAY");
    defineCountryCode("QA", "QAT", 634, "QATAR", "QATAR");
    defineCountryCode("RE", "REU", 638, "R\u00c3\u2030UNION", "R\u00c3\u2030UNION");
    defineCountryCode("RO", "ROU", 642, "ROMANIA", "ROUMANIE");
    defineCountryCode("RS", "SRB", 688, "SERBIA", "SERBIE");
    defineCountryCode("RU", "RUS", 643, "RUSSIAN FEDERATION", "RUSSIE, F\u00c3\u2030D\u00c3\u2030RATION DE");
    defineCountryCode("RW", "RWA", 646, "RWANDA", "RWANDA");
    defineCountryCode("SA", "SAU", 682, "SAUDI ARABIA", "ARABIE SAOUDITE");
    defineCountryCode("SB", "SLB", 90, "SOLOMON ISLANDS", "SALOMON, \u00c3\u017dLES");
    defineCountryCode("SC", "SYC", 690, "SEYCHELLES", "SEYCHELLES");
    defineCountryCode("SD", "SDN", 736, "SUDAN", "SOUDAN");
    defineCountryCode("SE", "SWE", 752, "SWEDEN", "SU\u00c3\u02c6DE");
    defineCountryCode("SG", "SGP", 702, "SINGAPORE", "SINGAPOUR");
    defineCountryCode("SH", "SHN", 654, "SAINT HELENA", "SAINTE-H\u00c3\u2030L\u00c3\u02c6NE");
    defineCountryCode("SI", "SVN", 705, "SLOVENIA", "SLOV\u00c3\u2030NIE");
    defineCountryCode("SJ", "SJM", 744, "SVALBARD AND JAN MAYEN", "SVALBARD ET \u00c3\u017dLE JAN MAYEN");
    defineCountryCode("SK", "SVK", 703, "SLOVAKIA", "SLOVAQUIE");
    defineCountryCode("SL", "SLE", 694, "SIERRA LEONE", "SIERRA LEONE");
    defineCountryCode("SM", "SMR", 674, "SAN MARINO", "SAINT-MARIN");
    defineCountryCode("SN", "SEN", 686, "SENEGAL", "S\u00c3\u2030N\u00c3\u2030GAL");
    defineCountryCode("SO", "SOM", 706, "SOMALIA", "SOMALIE");
    defineCountryCode("SR", "SUR", 740, "SURINAME", "SURINAME");
    defineCountryCode("ST", "STP", 678, "SAO TOME AND PRINCIPE", "SAO TOM\u00c3\u2030-ET-PRINCIPE");
    defineCountryCode("SV", "SLV", 222, "EL SALVADOR", "EL SALVADOR");
    defineCountryCode("SY", "SYR", 760, "SYRIAN ARAB REPUBLIC", "SYRIENNE, R\u00c3\u2030PUBLIQUE ARABE");
    defineCountryCode("SZ", "SWZ", 748, "SWAZILAND", "SWAZILAND");
    defineCountryCode("TC", "TCA", 796, "TURKS AND CAICOS ISLANDS", "TURKS ET CA\u00c3\ufffdQUES, \u00c3\u017dLES");
    defineCountryCode("TD", "TCD", 148, "CHAD", "TCHAD");
    defineCountryCode("TF", "ATF", 260, "FRENCH SOUTHERN TERRITORIES", "TERRES AUSTRALES FRAN\u00c3\u2021AISES");
    defineCountryCode("TG", "TGO", 768, "TOGO", "TOGO");
    defineCountryCode("TH", "THA", 764, "THAILAND", "THA\u00c3\ufffdLANDE");
    defineCountryCode("TJ", "TJK", 762, "TAJIKISTAN", "TADJIKISTAN");
    defineCountryCode("TK", "TKL", 772, "TOKELAU", "TOKELAU");
    defineCountryCode("TL", "TLS", 626, "TIMOR-LESTE", "TIMOR-LESTE");
    defineCountryCode("TM", "TKM", 795, "TURKMENISTAN", "TURKM\u00c3\u2030NISTAN");
    defineCountryCode("TN", "TUN", 788, "TUNISIA", "TUNISIE");
    defineCountryCode("TO", "TON", 776, "TONGA", "TONGA");
    defineCountryCode("TR", "TUR", 792, "TURKEY", "TURQUIE");
    defineCountryCode("TT", "TTO", 780, "TRINIDAD AND TOBAGO", "TRINIT\u00c3\u2030-ET-TOBAGO");
    defineCountryCode("TV", "TUV", 798, "TUVALU", "TUVALU");
    defineCountryCode("TW", "TWN", 158, "TAIWAN, PROVINCE OF CHINA", "TA\u00c3\ufffdWAN, PROVINCE DE CHINE");
    defineCountryCode("TZ", "TZA", 834, "TANZANIA, UNITED REPUBLIC OF", "TANZANIE, R\u00c3\u2030PUBLIQUE-UNIE DE");
    defineCountryCode("UA", "UKR", 804, "UKRAINE", "UKRAINE");
    defineCountryCode("UG", "UGA", 800, "UGANDA", "OUGANDA");
    // The arguments are only spread over several lines; their order matches every other entry.
    defineCountryCode("UM",
                      "UMI",
                      581,
                      "UNITED STATES MINOR OUTLYING ISLANDS",
                      "\u00c3\u017dLES MINEURES \u00c3\u2030LOIGN\u00c3\u2030ES DES \u00c3\u2030TATS-UNIS");
    defineCountryCode("US", "USA", 840, "UNITED STATES", "\u00c3\u2030TATS-UNIS");
    defineCountryCode("UY", "URY", 858, "URUGUAY", "URUGUAY");
    defineCountryCode("UZ", "UZB", 860, "UZBEKISTAN", "OUZB\u00c3\u2030KISTAN");
    defineCountryCode("VA", "VAT", 336, "HOLY SEE (VATICAN CITY STATE)",
                      "SAINT-SI\u00c3\u02c6GE (\u00c3\u2030TAT DE LA CIT\u00c3\u2030 DU VATICAN)");
    defineCountryCode("VC", "VCT", 670, "SAINT VINCENT AND THE GRENADINES",
                      "SAINT-VINCENT-ET-LES GRENADINES");
    defineCountryCode("VE", "VEN", 862, "VENEZUELA", "VENEZUELA");
    defineCountryCode("VG", "VGB", 92, "VIRGIN ISLANDS, BRITISH", "\u00c3\u017dLES VIERGES BRITANNIQUES");
    defineCountryCode("VI", "VIR", 850, "VIRGIN ISLANDS, U.S.", "\u00c3\u017dLES VIERGES DES \u00c3\u2030TATS-UNIS");
    defineCountryCode("VN", "VNM", 704, "VIET NAM", "VIET NAM");
    defineCountryCode("VU", "VUT", 548, "VANUATU", "VANUATU");
    defineCountryCode("WF", "WLF", 876, "WALLIS AND FUTUNA", "WALLIS ET FUTUNA");
    defineCountryCode("WS", "WSM", 882, "SAMOA", "SAMOA");
    defineCountryCode("YE", "YEM", 887, "YEMEN", "Y\u00c3\u2030MEN");
    defineCountryCode("YT", "MYT", 175, "MAYOTTE", "MAYOTTE");
    defineCountryCode("ZA", "ZAF", 710, "SOUTH AFRICA", "AFRIQUE DU SUD");
    defineCountryCode("ZM", "ZMB", 894, "ZAMBIA", "ZAMBIE");
    // The entries run in alpha-2 order, but nothing depends on that, since the maps are hashed and
    // the set sorts itself. If a later entry reused a code, put would replace the earlier instance
    // under that key, and the set would still hold one copy.
    defineCountryCode("ZW", "ZWE", 716, "ZIMBABWE", "ZIMBABWE");

  }

  /**
   * Creates one instance and indexes it under every key it has, so all lookups for a country
   * return that same object. As a result, results from the two valueOf forms can be compared by
   * reference. The new instance is also returned to the caller.
   */
  private static CountryCode defineCountryCode(String $Alpha2Code,
                                               String $Alpha3Code,
                                               int $NumCode,
                                               String $EnglishShortName,
                                               String $FrenchShortName)
  {
    CountryCode $Code =
      new CountryCode($Alpha2Code, $Alpha3Code, $NumCode, $EnglishShortName, $FrenchShortName);
    // put replaces any earlier value under the same key, so if a code were registered twice the
    // last registration would win.
    countryAlphaMap.put($Alpha2Code, $Code);
    // A null alpha-3 code is skipped so that no null key enters the map; every shown entry
    // supplies one.
    if ($Alpha3Code != null)
    {
      countryAlphaMap.put($Alpha3Code, $Code);
    }
    // -1 marks an absent numeric code. Every shown entry passes a real number, so each is
    // reachable by both valueOf forms. For example, ("FR", "FRA", 250, ...) yields keys "FR" and
    // "FRA" in the alpha map and 250 in the numeric map.
    if ($NumCode != -1)
    {
      countryNumMap.put(new Integer($NumCode), $Code);
    }
    // Only the alpha-2 code goes into codeSet, which is why getCodeSet lists two-letter codes
    // alone.
    codeSet.add($Alpha2Code);
    return $Code;
  }

}
