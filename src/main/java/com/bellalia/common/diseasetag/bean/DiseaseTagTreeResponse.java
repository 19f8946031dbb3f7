/*
 * Reply that carries the disease tag tree as a list of top-level tags, each holding its own child
 * tags.
 */
package com.bellalia.common.diseasetag.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/** The disease tag tree: top-level categories, each with its diseases. */
public class DiseaseTagTreeResponse extends BaseResponse {

    public ArrayList<DiseaseTag> data;

    public static class DiseaseTag implements Serializable {
        public String id;
        public String name;
        public ArrayList<DiseaseTag> children;

        /**
         * Tags are equal by id alone, so a tag with a null id equals nothing, not even itself; the
         * picker's contains and remove rely on this.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof DiseaseTag && id != null && id.equals(((DiseaseTag) o).id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
}
