package com.bellalia.healthplanlibrary.doctor.utils.volley;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * A reply whose data is a list of T.
 */
public class ArrayResult<T> extends Result {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
