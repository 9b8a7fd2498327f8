/*
 * Abstract base for data capture rules; its constructor hands the form document and DOM element to
 * FormElement.
 */
package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Element;

/**
 * Data capture rule.
 */
public abstract class DataCapture
                extends FormElement
{
    DataCapture(FormDocument document, Element element)
    {
        super(document, element);
    }
    
    public abstract void notifySourceAreaChange();
}
