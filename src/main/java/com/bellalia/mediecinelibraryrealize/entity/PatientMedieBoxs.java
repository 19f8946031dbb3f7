package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * A patient's medicine box: the drug lists and their drugs.
 */
public class PatientMedieBoxs extends Result {
    public List<Info> info_list;

    /** A drug list (id) of the patient, with its drugs. */
    public static class Info {
        public String id;
        public String patientId;
        public String patientName;
        public List<RecipeDetailList> recipeDetailList;

        /** A drug of a list. */
        public static class RecipeDetailList {
            public String goodsTitle;
            public String goodsTradeName;
            public String goodsGeneralName;
            public String goodsImageUrl;
        }
    }
}
