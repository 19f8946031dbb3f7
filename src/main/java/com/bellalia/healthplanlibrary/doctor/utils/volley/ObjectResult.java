package com.bellalia.healthplanlibrary.doctor.utils.volley;

public class ObjectResult implements java.io.Serializable {
}
