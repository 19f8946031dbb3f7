/*
 * Serializable location: coordinates as doubles, a name and address, province, city and district
 * parts, and an isBack flag defaulting to false.
 */
package com.bellalia.patientcircle.entity;

import java.io.Serializable;

public class LocationBean implements Serializable{
	public double latitude;
	public double longitude;
	public String name;
	public String address;
	public boolean isBack=false;
	public String province;//省
	public String city;//市
	public String district;//区/县
	public String addressdetail;//详细地址
	/**
	 * Prints isBack and the coordinates first, then the address parts; null strings appear as
	 * 'null' inside quotes.
	 */
	@Override
	public String toString() {
		return "LocationBean{" +
				"isBack=" + isBack +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", district='" + district + '\'' +
				", name='" + name + '\'' +
				", address='" + address + '\'' +
				", addressdetail='" + addressdetail + '\'' +
				'}';
	}
}
