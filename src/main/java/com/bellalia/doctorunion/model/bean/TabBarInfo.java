/*
 * Describes one tab: a type string, a title, and an int sort value.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class TabBarInfo extends BaseModel {
    public String type;
    public String title;
    public int sort;

    /**
     * The known string values for type. Matching is by exact string, so any other value matches
     * none of them.
     */
    public static class TabType {
        public static final String WONDERFUL_VIDEO = "wonderful_video";
        public static final String LIVE = "live";
        public static final String ARTICLE = "article";
    }
}
