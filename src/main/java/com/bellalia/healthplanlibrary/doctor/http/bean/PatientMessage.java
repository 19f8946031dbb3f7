/*
 * Holds a message string and a list of image strings. getImages returns the stored list itself, so
 * changes made through it alter this object.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class PatientMessage implements Serializable {
    private List<String> images;
    private String message;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
