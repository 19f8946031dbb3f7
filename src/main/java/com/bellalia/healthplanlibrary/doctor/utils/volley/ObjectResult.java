package com.bellalia.healthplanlibrary.doctor.utils.volley;

import com.bellalia.common.media.entity.Result;

/**
 * A reply whose data is one T.
 */
public class ObjectResult<T> extends Result {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
