/*
 * Holds only the inner Goods record. Goods is an inner class, not a static one, so each Goods
 * needs a MedicineEntity around it. Serializing a Goods writes that MedicineEntity too.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * A drug of the drug library; Goods is its goods record.
 */
public class MedicineEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public class Goods implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String title;
        public String general_name;
        public String image_url;
        public String manufacturer;
        public String specification;
        public String pack_specification;
    }
}
