/*
 * Links one disease to one union by id, and carries the disease name.
 */
package com.bellalia.patientcircle.http.bean;

public class UnionListDiseaseItem {
	public String id;
	public String diseaseId;
	public String unionId;
	public String diseaseName;
}
