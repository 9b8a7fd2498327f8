package com.zensatro.myscript.formprocessor.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Representation and manipulation of language tag.
 *
 * <p>This class allows to parse and make request on language tags as specified in IETF RFC 5646
 * "Tags for Identifying Languages".</p>
 *
 * <p>Notes:
 * <ul>
 * <li>Support of 'script' and 'region' subtags are limited by the registry supported by this class.</li>
 * <li>Extension description is always null, as this data is not provided by the registry.</li>
 * </ul></p>
 */
public class LanguageTag implements Comparable<Object>
{
    /**
     * Types of language tag.
     * <p>Reflects the three 'type' of language tag scheme supported by this class.</p>
     */
    public enum Type
    {
        /** Standard IETF language tag */
        LANGTAG,
        /** Private use tag */
        PRIVATEUSE,
        /** Grandfathered tag */
        GRANDFATHERED;
    }

    /**
     * Representation of primary language and extended language subtags
     */
    public static final class Language
    {
        /**
         * Returns ISO 639 language code.
         * @return the ISO 639 language code
         */
        public final LanguageCode getPrimaryLanguage()
        {
            return this.lang;
        }

        /**
         * Returns the extended language subtags.
         * @return the extension language subtags or null if not present
         */
        public final String getExtendedLanguage()
        {
            return this.extlang;
        }

        /**
         * Returns the description from registry.
         * @return the description
         */
        public final String getDescription()
        {
            return this.description;
        }

        /**
         * Checks if the language has an implicit script.
         * @return true if the language has an implicit script; false otherwise.
         */
        public final boolean hasImplicitScript()
        {
            return this.suppressScript != null;
        }

        /**
         * Returns the implicit script.
         * @return an implicit script or null if none
         */
        public final ScriptCode getImplicitScript()
        {
            return this.suppressScript;
        }

        /**
         * Returns language.
         * @return the language tag expression
         */
        @Override
        public final String toString()
        {
            return (this.extlang == null) ? this.lang.toString() : this.lang.toString() + "-" + this.extlang;
        }

        /**
         * Builds from a registry entry. The primary language goes through LanguageCode, so
         * toString and getPrimaryLanguage report the LanguageCode form rather than the raw
         * registry subtag. A null extlang gives just the language in toString.
         */
        Language(LanguageSubtagRegistry.Language lang, String extlang, String description)
        {
            this.lang = LanguageCode.valueOf(lang.getSubtag());
            this.extlang = extlang;
            this.description = description;
            if (lang.getSuppressScript() != null)
            {
                this.suppressScript = ScriptCode.valueOf(lang.getSuppressScript());
            }
            else
            {
                this.suppressScript = null;
            }
        }

        private final LanguageCode lang;
        private final String extlang;
        private final String description;
        private final ScriptCode suppressScript;
    }

    /**
     * Script subtag representation.
     */
    public static final class Script
    {
        /**
         * Returns script code.
         * @return the script code
         */
        public final ScriptCode getScriptCode()
        {
            return ScriptCode.valueOf(this.script.getSubtag());
        }

        /**
         * Returns the description from registry.
         * @return the description
         */
        public final String getDescription()
        {
            return this.script.getDescription();
        }

        /**
         * Gets tag expression of the script.
         * @return tag expression as used in language tag
         */
        @Override
        public final String toString()
        {
            return this.script.getSubtag();
        }

        Script(LanguageSubtagRegistry.Script script)
        {
            this.script = script;
        }

        private final LanguageSubtagRegistry.Script script;
    }

    /**
     * Region subtag representation.
     */
    public static final class Region
    {
        /**
         * Returns country code.
         *
         * <p>Note: countries are not the only entities that can be regions. As a consequence, the set of countries
         * codes is limited so a non-supported country code may be returned if the region code does not correspond to
         * a country.</p>
         *
         * @return the country code.
         */
        public final CountryCode getCountryCode()
        {
            return CountryCode.valueOf(this.region.getSubtag());
        }

        /**
         * Returns the description from registry.
         * @return the description or null if there is none
         */
        public final String getDescription()
        {
            return this.region.getDescription();
        }

        /**
         * Gets tag expression of the region.
         * @return tag expression as used in language tag
         */
        @Override
        public final String toString()
        {
            return this.region.getSubtag();
        }

        Region(LanguageSubtagRegistry.Region region)
        {
            this.region = region;
        }

        private final LanguageSubtagRegistry.Region region;
    }

    /**
     * Variant subtag representation.
     */
    public static final class Variant
    {
        /**
         * Returns the description from registry.
         * @return the description
         */
        public final String getDescription()
        {
            return this.variant.getDescription();
        }

        /**
         * Gets tag expression of the variant.
         * @return tag expression as used in language tag
         */
        @Override
        public final String toString()
        {
            return this.variant.getSubtag();
        }

        Variant(LanguageSubtagRegistry.Variant variant)
        {
            this.variant = variant;
        }

        private final LanguageSubtagRegistry.Variant variant;
    }

    /**
     * Extension subtag representation.
     */
    public static final class Extension
    {
        /**
         * Returns the description from registry.
         * @return the description or null if there is none
         */
        public final String getDescription()
        {
            return this.description;
        }

        /**
         * Gets tag expression of the extension.
         * @return tag expression as used in language tag
         */
        @Override
        public final String toString()
        {
            return this.extension;
        }

        Extension(String extension)
        {
            this.extension = extension;
            this.description = null;
        }

        private final String extension;
        private final String description;
    }

    /**
     * Private-use subtag representation.
     */
    public static final class Privateuse
    {
        /**
         * Returns the description from registry.
         * @return the description or null if there is none
         */
        public final String getDescription()
        {
            return this.privateuse.getDescription();
        }

        /**
         * Gets tag expression of the private-use subtag.
         * @return tag expression as used in language tag
         */
        @Override
        public final String toString()
        {
            return this.privateuse.getTag();
        }

        Privateuse(LanguageSubtagRegistry.Privateuse privateuse)
        {
            this.privateuse = privateuse;
        }

        private final LanguageSubtagRegistry.Privateuse privateuse;
    }

    /**
     * Parses a language tag string. This is equivalent to {@link #valueOf(String, boolean)} with false for
     * strictSyntax parameter.
     * @param tag the language tag to parse
     * @return the LanguageTag object corresponding to the language tag passed
     * @throws NullPointerException if tag is null
     * @throws IllegalArgumentException if tag has a syntax error or cannot be parsed (unknown element(s), or invalid
     * order)
     */
    public static final LanguageTag valueOf(String tag)
        throws NullPointerException, IllegalArgumentException
    {
        return valueOf(tag, false);
    }

    /**
     * Parses a language tag string.
     *
     * <p>Language tag syntax can be strict, which is the only syntax allowed by RFC, or more lenient (default,
     * allowing underscores as separators).</p>
     *
     * @param tag the language tag to parse
     * @param strictSyntax whether or not use a strict syntax (not allowing underscores)
     * @return the LanguageTag object corresponding to the language tag passed
     * @throws NullPointerException if tag is null
     * @throws IllegalArgumentException if tag has a syntax error or cannot be parsed (unknown element(s), or invalid
     * order)
     */
    @SuppressWarnings("null")
    public static final LanguageTag valueOf(String tag, boolean strictSyntax)
        throws NullPointerException, IllegalArgumentException
    {
        // Stays null unless a grandfathered entry matches. The catch block at the end uses it to
        // decide whether a parse failure is thrown or yields a GRANDFATHERED tag.
        LanguageSubtagRegistry.Grandfathered grandfathered = null;

        if (tag == null)
        {
            throw new NullPointerException("invalid language tag string, null is not allowed");
        }

        // Check language tag syntax
        // * Strict syntax checking
        if (strictSyntax)
        {
            // The first subtag is 1 to 8 letters and later ones are 1 to 8 letters or digits. An
            // empty string or a trailing separator fails here.
            if (!tag.matches("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*"))
            {
                throw new IllegalArgumentException("language tag syntax error");
            }
        }
        // * Lenient syntax checking
        else
        {
            // Same shape, but '_' is also accepted as separator, e.g. "en_US". It comes out as '-'
            // because toTag always joins with '-'.
            if (!tag.matches("[a-zA-Z]{1,8}([-_][a-zA-Z0-9]{1,8})*"))
            {
                throw new IllegalArgumentException("language tag syntax error");
            }
        }

        // Check if tag matches a grandfathered tag
        // * If this tag is deprecated, and has a preferred value, use it
        grandfathered = languageSubtagRegistry.matchGrandfathered(tag);
        // The whole input is looked up as typed. A match is remembered even when the normal parse
        // below succeeds.
        if (grandfathered != null)
        {
            if (grandfathered.isDeprecated())
            {
                // A deprecated entry is replaced by parsing its preferred value with the default
                // lenient syntax, whatever strictSyntax was.
                return valueOf(grandfathered.getPreferredValue());
            }
            // The registry spelling replaces the input, so the subtags split next come from the
            // registry form.
            tag = grandfathered.getTag();
        }
        // * Else, create the LanguageTag
        LanguageTag languageTag = new LanguageTag(tag.split("[-_]"));

        // Every failure inside is a RuntimeException, so a grandfathered match can still be
        // accepted in the catch block. Subtags are rewritten in place with registry forms while
        // parsing, and toString, equals and hashCode see those forms.
        try
        {
            // Start parsing from the beginning
            int iSubtag = 0;

            // Check for private-use tag
            if (languageTag.subtags[iSubtag].length() == 1)
            {
                // Check for invalid tag (expected: x)
                if (!languageTag.subtags[iSubtag].equals("x"))
                {
                    // A one-character first subtag can only start a private-use tag. The test is
                    // case-sensitive, so only lowercase "x" passes.
                    throw new RuntimeException("invalid language tag: " + tag);
                }

                // Assign type
                languageTag.type = Type.PRIVATEUSE;

                // Check privateuse tag
                LanguageSubtagRegistry.Privateuse privateuse = languageSubtagRegistry.matchPrivateuse(tag);
                // * Unknown privateuse tag
                if (privateuse == null)
                {
                    // The whole tag, including "x", must be a registered private-use entry.
                    throw new RuntimeException("unknown privateuse tag '" + tag + "'");
                }
                // * Tag requiring a prefix
                if (!privateuse.isEntireTag())
                {
                    // Entries that require a prefix cannot stand alone as a tag.
                    throw new RuntimeException("privateuse tag '" + tag + "' requires a prefix");
                }

                // Set language tag subtags
                languageTag.subtags = privateuse.getTag().split("-");

                // Set language tag description
                languageTag.description = privateuse.getDescription();
            }
            else
            {
                // Assign type
                languageTag.type = Type.LANGTAG;

                // Check for primary language subtag
                Matcher matcher = primaryLanguagePattern.matcher(languageTag.subtags[iSubtag]);
                // The pattern groups split by length: group 1 is 2-3 letters, group 2 is 4
                // letters, group 3 is 5-8 letters. Only group 1 is parsed further.
                if (!matcher.matches())
                {
                    throw new RuntimeException("invalid primary language subtag: " + languageTag.subtags[0]);
                }
                if (matcher.group(1) != null)
                {
                    // Primary language subtag is '2*3ALPHA'
                    LanguageSubtagRegistry.Language lang = languageSubtagRegistry.matchLanguage(languageTag.subtags[iSubtag]);
                    // When the registry has no entry, LanguageCode.valueOf is tried and its string
                    // form is looked up again. The subtag is rejected only if both lookups fail.
                    if (lang == null)
                    {
                        // First subtag is not a language but understood as a language by Java
                        LanguageCode languageCode = LanguageCode.valueOf(languageTag.subtags[0]);
                        if (languageCode != null)
                        {
                            lang = languageSubtagRegistry.matchLanguage(languageCode.toString());
                        }
                        if (lang == null)
                        {
                            throw new RuntimeException("unknown primary language subtag: " + languageTag.subtags[0]);
                        }
                    }
                    // Handle deprecated language
                    if (lang.isDeprecated() && (lang.getPreferredValue() != null))
                    {
                        // A deprecated language is swapped for its preferred value before anything
                        // else reads lang.
                        lang = languageSubtagRegistry.matchLanguage(lang.getPreferredValue());
                    }

                    // Handle extlang
                    int extlangFirst = iSubtag;
                    // Steps iSubtag over consecutive 3-letter subtags after the language. On exit
                    // iSubtag is the first subtag not taken as extlang. A value of extlangFirst +
                    // 1 means there were none.
                    for (int i = 0; i < 3; ++i)      // * Note: number of extlangs is limited to 3 in RFC 5646
                    {
                        ++iSubtag;
                        if (iSubtag >= languageTag.subtags.length || !languageTag.subtags[iSubtag].matches("[a-zA-Z]{3}"))
                        {
                            break;
                        }
                    }
                    // Extlangs are accepted only when language plus extlangs matches a
                    // grandfathered entry; otherwise the tag is rejected. A match also sets
                    // grandfathered, so a later failure yields a GRANDFATHERED tag instead of an
                    // exception.
                    if (iSubtag != (extlangFirst + 1))
                    {
                        String extendedTag = toTag(languageTag.subtags, extlangFirst, iSubtag);
                        grandfathered = languageSubtagRegistry.matchGrandfathered(extendedTag);
                        // * Handle grandfathered tags
                        if (grandfathered != null)
                        {
                            // Strips the primary language and its '-' from the registry form, e.g.
                            // "aaa-bbb" becomes "bbb", leaving only the extlang part.
                            extendedTag = grandfathered.getTag();
                            // * Extract extlang part
                            extendedTag = extendedTag.substring(languageTag.subtags[extlangFirst].length() + 1);
                            // * Add this language
                            languageTag.language = new Language(lang, extendedTag, grandfathered.getDescription());
                            languageTag.subtags[extlangFirst] = languageTag.language.getPrimaryLanguage().toString();
                            // * Add extlang subtags
                            String[] extlangs = extendedTag.split("-");
                            for (int i = extlangFirst + 1; i < iSubtag; ++i)
                            {
                                // extlangFirst is always 0 here, so subtag i takes extlang part i
                                // - 1.
                                languageTag.subtags[i] = extlangs[i - 1];
                            }
                        }
                        else
                        {
                            throw new RuntimeException("unrecognized language: " + extendedTag);
                        }
                    }
                    else
                    {
                        // With no extlang, the description comes straight from the registry
                        // language entry.
                        languageTag.language = new Language(lang, null, lang.getDescription());
                        languageTag.subtags[extlangFirst] = languageTag.language.getPrimaryLanguage().toString();
                    }

                    // Check for script
                    if (iSubtag < languageTag.subtags.length && languageTag.subtags[iSubtag].matches("[a-zA-Z]{4}"))
                    {
                        // Only a 4-letter subtag right after the language and extlangs is taken as
                        // script, and it must be registered.
                        LanguageSubtagRegistry.Script script = languageSubtagRegistry.matchScript(languageTag.subtags[iSubtag]);
                        if (script == null)
                        {
                            throw new RuntimeException("unknown script subtag: " + languageTag.subtags[iSubtag]);
                        }
                        languageTag.script = new Script(script);
                        languageTag.subtags[iSubtag] = script.getSubtag();
                        ++iSubtag;
                    }

                    // Check for region
                    if (iSubtag < languageTag.subtags.length)
                    {
                        matcher = regionPattern.matcher(languageTag.subtags[iSubtag]);
                        // Group 1 is a 2-letter code and group 2 a 3-digit code. A subtag matching
                        // neither is left for the variant and extension checks.
                        if (matcher.matches())
                        {
                            LanguageSubtagRegistry.Region region = languageSubtagRegistry.matchRegion(languageTag.subtags[iSubtag]);
                            if (region == null)
                            {
                                // Region is numeric and understood as country code by Java
                                if (matcher.group(2) != null)
                                {
                                    // Group 2 guarantees exactly three digits, so the parse cannot
                                    // fail. For example "250" gives 250, which CountryCode may map
                                    // to a letter code the registry knows.
                                    int numCode = Integer.valueOf(languageTag.subtags[iSubtag]).intValue();
                                    CountryCode countryCode = CountryCode.valueOf(numCode);
                                    if (countryCode != null)
                                    {
                                        region = languageSubtagRegistry.matchRegion(countryCode.toString());
                                    }
                                }
                                if (region == null)
                                {
                                    throw new RuntimeException("unknown region: " + languageTag.subtags[iSubtag]);
                                }
                            }
                            // Handle deprecated region (if there is no preferred value, this is a too complex
                            // deprecation mapping)
                            if (region.isDeprecated() && (region.getPreferredValue() != null))
                            {
                                // Replacement happens only when a preferred value exists. A
                                // deprecated region without one is kept as is.
                                region = languageSubtagRegistry.matchRegion(region.getPreferredValue());
                            }
                            languageTag.region = new Region(region);
                            languageTag.subtags[iSubtag] = region.getSubtag();
                            ++iSubtag;
                        }
                    }

                    // Check redundant tag
                    String description = null;
                    // Looked up on the subtags up to and including the region, before variants. A
                    // redundant entry's description later replaces the composed one.
                    LanguageSubtagRegistry.Redundant redundant = languageSubtagRegistry.matchRedundant(toTag(languageTag.subtags, 0, iSubtag));
                    if (redundant != null)
                    {
                        description = redundant.getDescription();
                    }

                    // Check for variant
                    for (; iSubtag < languageTag.subtags.length; ++iSubtag)
                    {
                        // A variant is 5 to 8 letters or digits, or 4 characters
                        // starting with a digit. The first subtag of another shape ends the
                        // variants.
                        if (!languageTag.subtags[iSubtag].matches("[a-zA-Z0-9]{5,8}|[0-9][a-zA-Z0-9]{3}"))
                        {
                            break;
                        }
                        LanguageSubtagRegistry.Variant variant = languageSubtagRegistry.matchVariant(languageTag.subtags[iSubtag]);
                        if (variant == null)
                        {
                            throw new RuntimeException("unknown variant: " + languageTag.subtags[iSubtag]);
                        }
                        languageTag.variants.add(new Variant(variant));
                        languageTag.subtags[iSubtag] = variant.getSubtag();
                    }

                    // Check for extension
                    while (iSubtag < languageTag.subtags.length)
                    {
                        // An extension starts with any single letter or digit except x. The x
                        // singleton is handled as private use below.
                        if (!languageTag.subtags[iSubtag].matches("[a-wy-zA-WY-Z0-9]"))
                        {
                            break;
                        }
                        // Marks the singleton. The extension string runs from it up to the first
                        // subtag that is not 2 to 8 letters or digits.
                        int singleton = iSubtag++;
                        if (iSubtag < languageTag.subtags.length)
                        {
                            while (languageTag.subtags[iSubtag].matches("[a-zA-Z0-9]{2,8}"))
                            {
                                ++iSubtag;
                                if (iSubtag >= languageTag.subtags.length)
                                {
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // A singleton as the last subtag has nothing after it and is rejected.
                            throw new RuntimeException("invalid language tag: " + tag);
                        }
                        languageTag.extensions.add(new Extension(toTag(languageTag.subtags, singleton, iSubtag)));
                    }

                    // Check for privateuse
                    if (iSubtag < languageTag.subtags.length && languageTag.subtags[iSubtag].matches("[xX]"))
                    {
                        // Extract privateuse
                        int iPrivateuse = iSubtag;
                        // The "x" itself is part of the payload looked up below, e.g. "x-abc".
                        ++iSubtag;
                        if (iSubtag < languageTag.subtags.length)
                        {
                            while (languageTag.subtags[iSubtag].matches("[a-zA-Z0-9]{1,8}"))
                            {
                                ++iSubtag;
                                if (iSubtag >= languageTag.subtags.length)
                                {
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // A bare trailing "x" is rejected.
                            throw new RuntimeException("invalid language tag: " + tag);
                        }

                        String payload = toTag(languageTag.subtags, iPrivateuse, iSubtag);
                        // Check payload
                        LanguageSubtagRegistry.Privateuse privateuse = languageSubtagRegistry.matchPrivateuse(payload);
                        // * Unknown privateuse tag
                        if (privateuse == null)
                        {
                            throw new RuntimeException("unknown privateuse tag '" + payload + "'");
                        }

                        // Check prefix
                        String prefix = toTag(languageTag.subtags, 0, iPrivateuse);
                        // * Invalid prefix
                        if (!privateuse.matchesPrefix(prefix))
                        {
                            // Everything before "x" must be a prefix that the registry entry
                            // allows.
                            throw new RuntimeException("invalid prefix '" + prefix + "' privateuse tag '" + payload + "'");
                        }

                        // Create privateuse
                        languageTag.privateuse = new Privateuse(privateuse);
                    }

                    // Check that everything was parsed
                    if (iSubtag < languageTag.subtags.length)
                    {
                        // Any leftover subtag, e.g. one of no recognized shape, is rejected.
                        throw new RuntimeException("invalid language tag: " + tag);
                    }

                    // Set language tag description
                    if (description != null)
                    {
                        // Only a redundant match stores a description here. Otherwise it stays
                        // null and getDescription composes it on each call.
                        StringBuilder desc = new StringBuilder();
                        desc.append(description);
                        if (languageTag.privateuse != null)
                        {
                            desc.append(" (");
                            desc.append(languageTag.privateuse.getDescription());
                            desc.append(')');
                        }
                        languageTag.description = desc.toString();
                    }
                }
                else
                {
                    // Primary language subtag is '4ALPHA'
                    if (matcher.group(2) != null)
                    {
                        throw new RuntimeException("primary language subtag of type '4ALPHA' is not yet supported");
                    }
                    // Primary language subtag is '5*8ALPHA'
                    else
                    {
                        throw new RuntimeException("primary language subtag of type '5*8ALPHA' is not yet supported");
                    }
                }
            }
        }
        catch (RuntimeException exception)
        {
            // Any failure after a grandfathered match is accepted. The tag keeps its split
            // registry subtags and takes the entry's description. Without a match the exception
            // propagates unchanged.
            if (grandfathered == null)
            {
                throw exception;
            }
            languageTag.type = Type.GRANDFATHERED;
            languageTag.description = grandfathered.getDescription();
        }

        return languageTag;
    }

    /**
     * Gets the tag type.
     * @return the tag type
     */
    public final Type getType()
    {
        return this.type;
    }

    /**
     * Gets the language of this tag. Same as {@link #getPrimaryLanguage()}, but it also returns extended language
     * subtags (and the script too if it is implicit).
     * @return the parts of the language tag corresponding to language
     */
    public final Language getLanguage()
    {
        return this.language;
    }

    /**
     * Gets the script of this tag.
     * @return the parts of the language tag corresponding to script or null if there is none
     */
    public final Script getScript()
    {
        return this.script;
    }

    /**
     * Gets the region of this tag.
     * @return the part of the language tag corresponding to region or null if absent
     */
    public final Region getRegion()
    {
        return this.region;
    }

    /**
     * Gets the variants of this tag.
     * @return the parts of language tag corresponding to variants (empty if absent)
     */
    public final List<Variant> getVariants()
    {
        return Collections.unmodifiableList(this.variants);
    }

    /**
     * Gets the extensions of this tag.
     * @return the parts of language tag corresponding to extensions (empty if absent)
     */
    public final List<Extension> getExtensions()
    {
        return Collections.unmodifiableList(this.extensions);
    }

    /**
     * Gets the private-use subtag of this tag.
     * @return the parts of language tag corresponding to the private-use subtag or null if absent
     */
    public final Privateuse getPrivateuse()
    {
        return this.privateuse;
    }

    /**
     * Gets the primary language subtag code.
     * @return primary language subtag code
     */
    public final LanguageCode getPrimaryLanguage()
    {
        return (this.language != null) ? this.language.getPrimaryLanguage() : null;
    }

    /**
     * Gets the (script) code represented by this language tag.
     * @return the script code of the language tag
     */
    public final ScriptCode getScriptCode()
    {
        // An explicit script wins; otherwise the language's implicit script is used, if it has
        // one.
        if (this.script != null)
        {
            return getScript().getScriptCode();
        }
        if ((this.language != null) && (this.language.hasImplicitScript()))
        {
            return this.language.getImplicitScript();
        }
        return null;
    }

    /**
     * Gets number of subtags.
     * @return number of subtags in language tag
     */
    public final int getSubtagCount()
    {
        return this.subtags.length;
    }

    /**
     * Gets a subtag.
     * @param index Index of the subtag to get (from 0 for language subtag to {@link #getSubtagCount()} - 1 for last
     * used subtag). Note index may be greater than zero even if primary language is absent (e.g. for 'x' tags).
     * @return the subtag
     * @throws IndexOutOfBoundsException if index is invalid
     */
    public final String getSubtag(int index)
        throws IndexOutOfBoundsException
    {
        return this.subtags[index];
    }

    /**
     * Gets the description of this tag.
     * @return the description or null if there is none
     */
    public final String getDescription()
    {
        // Composed on each call unless parsing stored a description. Private-use and grandfathered
        // tags without a stored one return null.
        if (this.description == null)
        {
            if (this.type != Type.LANGTAG)
            {
                return null;
            }

            StringBuilder description = new StringBuilder();
            description.append(this.language.getDescription());
            if (this.script != null)
            {
                description.append(" in ");
                description.append(this.script.getDescription());
                description.append(" script");
            }
            if (this.region != null)
            {
                description.append(" as used in ");
                String regionDescription = this.region.getDescription();
                // Only the part before the first comma is kept, e.g. "A, B" gives "A".
                int index = regionDescription.indexOf(',');
                if (index != -1)
                {
                    regionDescription = regionDescription.substring(0, index);
                }
                description.append(regionDescription);
            }
            if (this.privateuse != null)
            {
                description.append(" (");
                description.append(this.privateuse.getDescription());
                description.append(')');
            }
            return description.toString();
        }
        return this.description;
    }

    /**
     * Returns the expression of this language tag.
     * @return the language tag expression
     */
    public final String toString()
    {
        // Joins the rewritten subtags with '-', so lenient input "en_US" prints as "en-US".
        return LanguageTag.toTag(this.subtags, 0, this.subtags.length);
    }

    /**
     * Tests equality between two LanguageTag instances.
     *
     * Equality between two LanguageTag objects is based on the language tag expression comparison.
     *
     * @return true if the other object is equal to this LanguageTag instance, false otherwise
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof LanguageTag))
        {
            return false;
        }
        // Compares the rendered rewritten subtags, so inputs that differ only in separator are
        // equal.
        return this.toString().equals(obj.toString());
    }

    /**
     * Compares this LanguageTag instance with the specified one to determine which one comes first in alphabetical
     * order.
     * @param obj the object to be compared to current LanguageTag instance
     * @return a negative value if current LanguageTag object comes first in alphabetical order, a positive value if
     * LanguageTag passed as an argument comes first in dictionary order, and zero if both LanguageTag objects are
     * equal
     */
    public final int compareTo(Object obj)
    {
        // Throws ClassCastException for a non-LanguageTag and NullPointerException for null.
        return this.toString().compareTo(((LanguageTag)obj).toString());
    }

    /**
   	 * Returns the hash code of such a LanguageTag instance.
     * @return the hash code value of the LanguageTag instance.
   	 */
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Derived only from toString, matching equals.
        result = prime * result + this.toString().hashCode();
        return result;
    }

    /**
     * Non public constructor
     */
    private LanguageTag(String[] subtags)
    {
        // The array is kept, not copied, and the parse rewrites it.
        this.subtags = subtags;
        this.type = null;
        this.language = null;
        this.script = null;
        this.region = null;
        this.variants = new ArrayList<Variant>();
        this.extensions = new ArrayList<Extension>();
        this.privateuse = null;
        this.description = null;
    }

    private String[] subtags;
    private Type type;
    private Language language;
    private Script script;
    private Region region;
    private List<Variant> variants;
    private List<Extension> extensions;
    private Privateuse privateuse;
    private String description;

    private static final Pattern primaryLanguagePattern = Pattern.compile("([a-zA-Z]{2,3})|([a-zA-Z]{4})|([a-zA-Z]{5,8})");
    private static final Pattern regionPattern = Pattern.compile("([a-zA-Z]{2})|([0-9]{3})");
    /**
     * One registry instance is shared by all parses.
     */
    private static final LanguageSubtagRegistry languageSubtagRegistry = new LanguageSubtagRegistry(true);

    /**
     * Joins subtags[i] through subtags[j - 1] with '-', e.g. {"en","Latn","US"}, 0, 2 gives
     * "en-Latn". subtags[i] is always appended, so i must be a valid index even when j <= i.
     */
    private static final String toTag(String[] subtags, int i, int j)
    {
        StringBuilder result = new StringBuilder();
        result.append(subtags[i]);
        for (int k = i + 1; k < j; ++k)
        {
            result.append('-');
            result.append(subtags[k]);
        }
        return result.toString();
    }
}
