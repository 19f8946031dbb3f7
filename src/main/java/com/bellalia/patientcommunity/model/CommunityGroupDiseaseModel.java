/*
 * A Parcelable pair of disease id and disease name. CommunityInterestGroupModel writes it with
 * writeTypedList and rebuilds it with this class's CREATOR.
 */
package com.bellalia.patientcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityGroupDiseaseModel implements Parcelable {
    public String diseaseId;
    public String diseaseName;

    /**
     * A protected constructor with no arguments, so code in this package or a subclass can create
     * an empty instance.
     */
    protected CommunityGroupDiseaseModel() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. If only one side were
     * reordered, the id and the name would be swapped.
     */
    protected CommunityGroupDiseaseModel(Parcel in) {
        diseaseId = in.readString();
        diseaseName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diseaseId);
        dest.writeString(diseaseName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild single instances and arrays, including when
     * CommunityInterestGroupModel reads its list of diseases.
     */
    public static final Creator<CommunityGroupDiseaseModel> CREATOR = new Creator<CommunityGroupDiseaseModel>() {
        @Override
        public CommunityGroupDiseaseModel createFromParcel(Parcel in) {
            return new CommunityGroupDiseaseModel(in);
        }

        @Override
        public CommunityGroupDiseaseModel[] newArray(int size) {
            return new CommunityGroupDiseaseModel[size];
        }
    };

}
