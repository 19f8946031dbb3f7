/*
 * A Parcelable description of an interest group: its ids, names, images, introduction, circle,
 * sort order, creator, status, post count and linked diseases, plus a local selected flag. A
 * Parcel stores values by position only, so the Parcel constructor and writeToParcel must go
 * through the fields in exactly the same order. When adding a field, add it at the same position
 * on both sides.
 */
package com.bellalia.patientcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityInterestGroupModel implements Parcelable {
    public long createTime;
    public long updateTime;
    public String id;
    public int type;
    public String name;
    public String shortName;
    public String headImage;
    public String image;
    public String introduction;
    public String circleId;
    public String circleName;
    public int sort;
    public String creatorId;
    public boolean defaulted;
    public int status;
    public int postCount;
    public String groupId;
    public List<CommunityGroupDiseaseModel> diseases;

    /**
     * Selection state for the UI, false by default. It is written to the Parcel too, so a
     * selection survives being passed through a Parcel.
     */
    public boolean selected = false;

    protected CommunityInterestGroupModel() {
    }

    /**
     * Mirrors writeToParcel field by field, and stops at the disease list, which is the last value
     * written.
     */
    protected CommunityInterestGroupModel(Parcel in) {
        createTime = in.readLong();
        updateTime = in.readLong();
        id = in.readString();
        type = in.readInt();
        name = in.readString();
        shortName = in.readString();
        headImage = in.readString();
        image = in.readString();
        introduction = in.readString();
        circleId = in.readString();
        circleName = in.readString();
        sort = in.readInt();
        creatorId = in.readString();
        // A boolean comes back from its byte form, where 1 means true and 0 means false.
        defaulted = in.readByte() != 0;
        status = in.readInt();
        postCount = in.readInt();
        groupId = in.readString();
        selected = in.readByte() != 0;
        // Reads the list last to match writeTypedList at the end of writeToParcel. A null list
        // that was written comes back as null.
        diseases = in.createTypedArrayList(CommunityGroupDiseaseModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(headImage);
        dest.writeString(image);
        dest.writeString(introduction);
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeInt(sort);
        dest.writeString(creatorId);
        // Stores each boolean as a byte, 1 for true and 0 for false. The constructor turns it back
        // by comparing with 0.
        dest.writeByte((byte) (defaulted ? 1 : 0));
        dest.writeInt(status);
        dest.writeInt(postCount);
        dest.writeString(groupId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeTypedList(diseases);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild the group, and its constructor in turn rebuilds each disease
     * through CommunityGroupDiseaseModel.CREATOR.
     */
    public static final Creator<CommunityInterestGroupModel> CREATOR = new Creator<CommunityInterestGroupModel>() {
        @Override
        public CommunityInterestGroupModel createFromParcel(Parcel in) {
            return new CommunityInterestGroupModel(in);
        }

        @Override
        public CommunityInterestGroupModel[] newArray(int size) {
            return new CommunityInterestGroupModel[size];
        }
    };
}
