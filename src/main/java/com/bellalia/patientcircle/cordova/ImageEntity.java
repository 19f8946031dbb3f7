/*
 * Pairs a file string with its fileData string, both set once through the constructor and kept as
 * public fields.
 */
package com.bellalia.patientcircle.cordova;

public class ImageEntity {
    public String file;
    public String fileData;

    public ImageEntity(String file, String fileData) {
        this.file = file;
        this.fileData = fileData;
    }
}
