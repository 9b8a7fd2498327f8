/*
 * Checks LanguageTag parsing: loose spellings and alternative codes come back as one canonical
 * string, and registry data supplies descriptions, replacements, tag types and rejections.
 */
package com.zensatro.myscript.formprocessor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LanguageTagTest {

    @Test
    void readsLanguageTagsAndCodes() {
        // An underscore and a lower-case region are accepted; the canonical form uses a hyphen and
        // an upper-case region, and the region's country code matches the one read from "USA".
        LanguageTag tag = LanguageTag.valueOf("en_us");
        assertEquals("en-US", tag.toString());
        assertEquals("English as used in United States", tag.getDescription());
        assertEquals("Latn", tag.getScriptCode().toString());
        assertEquals(CountryCode.valueOf("USA"), tag.getRegion().getCountryCode());
        // A three-letter language code with a numeric region reads as the same tag as en_us.
        assertEquals("en-US", LanguageTag.valueOf("eng-840").toString());
        assertEquals("fr", LanguageCode.valueOf("fre").toString());
        assertEquals("FR", CountryCode.valueOf(250).toString());
        assertEquals(215, ScriptCode.valueOf("Latin").getNumCode());
    }

    @Test
    void appliesTheRegistryRecords() {
        // Deprecated codes come back as their replacements, in the language position and in the
        // region position alike.
        assertEquals("he", LanguageTag.valueOf("iw").toString());
        assertEquals("en-MM", LanguageTag.valueOf("en-BU").toString());
        assertEquals("Traditional Chinese", LanguageTag.valueOf("zh-Hant").getDescription());
        assertEquals(LanguageTag.Type.GRANDFATHERED, LanguageTag.valueOf("i-default").getType());
        assertEquals("tlh", LanguageTag.valueOf("i-klingon").toString());
        assertEquals("German orthography of 1996", LanguageTag.valueOf("de-1996").getVariants().get(0).getDescription());
        assertEquals(LanguageTag.Type.PRIVATEUSE, LanguageTag.valueOf("x-digits").getType());
        assertEquals("English (Upper case)", LanguageTag.valueOf("en-x-upper").getDescription());
        // "x-upper" yields a description after en, but after it, or standing alone, it is refused,
        // as is the unregistered "qq".
        assertThrows(RuntimeException.class, () -> LanguageTag.valueOf("it-x-upper"));
        assertThrows(RuntimeException.class, () -> LanguageTag.valueOf("x-upper"));
        assertThrows(RuntimeException.class, () -> LanguageTag.valueOf("qq"));
        // With the second argument true, the underscore spelling that the one-argument form
        // accepts raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> LanguageTag.valueOf("en_US", true));
    }
}
