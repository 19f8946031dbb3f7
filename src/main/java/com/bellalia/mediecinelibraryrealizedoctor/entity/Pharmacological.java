package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * Drug categories as the category list shows them.
 */
public class Pharmacological {

    /** One category: its id, name and the id of its parent. */
    public static class Data {
        public String id;
        public String name;
        public String parent;
    }
}
