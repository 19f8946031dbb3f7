package com.bellalia.healthplanlibrary.patient.http.bean;

public class PateintDetailBean implements java.io.Serializable {
}
