package com.bellalia.patientcircle.cordova;

/**
 * An uploaded file as the page gets it back: where it was on the phone, its address on the
 * server and its key there (the last part of the address); both empty when the upload failed.
 */
public class FileEntity {

    public String localPath;
    public String url;
    public String key;

    public FileEntity(String localPath, String url, String key) {
        this.localPath = localPath;
        this.url = url;
        this.key = key;
    }
}
