/*
 * Pairs a treatment step's description with its image URLs and carries both through a Parcel, so a
 * list of them can travel inside CreateProfile.therapyProcessList.
 */
package com.bellalia.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TherapyProcess implements Parcelable {
    public String desc;
    public List<String> processImages;

    public TherapyProcess() {

    }

    /**
     * Reads desc and then the image list, the order writeToParcel uses; a list written as null is
     * read back as null.
     */
    protected TherapyProcess(Parcel in) {
        desc = in.readString();
        processImages = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeStringList(processImages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TherapyProcess> CREATOR = new Creator<TherapyProcess>() {
        @Override
        public TherapyProcess createFromParcel(Parcel in) {
            return new TherapyProcess(in);
        }

        @Override
        public TherapyProcess[] newArray(int size) {
            return new TherapyProcess[size];
        }
    };
}
