/*
 * Holds one drug's detail as the server answers it: a Result with a data object of display
 * strings.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * The detail of one drug of a reminder.
 */
public class ViewGoodsEntity extends Result {
    public Data data;

    /**
     * Every field is a plain string taken as sent, and any field left unset stays null.
     */
    public static class Data {
        public String title;
        public String imageUrl;
        public String specification;
        public String packSpecification;
        public String indicationsText;
        public String formText;
        public String generalUsageDes;
        public String number;
        public String manual;
        public String manufacturer;
    }
}
