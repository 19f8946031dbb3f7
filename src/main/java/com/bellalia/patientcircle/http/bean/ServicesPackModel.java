/*
 * Service pack details that can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same ten fields in the same order, which differs from
 * declaration order. open is not among them, so a copy rebuilt from a Parcel always has open
 * false.
 */
package com.bellalia.patientcircle.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务包详细内容
 */
public class ServicesPackModel implements Parcelable {
	public String id;
	public String unionId;
	public String userId;
	public long duration;
	public String packName;
	public int count;
	public int packType;
	public String unionName;
	public String description;
	public String price;
	public boolean open;

	public ServicesPackModel() {
	}

	/**
	 * Read order must match writeToParcel field for field; for example, count is read first
	 * because it is written first.
	 */
	protected ServicesPackModel(Parcel in) {
		count = in.readInt();
		description = in.readString();
		duration = in.readLong();
		id = in.readString();
		packName = in.readString();
		packType = in.readInt();
		price = in.readString();
		unionId = in.readString();
		unionName = in.readString();
		userId = in.readString();
	}

	public static final Creator<ServicesPackModel> CREATOR = new Creator<ServicesPackModel>() {
		@Override
		public ServicesPackModel createFromParcel(Parcel in) {
			return new ServicesPackModel(in);
		}

		@Override
		public ServicesPackModel[] newArray(int size) {
			return new ServicesPackModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeString(description);
		dest.writeLong(duration);
		dest.writeString(id);
		dest.writeString(packName);
		dest.writeInt(packType);
		dest.writeString(price);
		dest.writeString(unionId);
		dest.writeString(unionName);
		dest.writeString(userId);
	}
}
