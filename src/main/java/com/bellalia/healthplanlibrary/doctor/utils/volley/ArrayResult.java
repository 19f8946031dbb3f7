package com.bellalia.healthplanlibrary.doctor.utils.volley;

public class ArrayResult implements java.io.Serializable {
}
