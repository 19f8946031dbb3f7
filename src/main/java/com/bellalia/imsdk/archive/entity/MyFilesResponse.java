package com.bellalia.imsdk.archive.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * One page of the user's files.
 */
public class MyFilesResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public List<ArchiveItem> pageData;
    }
}
