package com.bellalia.common.toolbox;

/** An upload to the file storage; givenDomain is the storage domain the file goes to. */
public class QiniuUploadTask {

    private final String givenDomain;

    public QiniuUploadTask(String givenDomain) {
        this.givenDomain = givenDomain;
    }

    public String getGivenDomain() {
        return givenDomain;
    }
}
