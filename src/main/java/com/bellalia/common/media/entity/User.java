/*
 * Parcelable doctor record that can travel in intents or bundles. writeToParcel and the Parcel
 * constructor move the seven string fields in one fixed order, and CREATOR is how Android rebuilds
 * the object from that stream. The fields are public, and the getters and setters add nothing.
 */
package com.bellalia.common.media.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor as the union and circle answers list them (members, managers, the master doctor).
 */
public class User implements Parcelable {

	public String doctorId;
	public String name;
	public String headPicFileName;
	public String title;
	public String departments;
	public String hospital;
	public String userId;

	public User() {
	}

	/**
	 * The parameters come in a different order from the fields, picture first, then id, then name;
	 * the other four fields stay null.
	 */
	public User(String headPicFileName, String doctorId, String name) {
		this.headPicFileName = headPicFileName;
		this.doctorId = doctorId;
		this.name = name;
	}

	/**
	 * Must read in exactly the order writeToParcel writes; swapping two lines would put the name
	 * into doctorId with no error.
	 */
	protected User(Parcel in) {
		doctorId = in.readString();
		name = in.readString();
		headPicFileName = in.readString();
		title = in.readString();
		departments = in.readString();
		hospital = in.readString();
		userId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(doctorId);
		dest.writeString(name);
		dest.writeString(headPicFileName);
		dest.writeString(title);
		dest.writeString(departments);
		dest.writeString(hospital);
		dest.writeString(userId);
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild Users from a parcel; newArray gives an
	 * array of nulls for typed arrays.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
}
