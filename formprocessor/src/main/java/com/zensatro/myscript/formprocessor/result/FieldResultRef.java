package com.zensatro.myscript.formprocessor.result;

import com.zensatro.myscript.formprocessor.httpclient.FieldName;
import com.zensatro.myscript.formprocessor.httpclient.FormProcessor;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;
import com.zensatro.myscript.formprocessor.httpclient.NamedValue;
import com.zensatro.myscript.formprocessor.httpclient.ResultManager;

import java.util.Iterator;
import java.util.List;

/**
 * Points at one field of one form instance by instance ID and field name. The FieldResult is
 * filled in later by resolve or setFieldResult.
 */
public class FieldResultRef {

    public FieldResultRef(InstanceID instanceID, FieldName fieldName) {
        this.instanceID = instanceID;
        this.fieldName = fieldName;
        this.fieldResult = null;
    }

    /**
     * Gets the target field result's instance identifier.
     * 
     * @return The target field result's instance identifier.
     */
    public final InstanceID getInstanceID() {
        return instanceID;
    }

    /**
     * Gets the target field result's field name.
     * 
     * @return The target field result's field name.
     */
    public final FieldName getFieldName() {
        return fieldName;
    }

    /**
     * Gets the target field result.
     * 
     * @return The target field result or {@code null} if not resolved.
     */
    public final FieldResult getFieldResult() {
        return fieldResult;
    }

    /**
     * Sets the target field result.
     * 
     * @param fieldResult The target field result (not {@code null}).
     */
    public final void setFieldResult(FieldResult fieldResult) throws IllegalArgumentException {
        // check the instanceID
        if (!fieldResult.getInstanceID().equals(instanceID)) {
            throw new IllegalArgumentException("invalid fieldResult: mismatching instanceID");
        }

        // check the fieldName
        if (!fieldResult.getFieldName().equals(fieldName)) {
            throw new IllegalArgumentException("invalid fieldResult: mismatching fieldName");
        }

        // set the fieldResult
        this.fieldResult = fieldResult;
    }

    public final boolean resolve(FormProcessor formProcessor) {
        // resolve using the result manager
        return resolve(formProcessor.getResultManager());
    }

    public final boolean resolve(ResultManager resultManager) {
        // resolve using getFieldDataList with appropriate parameters
        NamedValue[] parameters = {
                instanceID,
                fieldName,
                NamedValue.create("includeNonOutputFields", "yes")
        };
        // The query is filtered by this reference's instance and field, and resolve(List) checks
        // both again on the entries that come back.
        return resolve(resultManager.getFieldDataList(parameters));
    }

    public final boolean resolve(List<FieldData> fieldDataList) {
        // The loop scans the whole list without stopping, so when several entries match, the last
        // one wins. A match whose result is null still returns true and clears any earlier result.
        // With no match, or an empty list, the previous fieldResult is kept and false is returned.
        boolean found = false;

        for (Iterator<FieldData> itr = fieldDataList.iterator(); itr.hasNext();) {
            FieldData fieldData = itr.next();
            if (fieldData.getInstanceID().equals(instanceID)) {
                if (fieldData.getFieldName().equals(fieldName)) {
                    fieldResult = fieldData.getResult();
                    found = true;
                }
            }
        }

        return found;
    }

    public String getInterpretationValue() {
        // The override set by setInterpretationValue wins over the resolved result. Setting it
        // back to null restores the resolved value.
        if (interpretationValue != null) {
            return interpretationValue;
        }

        if (fieldResult != null) {
            return fieldResult.getInterpretationValue();
        }

        // Neither overridden nor resolved.
        return null;
    }

    public void setInterpretationValue(String value) {
        this.interpretationValue = value;
    }

    // The target of the field result reference
    private final InstanceID instanceID;
    private final FieldName fieldName;

    // The target field result (or null if not resolved)
    private FieldResult fieldResult;

    // An optional, overriding interpretation value
    private String interpretationValue;

}
