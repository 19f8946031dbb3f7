package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** UnionInfo as read from the server reply. */
public class UnionInfo extends BaseModel {

    private String id;
    private String logoUrl;
    private String name;
    private String introduction;
    private List<UnionDisease> diseaseList;
    private String supplementDisease;
    private boolean selected;
    private String masterName;
    private String memberCount;
    private List<UnionServicePack> unionPackRegions;

    public String getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<UnionDisease> getDiseaseList() {
        return diseaseList;
    }

    public String getSupplementDisease() {
        return supplementDisease;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMasterName() {
        return masterName;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public List<UnionServicePack> getUnionPackRegions() {
        return unionPackRegions;
    }
}
