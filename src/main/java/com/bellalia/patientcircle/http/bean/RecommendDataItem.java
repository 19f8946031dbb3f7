/*
 * Flat record of one recommendation that mixes doctor, union and service pack fields, all as
 * strings; packType's values are noted beside it.
 */
package com.bellalia.patientcircle.http.bean;

public class RecommendDataItem {
	public String title;
	public String userId;
	public String headPic;
	public String name;
	public String department;
	public String hospitalName;
	public String description;
	public String unionLogoUrl;
	public String unionName;
	public String unionId;
	public String packId;
	public String packName;
	public String packType; //1-->FREE  2-->MEMBERSHIP
	public String price;
}
