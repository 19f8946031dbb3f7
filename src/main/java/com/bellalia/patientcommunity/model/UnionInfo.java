package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import android.content.Context;
import android.widget.TextView;
import com.bellalia.patientcommunity.R;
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
    private int memberCount;
    private List<UnionServicePack> unionPackRegions;

    /** Shows the member count of the union in the given view. */
    public void setUnionCountTip(Context context, TextView textView) {
        textView.setText(context.getString(R.string.community_union_member_count, memberCount));
    }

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

    public int getMemberCount() {
        return memberCount;
    }

    public List<UnionServicePack> getUnionPackRegions() {
        return unionPackRegions;
    }
}
