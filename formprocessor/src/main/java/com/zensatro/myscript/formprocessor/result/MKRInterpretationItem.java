/*
 * Holds one mark interpretation: an ink reference, a mark index and, optionally, either a text or
 * a FieldResultRef. Each constructor sets at most one of the two, so at most one of them is ever
 * non-null.
 */
package com.zensatro.myscript.formprocessor.result;

/**
 * Simple data type to encapsulate an MKR interpretation item
 */
public class MKRInterpretationItem
{
    private String inkRef;
    private final int markIndex;
    private final String text;
    private final FieldResultRef fieldResultRef;

    public MKRInterpretationItem(String inkRef, int markIndex)
    {
        this.inkRef = inkRef;
        this.markIndex = markIndex;
        text = null;
        fieldResultRef = null;
    }

    public MKRInterpretationItem(String inkRef, int markIndex, String text)
    {
        this.inkRef = inkRef;
        this.markIndex = markIndex;
        this.text = text;
        fieldResultRef = null;
    }

    public MKRInterpretationItem(String inkRef, int markIndex, FieldResultRef fieldResultRef)
    {
        this.inkRef = inkRef;
        this.markIndex = markIndex;
        text = null;
        this.fieldResultRef = fieldResultRef;
    }

    public final String getInkRef()
    {
        return inkRef;
    }

    /**
     * The ink reference is the only field that can still change after construction.
     */
    public final void setInkRef(String inkRef)
    {
        this.inkRef = inkRef;
    }

    public final int getMarkIndex()
    {
        return markIndex;
    }

    public final String getText()
    {
        return text;
    }

    public final FieldResultRef getFieldResultRef()
    {
        return fieldResultRef;
    }

    @Override
    public final String toString()
    {
        // The string form tries the text first, then the referenced field's interpretation value,
        // then the index. An item built from an ink reference and mark index 2 alone prints "2".
        if(text != null)
        {
            return text;
        }
        if(fieldResultRef != null)
        {
            return fieldResultRef.getInterpretationValue();
        }
        return Integer.toString(markIndex);
    }
}
