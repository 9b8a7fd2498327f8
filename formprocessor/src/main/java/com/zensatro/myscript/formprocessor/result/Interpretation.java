package com.zensatro.myscript.formprocessor.result;

import java.util.Iterator;
import java.util.List;

/**
 * Interpretation represents an abstract interpretation returned by the HWR engine or the document analyzer.
 * This class is printable: to retrieve a human printable form, just call the toString() method.
 */
public abstract class Interpretation {

    /**
     * Gets the identifier of the parse configuration used to perform either recognition only or interpretation of the
     * strokes associated with this field.
     * 
     * @return The identifier of the parse configuration used to perform either recognition only or interpretation of
     *         the strokes associated with this field.
     */
    public abstract String getConfigurationID();

    /**
     * Gets the result of the interpretation by the HWR engine or document analyzer.
     * 
     * @return The result of the interpretation by the HWR engine or document analyzer.
     */
    public abstract Object getValue();

    /**
     * Gets the scores of the interpretation.
     * 
     * @return The scores of the interpretation.
     */
    public abstract float[] getScores();

    /**
     * Gets the list of the field result references.
     * <p>
     * Field result references are stored in a list since they must appear in document order.
     * </p>
     *
     * @see FieldResultRef#resolve(List)
     * @return The list of the field result references.
     */
    public abstract List<FieldResultRef> getFieldResultReferences();

    /**
     * Resolves the {@link FieldResultRef} stored in the interpretation with the {@link FieldData} list passed in
     * parameter.
     *
     * @param fieldDataList The field data list that will be used to resolve all the field result references stored in
     *                      the interpretation.
     *
     * @see com.zensatro.myscript.formprocessor.result.FieldResultRef#resolve(List)
     */
    public final void resolveFieldResultReferences(List<FieldData> fieldDataList) {
        // Each reference scans the whole list, so cost is references times entries. For example, 3
        // references against 50 field data entries make 150 comparisons.
        List<FieldResultRef> fieldResultReferences = getFieldResultReferences();
        for (Iterator<FieldResultRef> itr = fieldResultReferences.iterator(); itr.hasNext();) {
            FieldResultRef fieldResultRef = itr.next();
            // The found/not-found result is ignored. A reference with no match keeps whatever
            // result it held before.
            fieldResultRef.resolve(fieldDataList);
        }
    }

    /**
     * Gets the string representation of this interpretation, or {@code null} if value is {@code null}.
     */
    @Override
    public String toString() {
        // Returns null, not the text "null", when there is no value. getValue is called twice, so
        // both calls must give the same value.
        return getValue() == null ? null : getValue().toString();
    }
}
