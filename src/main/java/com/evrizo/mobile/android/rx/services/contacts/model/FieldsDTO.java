/*
 * Gson-mapped list of fields, each with a label, id, editable flag, and current and requested
 * values; the list starts empty rather than null.
 */
package com.evrizo.mobile.android.rx.services.contacts.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FieldsDTO
{
    @SerializedName("field")
    public List<FieldDTO> field = new ArrayList<>();
    /**
     * A non-static inner class, so each instance is tied to an enclosing FieldsDTO.
     */
    public class FieldDTO {
        @SerializedName("label")
        public String label;

        @SerializedName("id")
        public String id;

        @SerializedName("editable")
        public boolean editable;

        /**
         * The JSON key currentValue is bound to the field spelled currenValue.
         */
        @SerializedName("currentValue")
        public String currenValue;

        @SerializedName("requestedValue")
        public String requestedValue;


    }
}
