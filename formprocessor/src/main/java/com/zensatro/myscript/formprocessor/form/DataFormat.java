package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a field data format. It holds language, character set and
 * content type.
 * 
 */
public class DataFormat extends FormElement {

	/**
	 * Tag name that corresponds to a data format element.
	 */
	public static final String TAG_NAME = "dataFormat";

	private Language language;
	private CharacterSet characterSet;
	private ContentType contentType;

	/**
	 * Wraps an existing DOM element.
	 * 
	 * @param document
	 *          The document this element belongs to.
	 * @param element
	 *          The wrapped DOM element.
	 */
	public DataFormat(FormDocument document, Element element) {
		super(document, element);

		// getElementsByTagName searches every descendant, not only direct children. A part is
		// wrapped only when exactly one element matches; none or several leave the field null.
		NodeList nodes = element.getElementsByTagName("language");
		if (nodes.getLength() == 1) {
			Element languageElement = (Element) nodes.item(0);
			this.language = new Language(document, languageElement);
		} else {
			this.language = null;
		}

		nodes = element.getElementsByTagName("characterSet");
		if (nodes.getLength() == 1) {
			Element characterSetElement = (Element) nodes.item(0);
			this.characterSet = new CharacterSet(document, characterSetElement);
		} else {
			this.characterSet = null;
		}

		nodes = element.getElementsByTagName("contentType");
		if (nodes.getLength() == 1) {
			Element contentTypeElement = (Element) nodes.item(0);
			this.contentType = new ContentType(document, contentTypeElement);
		} else {
			this.contentType = null;
		}
	}

	/**
	 * Convenience initializer.
	 * 
	 * @param language
	 *          The language of the data format.
	 * @param characterSet
	 *          The character set of the data format.
	 * @param contentType
	 *          The content type of the data format.
	 */
	DataFormat(Language language, CharacterSet characterSet, ContentType contentType) {
		// Orphan instance with no document and no DOM element. Setters then change only the
		// fields, and relink must run before it has an element.
		super(null, null);
		this.language = language;
		this.characterSet = characterSet;
		this.contentType = contentType;
	}

	/**
	 * Creates a data format element for the given document.
	 * 
	 * @param document
	 *          The document to create the data format with, null is not allowed.
	 * @param language
	 *          The language or null.
	 * @param characterSet
	 *          The character set or null.
	 * @param contentType
	 *          The content type or null.
	 * @return the created data format object.
	 * 
	 * @throws NullPointerException
	 *           if the given document is null.
	 */
	public static final DataFormat create(FormDocument document, String language, String characterSet, String contentType) {
		final Document domDocument = document.getDOMDocument();
		// Children are appended in a fixed order (language, character set, content type), the same
		// order relink uses.
		final Element element = domDocument.createElementNS("http://www.zensatro.com/formProcessor/form", DataFormat.TAG_NAME);

		if (language != null) {
			Language languageElement = Language.create(document, language);
			element.appendChild(languageElement.getDOMElement());
		}

		if (characterSet != null) {
			CharacterSet characterSetElement = CharacterSet.create(document, characterSet);
			element.appendChild(characterSetElement.getDOMElement());
		}

		if (contentType != null) {
			ContentType contentTypeElement = ContentType.create(document, contentType);
			element.appendChild(contentTypeElement.getDOMElement());
		}

		// The wrapping constructor reads back the children just appended, so the returned
		// instance's parts wrap those new elements.
		return new DataFormat(document, element);
	}

	/**
	 * Creates an orphan data format element.
	 * 
	 * @param language
	 *          The language.
	 * @param characterSet
	 *          The character set.
	 * @param contentType
	 *          The content type.
	 * @return the orphan data format element.
	 */
	public static final DataFormat create(Language language, CharacterSet characterSet, ContentType contentType) {
		return new DataFormat(language, characterSet, contentType);
	}

	/**
	 * Obtains the language.
	 * 
	 * @return the language, null if not specified by the data format element.
	 */
	public final Language getLanguage() {
		return this.language;
	}

	/**
	 * Sets a new language for this data format. If this data format is linked
	 * to a document, the old language element is removed and the new one
	 * inserted. If the language is null, the old one is only removed.
	 * 
	 * @param language
	 *          The new language or null.
	 */
	public final void setLanguage(Language language) {
		// On an orphan only the field below changes and no DOM is touched.
		if (this.element != null) {
			// unlink old language child
			final NodeList nodes = this.element.getElementsByTagName("language");
			// An old element is removed only when exactly one matches, the same rule the
			// constructor uses to read it.
			if (nodes.getLength() == 1) {
				Element languageElement = (Element) nodes.item(0);
				this.element.removeChild(languageElement);
			}

			if (language != null) {
				// relink the new language
				insertChild(language);
			}
		}

		// The field is set last, after any DOM update, and also when the instance is an orphan.
		this.language = language;
	}

	/**
	 * Obtains the character set.
	 * 
	 * @return the character set, null if not specified by the data format
	 *         element.
	 */
	public final CharacterSet getCharacterSet() {
		return this.characterSet;
	}

	/**
	 * Sets a new character set for this data format. If this data format is
	 * linked to a document, the old character set element is removed and the
	 * new one inserted. If the character set is null, the old one is only
	 * removed.
	 * 
	 * @param characterSet
	 *          The new character set or null.
	 */
	public final void setCharacterSet(CharacterSet characterSet) {
		if (this.element != null) {
			// unlink old characterSet child
			final NodeList nodes = this.element.getElementsByTagName("characterSet");
			if (nodes.getLength() == 1) {
				Element characterSetElement = (Element) nodes.item(0);
				this.element.removeChild(characterSetElement);
			}

			if (characterSet != null) {
				// relink the new characterSet
				insertChild(characterSet);
			}
		}

		this.characterSet = characterSet;
	}

	/**
	 * Obtains the content type.
	 * 
	 * @return the content type, null if not specified by the data format
	 *         element.
	 */
	public final ContentType getContentType() {
		return this.contentType;
	}

	/**
	 * Sets a new content type for this data format. If this data format is
	 * linked to a document, the old content type element is removed and the
	 * new one inserted. If the content type is null, the old one is only
	 * removed.
	 * 
	 * @param contentType
	 *          The new content type or null.
	 */
	public final void setContentType(ContentType contentType) {
		if (this.element != null) {
			// unlink old contentType child
			final NodeList nodes = this.element.getElementsByTagName("contentType");
			if (nodes.getLength() == 1) {
				Element contentTypeElement = (Element) nodes.item(0);
				this.element.removeChild(contentTypeElement);
			}

			if (contentType != null) {
				// relink the new contentType
				insertChild(contentType);
			}
		}

		this.contentType = contentType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(Object obj) {
		// Only the three parts are compared, not the wrapped element or document, so a linked and
		// an orphan data format with equal parts are equal.
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DataFormat)) {
			return false;
		}
		final DataFormat other = (DataFormat) obj;
		if (this.language != null) {
			if (other.language == null) {
				return false;
			}
			if (!this.language.equals(other.language)) {
				return false;
			}
		} else {
			if (other.language != null) {
				return false;
			}
		}
		if (this.characterSet != null) {
			if (other.characterSet == null) {
				return false;
			}
			if (!this.characterSet.equals(other.characterSet)) {
				return false;
			}
		} else {
			if (other.characterSet != null) {
				return false;
			}
		}
		if (this.contentType != null) {
			if (other.contentType == null) {
				return false;
			}
			if (!this.contentType.equals(other.contentType)) {
				return false;
			}
		} else {
			if (other.contentType != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		// Null parts add nothing. For example, with only a language whose hash is 7, r = 31 * 1 +
		// 7 = 38. Equal objects have the same null parts, so this stays consistent with equals.
		int r = 1;
		if (this.language != null) {
			r = 31 * r + this.language.hashCode();
		}
		if (this.characterSet != null) {
			r = 31 * r + this.characterSet.hashCode();
		}
		if (this.contentType != null) {
			r = 31 * r + this.contentType.hashCode();
		}
		return r;
	}

	/**
	 * Detaches this data format and its children from their DOM elements.
	 * 
	 * @throws IllegalStateException
	 *           if this data format is already orphan.
	 */
	public final void unlink() throws IllegalStateException {
		// Allowed only while linked, so a second call throws. Children are detached before this
		// element reference is dropped.
		if (this.element == null) {
			throw new IllegalStateException();
		}
		if (this.language != null) {
			this.language.unlink();
		}
		if (this.characterSet != null) {
			this.characterSet.unlink();
		}
		if (this.contentType != null) {
			this.contentType.unlink();
		}
		this.element = null;
	}

	/**
	 * Creates new DOM elements for this orphan data format and its children in
	 * the given document.
	 * 
	 * @param document
	 *          The DOM document to create the elements in.
	 * @return the created data format DOM element.
	 * @throws IllegalStateException
	 *           if this data format is not orphan.
	 */
	public final Element relink(Document document) throws IllegalStateException {
		if (this.element != null) {
			throw new IllegalStateException();
		}
		// A new element is built rather than the old one reattached. It is returned unattached,
		// and the caller must insert it into the document.
		this.element = document.createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
		if (this.language != null) {
			this.element.appendChild(this.language.relink(document));
		}
		if (this.characterSet != null) {
			this.element.appendChild(this.characterSet.relink(document));
		}
		if (this.contentType != null) {
			this.element.appendChild(this.contentType.relink(document));
		}
		return this.element;
	}
}
