/*
 * Region node for provinces, cities and districts, linked upward by pcode and downward by
 * children, that can pass as a Parcelable. Parceling covers only code, isHot, name and pcode.
 * children is left out, so a node rebuilt from a Parcel has a null children list and loses its
 * subtree.
 */
package com.bellalia.patientcircle.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UnionMemberProvinceItem implements Parcelable {
	public String code;// 省市区code
	public String isHot;// 是否热门(0：不热门，1：热门)
	public String name;// 名字

	public String pcode;// 上级code
	public ArrayList<UnionMemberProvinceItem> children;

	public UnionMemberProvinceItem() {
	}

	/**
	 * Builds a node with only a name set; code, isHot, pcode and children stay null.
	 */
	public UnionMemberProvinceItem(String name) {
		this.name = name;
	}

	protected UnionMemberProvinceItem(Parcel in) {
		code = in.readString();
		isHot = in.readString();
		name = in.readString();
		pcode = in.readString();
	}

	public static final Creator<UnionMemberProvinceItem> CREATOR = new Creator<UnionMemberProvinceItem>() {
		@Override
		public UnionMemberProvinceItem createFromParcel(Parcel in) {
			return new UnionMemberProvinceItem(in);
		}

		@Override
		public UnionMemberProvinceItem[] newArray(int size) {
			return new UnionMemberProvinceItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(isHot);
		dest.writeString(name);
		dest.writeString(pcode);
	}
}
