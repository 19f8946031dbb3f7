/*
 * Describes one union: id, logo, name, introduction, the diseases it covers as UnionDisease
 * entries plus a free-text supplement, a masterName, an int member count, its service packs as
 * UnionServicePack entries, and a selected flag. Besides plain accessors it renders one part of
 * itself, writing its member count into a TextView through a string resource.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import android.content.Context;
import android.widget.TextView;
import com.bellalia.patientcommunity.R;
import java.util.List;

/** Fields of a UnionInfo as exchanged with the server (JSON). */
public class UnionInfo extends BaseModel {

    private String id;
    private String logoUrl;
    private String name;
    private String introduction;
    private List<UnionDisease> diseaseList;
    /**
     * A free-text string kept apart from diseaseList; nothing here merges the two.
     */
    private String supplementDisease;
    private boolean selected;
    private String masterName;
    private int memberCount;
    private List<UnionServicePack> unionPackRegions;

    /** Shows the member count of the union in the given view. */
    public void setUnionCountTip(Context context, TextView textView) {
        // Formats community_union_member_count with memberCount as its only argument, so that
        // resource needs one integer placeholder; the view's previous text is replaced, and like
        // any view update this must run on the thread that owns the view.
        textView.setText(context.getString(R.string.community_union_member_count, memberCount));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<UnionDisease> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<UnionDisease> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public String getSupplementDisease() {
        return supplementDisease;
    }

    public void setSupplementDisease(String supplementDisease) {
        this.supplementDisease = supplementDisease;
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

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public List<UnionServicePack> getUnionPackRegions() {
        return unionPackRegions;
    }

    public void setUnionPackRegions(List<UnionServicePack> unionPackRegions) {
        this.unionPackRegions = unionPackRegions;
    }
}
