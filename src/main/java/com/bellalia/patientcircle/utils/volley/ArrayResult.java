package com.bellalia.patientcircle.utils.volley;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * A server answer whose data is a list.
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
