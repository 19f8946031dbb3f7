/*
 * Holds the four strings a share needs as public fields with getters; none of them is checked for
 * null here.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** What a share shows: title, description, cover and link. */
public class ShareInfo extends BaseModel {
    public String cover;
    public String desc;
    public String title;
    public String url;

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
