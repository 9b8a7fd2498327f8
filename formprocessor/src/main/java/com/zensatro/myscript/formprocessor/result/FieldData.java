package com.zensatro.myscript.formprocessor.result;

import com.zensatro.myscript.formprocessor.httpclient.FieldName;
import com.zensatro.myscript.formprocessor.httpclient.FormID;
import com.zensatro.myscript.formprocessor.httpclient.FormName;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;

/**
 * FieldData holds the data of a field within an instance with an optional FieldResult reference.
 */
public class FieldData {

    /**
     * FieldData constructor.
     * 
     * @param fieldName  The field Name.
     * @param formID     The form ID.
     * @param formName   The form Name.
     * @param instanceID The instance ID.
     * @param isRequired Is the field required.
     * @param result     The result associated to the field.
     */
    public FieldData(FieldName fieldName, FormID formID, FormName formName, InstanceID instanceID, boolean isRequired,
            FieldResult result) {
        // Stored as given. The result may be null, since a field's reference to a result is
        // optional.
        super();
        this.fieldName  = fieldName;
        this.formID     = formID;
        this.formName   = formName;
        this.instanceID = instanceID;
        this.isRequired = isRequired;
        this.result     = result;
    }

    /**
     * Gets the field name.
     * 
     * @return The field name
     */
    public final FieldName getFieldName() {
        return fieldName;
    }

    /**
     * Gets the form ID.
     * 
     * @return The form ID.
     */
    public final FormID getFormID() {
        return formID;
    }

    /**
     * Gets the form name.
     * 
     * @return The form name.
     */
    public final FormName getFormName() {
        return formName;
    }

    /**
     * Gets the instance ID.
     * 
     * @return The instance ID.
     */
    public final InstanceID getInstanceID() {
        // FieldResultRef.resolve calls equals on this ID and on the field name, so a null in
        // either throws NullPointerException there.
        return instanceID;
    }

    /**
     * Is the field required?
     * 
     * @return True if the field is required, false otherwise.
     */
    public final boolean isRequired() {
        return isRequired;
    }

    /**
     * Gets the result associated to the field.
     * 
     * @return The result associated to the field.
     */
    public final FieldResult getResult() {
        return result;
    }

    /**
     * These fields are not final, but nothing assigns them after the constructor, so a FieldData
     * does not change once built.
     */
    private FieldName    fieldName;
    private FormID       formID;
    private FormName     formName;
    private InstanceID   instanceID;
    private boolean      isRequired;
    private FieldResult  result;

}
