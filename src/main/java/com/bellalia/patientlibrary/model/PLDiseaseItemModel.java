package com.bellalia.patientlibrary.model;

import com.bellalia.common.http.BaseModel;

/**
 * A disease of the library: alias holds its other names, separated by full-width commas.
 */
public class PLDiseaseItemModel extends BaseModel {
    public String id;
    public String name;
    public String alias;
    public String introduction;
    public String remark;
    public String attention;
    /** Set by the search screen: more diseases match than the list shows. */
    public boolean hasMore;
}
