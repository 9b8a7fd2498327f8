package com.zensatro.myscript.formprocessor.form;

import com.zensatro.myscript.formprocessor.common.LanguageTag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Language extends FormElement {

	public static final String TAG_NAME = "language";

	/**
	 * Letters first, then hyphen- or underscore-separated parts of up to 8 letters or digits.
	 * "en", "en_US" and "zh-Hant-TW" match; "1en" and "en-" do not.
	 */
	public static final String NAME_SYNTAX = "[a-zA-Z]{1,8}([-_][a-zA-Z0-9]{1,8})*";

	Language(FormDocument document, Element element) {
		super(document, element);
		// The name is read once here, so later edits to the DOM attribute do not change getName.
		this.languageTag = LanguageTag.valueOf(element.getAttribute("name"));
	}

	/**
	 * This object has no document or element, so it is never cached and setName changes only the
	 * tag.
	 */
	Language(LanguageTag tag) {
		super(null, null);
		this.languageTag = tag;
	}

	/**
	 * Creates a new {@code Language} element within the specified document.
	 * @param document The document to use as owner.
	 * @param name The name of the language.
	 * @return The {@code Language} object created.
	 * @throws IllegalArgumentException If {@code name} fails to match {@code NAME_SYNTAX}.
	 */
	public static final Language create(FormDocument document, String name)
			throws IllegalArgumentException {
		// A null name throws NullPointerException from matches.
		if (!name.matches(NAME_SYNTAX)) {
			throw new IllegalArgumentException("invalid name: syntax error");
		}

		Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
		element.setAttribute("name", name);

		return new Language(document, element);
	}

	/**
	 * Creates a detached {@code Language} element.
	 * @param name The name of the language.
	 * @return A new {@code Language} element.
	 * @throws IllegalArgumentException If {@code name} fails to match {@code NAME_SYNTAX}.
	 */
	public static final Language create(String name)
			throws IllegalArgumentException {

		if (!name.matches(NAME_SYNTAX)) {
			throw new IllegalArgumentException("invalid name: syntax error");
		}

		return new Language(LanguageTag.valueOf(name));
	}

	/**
	 * Gets the name of the language.
	 * @return The name of the language.
	 */
	public final LanguageTag getName() {
		return languageTag;
	}

	/**
	 * Sets the name of the language.
	 * @param name The name of the language.
	 */
	public final void setName(LanguageTag name)
			throws IllegalArgumentException {
		if (element != null) {
			this.element.setAttribute("name", name.toString());
		}
		languageTag = name;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Language)) {
			return false;
		}
		Language rhs = (Language) obj;
		// Unlike FormElement, equality is by language tag, so Language objects with the same name
		// are equal whether linked or not.
		return languageTag.equals(rhs.languageTag);
	}

	@Override
	public final int hashCode() {
		return languageTag.hashCode();
	}

	public final void unlink() {
		// This only drops the reference; the DOM element stays where it is in its tree.
		element = null;
	}

	public final Element relink(Document document)
			throws IllegalStateException {
		// Only an unlinked object can be relinked. The new element is unattached and the caller
		// must insert it.
		if (element != null) {
			throw new IllegalStateException();
		}
		element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
		element.setAttribute("name", languageTag.toString());
		return element;
	}

	private LanguageTag languageTag;
}
