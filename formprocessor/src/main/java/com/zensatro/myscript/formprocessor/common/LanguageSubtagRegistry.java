package com.zensatro.myscript.formprocessor.common;

import com.zensatro.myscript.util.text.TextReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a Language Subtag Registry.<br/>
 * This object can be loaded using {@link #parse(InputStream)}, then queried.
 */
final class LanguageSubtagRegistry {

    // *** Classes that store the record values
    public static final class Language {

        /**
         * Constructs a new language instance with a given subtag
         */
        Language(String subtag) {
            this.subtag = subtag;
        }

        /**
         * Gets the subtag value of this Language
         */
        public final String getSubtag() {
            return subtag;
        }

        /**
         * Gets the main Description of this Language
         */
        public final String getDescription() {
            // Returns the first Description line in file order, or null when the record had none.
            // Later Description lines are kept but not exposed.
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        /**
         * Gets a Suppress-Script value of this Language
         */
        public final String getSuppressScript() {
            return suppressScript;
        }

        /**
         * Tells whether this Language is deprecated
         */
        public final boolean isDeprecated() {
            return deprecated;
        }

        /**
         * Gets the Preferred-Value of this Language
         */
        public final String getPreferredValue() {
            return preferredValue;
        }

        /**
         * Holds every Description line of the record, in the order they were read.
         */
        private final List<String> description = new ArrayList<String>();
        private final String subtag;
        private String suppressScript = null;
        private boolean deprecated = false;
        private String preferredValue = null;
    }

    public static final class Script {

        /**
         * Constructs a new Script instance with a given subtag
         */
        Script(String subTag) {
            this.subtag = subTag;
        }

        /**
         * Gets the subtag value of this Script
         */
        public final String getSubtag() {
            return subtag;
        }

        /**
         * Gets the main Description of this Script
         */
        public final String getDescription() {
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        private final List<String> description = new ArrayList<String>();
        private final String subtag;
    }

    public static final class Region {

        /**
         * Constructs a new instance of Region with a given subtag
         */
        Region(String subtag) {
            this.subtag = subtag;
        }

        /**
         * Gets the subtag value of this Region
         */
        public final String getSubtag() {
            return subtag;
        }

        /**
         * Gets the main description of this Region
         */
        public final String getDescription() {
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        /**
         * Tells whether this Region is deprecated
         */
        public final boolean isDeprecated() {
            return deprecated;
        }

        /**
         * Gets the Preferred-Value for this Region
         */
        public final String getPreferredValue() {
            return preferredValue;
        }

        final List<String> description = new ArrayList<String>();
        final String subtag;
        boolean deprecated = false;
        String preferredValue = null;
    }

    public static final class Variant {

        /** Constructs a new instance of Variant with a given subtag */
        Variant(String subtag) {
            this.subtag = subtag;
        }

        /**
         * Prefixes are stored lowercased so that matchesPrefix ignores case. The TreeSet drops
         * repeated prefixes.
         */
        final void addPrefix(String prefix) {
            prefixes.add(prefix.toLowerCase());
        }

        /**
         * Gets the subtag value of this variant
         */
        public final String getSubtag() {
            return subtag;
        }

        /**
         * Gets the main Description value of this Variant
         */
        public final String getDescription() {
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        /**
         * Tells if the given Prefix is registered for this Variant (case-insensitive exact match)
         * 
         * @param prefix
         *            Prefix value to look for
         */
        public final boolean matchesPrefix(String prefix) {
            // Needs an exact whole-prefix match, for example "de" does not match a stored "de-ch".
            // A null prefix throws NullPointerException.
            return prefixes.contains(prefix.toLowerCase());
        }

        final List<String> description = new ArrayList<String>();
        final Set<String> prefixes = new TreeSet<String>();
        final String subtag;
    }

    public static final class Privateuse {

        Privateuse(String tag) {
            this.tag = tag;
        }

        final void addPrefix(String prefix) {
            prefixes.add(prefix.toLowerCase());
        }

        /**
         * Get the Tag value of this Privateuse
         */
        public final String getTag() {
            return tag;
        }

        /**
         * Gets the main Description of this Privateuse
         */
        public final String getDescription() {
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        /**
         * Tells if the entire Tag is a descriptive tag.<br/>
         * In this case, no Prefix was registered for it
         */
        public final boolean isEntireTag() {
            // True only when the record had no Prefix line.
            return prefixes.isEmpty();
        }

        /**
         * Tells if the given Prefix is registered for this Privateuse (case-insensitive exact match)
         * 
         * @param prefix
         *            Prefix value to look for
         */
        public final boolean matchesPrefix(String prefix) {
            return prefixes.contains(prefix.toLowerCase());
        }

        final List<String> description = new ArrayList<String>();
        final Set<String> prefixes = new TreeSet<String>();
        final String tag;
    }

    public static final class Grandfathered {

        /** Constructs a new Grandfathered instance with given Tag */
        Grandfathered(String tag) {
            this.tag = tag;
        }

        /** Gets the Tag value of this Grandfathered instance*/
        public final String getTag() {
            return this.tag;
        }

        /**
         * Gets the main description of this Grandfathered
         */
        public final String getDescription() {
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        /**
         * Tells whether this Grandfathered instance is deprecated
         */
        public final boolean isDeprecated() {
            return deprecated;
        }

        /**
         * Gets the preferred value of this Grandfathered instance
         */
        public final String getPreferredValue() {
            return preferredValue;
        }

        private final List<String> description = new ArrayList<String>();
        private final String tag;
        private boolean deprecated = false;
        private String preferredValue = null;
    }

    public static final class Redundant {

        /**
         * Constructs a new Redundant instance with a given Tag value
         */
        Redundant(String tag) {
            this.tag = tag;
        }

        /**
         * Gets the Tag value of this Redundant instance
         */
        public final String getTag() {
            return tag;
        }

        /**
         * Gets the main Description of this Redundant instance
         */
        public final String getDescription() {
            if (description.size() == 0) {
                return null;
            }
            return description.get(0);
        }

        final List<String> description = new ArrayList<String>();
        final String tag;
    }

    // *** Public Constructors and Methods for LanguageSubtagRegistry

    /**
     * Constructs a new {@link LanguageSubtagRegistry}. <br/>
     * Not empty if parseInternal is true (i.e. we will try to load the default registry found in SDK resources).
     * 
     * @param parseInternal
     *            Whether to load the default registry stored in this SDK (IANA registry + MyScript additions)
     */
    public LanguageSubtagRegistry(boolean parseInternal) {
        if (parseInternal) {
            try {
                // Order matters: the additions file is parsed second, so any record whose key
                // matches an IANA record replaces it.
                parse(Resources.getURL("language_subtag_registry/iana.txt")); //$NON-NLS-1$
                parse(Resources.getURL("language_subtag_registry/myscriptAdds.txt")); //$NON-NLS-1$
            } catch (IOException e) {
                // Wrapped so the constructor needs no checked exception; a missing or unreadable
                // resource fails construction.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Removes all records from this registry.
     */
    public final void clear() {
        // parse() only adds or replaces records, so clear() is the only way to drop records that
        // were read earlier.
        languages.clear();
        scripts.clear();
        regions.clear();
        variants.clear();
        privateuses.clear();
        grandfathereds.clear();
        redundants.clear();
    }

    /**
     * Reads a Language Subtag Registry and updates this object.
     * 
     * @param url
     *            The URL of the stream to be read.
     */
    public final void parse(URL url) throws IOException {
        InputStream is = url.openStream();
        try {
            // The finally block closes the stream even when parsing throws.
            parse(is);
        } finally {
            is.close();
        }
    }

    /**
     * Reads a Language Subtag Registry and updates this object.
     * 
     * @param inputStream
     *            The stream to be read.
     */
    public final void parse(InputStream inputStream) throws IOException, RuntimeException {
        parse(inputStream, null);
    }

    /**
     * Reads a Language Subtag Registry and updates this object, only if the file is newer than the given date.
     * 
     * @param inputStream
     *            the stream to be read.
     * @param acceptedFileDate
     *            If non-null, the date in the file must be on or after this date, else nothing is imported.
     */
    public final void parse(InputStream inputStream, String acceptedFileDate) throws IOException, RuntimeException {

        // Every loop below treats a null getLineEnding() as meaning the line just read was the
        // last one in the input.
        TextReader reader = new TextReader(inputStream, "US-ASCII");
        for (;;) {
            String l = reader.readLine();
            // Only a File-Date record is compared against acceptedFileDate. If the check fails,
            // any records read before this line stay imported.
            if (l.startsWith("File-Date: ")) {
                String fileDate = l.substring("File-Date: ".length());
                // Plain string comparison, which is chronological only for zero-padded
                // year-month-day values of the same form. A null acceptedFileDate accepts any
                // file.
                if (acceptedFileDate != null && fileDate.compareTo(acceptedFileDate) < 0) {
                    return;
                }
                // Skips the rest of the File-Date record up to its "%%" separator or the end of
                // input.
                do {
                    l = reader.readLine();
                } while (!l.equals("%%") && reader.getLineEnding() != null);
            } else if (l.equals("Type: language")) {
                l = reader.readLine();
                if (!l.startsWith("Subtag: ")) {
                    throw new RuntimeException("parse error");
                }
                Language lr = new Language(l.substring("Subtag: ".length()));
                // Lines matching no known field are skipped, including indented continuation lines
                // and fields such as Added or Scope.
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        lr.description.add(l.substring("Description: ".length()));
                    } else if (l.startsWith("Suppress-Script: ")) {
                        lr.suppressScript = l.substring("Suppress-Script: ".length());
                    } else if (l.startsWith("Deprecated: ")) {
                        lr.deprecated = true;
                    } else if (l.startsWith("Preferred-Value: ")) {
                        // If a field appears twice, the last occurrence wins.
                        lr.preferredValue = l.substring("Preferred-Value: ".length());
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                // Keys are lowercased to match the lowercased lookups. A later record with the
                // same subtag replaces the earlier one, even across several parse calls.
                languages.put(lr.subtag.toLowerCase(), lr);
            } else if (l.equals("Type: script")) {
                l = reader.readLine();
                if (!l.startsWith("Subtag: ")) {
                    throw new RuntimeException("parse error");
                }
                Script sr = new Script(l.substring("Subtag: ".length()));
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        sr.description.add(l.substring("Description: ".length()));
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                scripts.put(sr.subtag.toLowerCase(), sr);
            } else if (l.equals("Type: region")) {
                l = reader.readLine();
                if (!l.startsWith("Subtag: ")) {
                    throw new RuntimeException("parse error");
                }
                Region rr = new Region(l.substring("Subtag: ".length()));
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        rr.description.add(l.substring("Description: ".length()));
                    } else if (l.startsWith("Deprecated: ")) {
                        rr.deprecated = true;
                    } else if (l.startsWith("Preferred-Value: ")) {
                        rr.preferredValue = l.substring("Preferred-Value: ".length());
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                regions.put(rr.subtag.toLowerCase(), rr);
            } else if (l.equals("Type: variant")) {
                l = reader.readLine();
                if (!l.startsWith("Subtag: ")) {
                    throw new RuntimeException("parse error");
                }
                Variant vr = new Variant(l.substring("Subtag: ".length()));
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        vr.description.add(l.substring("Description: ".length()));
                    } else if (l.startsWith("Prefix: ")) {
                        // Every Prefix line is kept, since a variant may carry several.
                        vr.addPrefix(l.substring("Prefix: ".length()));
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                variants.put(vr.subtag.toLowerCase(), vr);
            } else if (l.equals("Type: privateuse")) {
                l = reader.readLine();
                // Privateuse, grandfathered and redundant records are keyed by their full Tag line
                // instead of a Subtag line.
                if (!l.startsWith("Tag: ")) {
                    throw new RuntimeException("parse error");
                }
                Privateuse pr = new Privateuse(l.substring("Tag: ".length()));
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        pr.description.add(l.substring("Description: ".length()));
                    } else if (l.startsWith("Prefix: ")) {
                        pr.addPrefix(l.substring("Prefix: ".length()));
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                privateuses.put(pr.tag.toLowerCase(), pr);
            } else if (l.equals("Type: grandfathered")) {
                l = reader.readLine();
                if (!l.startsWith("Tag: ")) {
                    throw new RuntimeException("parse error");
                }
                Grandfathered gr = new Grandfathered(l.substring("Tag: ".length()));
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        gr.description.add(l.substring("Description: ".length()));
                    } else if (l.startsWith("Deprecated: ")) {
                        gr.deprecated = true;
                    } else if (l.startsWith("Preferred-Value: ")) {
                        gr.preferredValue = l.substring("Preferred-Value: ".length());
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                grandfathereds.put(gr.tag.toLowerCase(), gr);
            } else if (l.equals("Type: redundant")) {
                l = reader.readLine();
                if (!l.startsWith("Tag: ")) {
                    throw new RuntimeException("parse error");
                }
                Redundant rr = new Redundant(l.substring("Tag: ".length()));
                do {
                    l = reader.readLine();
                    if (l.startsWith("Description: ")) {
                        rr.description.add(l.substring("Description: ".length()));
                    }
                } while (!l.equals("%%") && reader.getLineEnding() != null);
                redundants.put(rr.tag.toLowerCase(), rr);
            }

            // Checked after every record or skipped line, so the outer loop stops once the final
            // line has been consumed, including one ending inside a record.
            if (reader.getLineEnding() == null) {
                break;
            }
        }
    }

    /**
     * Looks for a Language matching this subtag.
     * 
     * @param subtag
     *            The subtag value of the queried language.
     * @result The corresponding Language record, or null if none was found.
     */
    public final Language matchLanguage(String subtag) {
        // Lookups lowercase their argument to match the stored keys; a null argument throws
        // NullPointerException.
        return languages.get(subtag.toLowerCase());
    }

    /**
     * Looks for a Script matching this subtag.
     * 
     * @param subtag
     *            The subtag value of the queried script.
     * @result The corresponding Script record, or null if none was found.
     */
    public final Script matchScript(String subtag) {
        return scripts.get(subtag.toLowerCase());
    }

    /**
     * Looks for a Region matching this subtag.
     * 
     * @param subtag
     *            The subtag value of the queried region.
     * @result The corresponding Region record, or null if none was found.
     */
    public final Region matchRegion(String subtag) {
        return regions.get(subtag.toLowerCase());
    }

    /**
     * Looks for a Variant matching this subtag.
     * 
     * @param subtag
     *            The subtag value of the queried variant.
     * @result The corresponding Variant record, or null if none was found.
     */
    public final Variant matchVariant(String subtag) {
        return variants.get(subtag.toLowerCase());
    }

    /**
     * Looks for a Privateuse matching this tag (case-insensitive exact match).
     * 
     * @param tag
     *            The tag value of the queried privateuse.
     * @result The corresponding Privateuse record, or null if none was found.
     */
    public final Privateuse matchPrivateuse(String tag) {
        // Matches the whole tag, not its prefixes; use Privateuse.matchesPrefix for those.
        return privateuses.get(tag.toLowerCase());
    }

    /**
     * Looks for a Grandfathered matching this tag.
     * 
     * @param tag
     *            The tag value of the queried grandfathered.
     * @result The corresponding Grandfathered record, or null if none was found.
     */
    public final Grandfathered matchGrandfathered(String tag) {
        return grandfathereds.get(tag.toLowerCase());
    }

    /**
     * Looks for a Redundant matching this tag.
     * 
     * @param tag
     *            The tag value of the queried redundant.
     * @result The corresponding Redundant record, or null if none was found.
     */
    public final Redundant matchRedundant(String tag) {
        return redundants.get(tag.toLowerCase());
    }

    // *** Member Variables

    private final Map<String, Language> languages = new HashMap<String, Language>();
    private final Map<String, Script> scripts = new HashMap<String, Script>();
    private final Map<String, Region> regions = new HashMap<String, Region>();
    private final Map<String, Variant> variants = new HashMap<String, Variant>();
    private final Map<String, Privateuse> privateuses = new HashMap<String, Privateuse>();
    private final Map<String, Grandfathered> grandfathereds = new HashMap<String, Grandfathered>();
    private final Map<String, Redundant> redundants = new HashMap<String, Redundant>();
}
