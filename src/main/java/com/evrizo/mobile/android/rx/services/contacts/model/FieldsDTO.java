package com.evrizo.mobile.android.rx.services.contacts.model;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

public class FieldsDTO
{
    @JsonName("field")
    public List<FieldDTO> field = new ArrayList<>();
    /**
     * Non-static inner class, so each instance needs an enclosing FieldsDTO.
     */
    public class FieldDTO {
        @JsonName("label")
        public String label;

        @JsonName("id")
        public String id;

        @JsonName("editable")
        public boolean editable;

        /**
         * The field is spelled currenValue, while the JSON key is currentValue.
         */
        @JsonName("currentValue")
        public String currenValue;

        @JsonName("requestedValue")
        public String requestedValue;


    }
}
