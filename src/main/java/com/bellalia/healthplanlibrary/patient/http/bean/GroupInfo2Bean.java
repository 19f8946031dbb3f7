package com.bellalia.healthplanlibrary.patient.http.bean;

public class GroupInfo2Bean implements java.io.Serializable {
}
