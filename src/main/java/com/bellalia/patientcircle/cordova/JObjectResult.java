package com.bellalia.patientcircle.cordova;

/**
 * A bridge result that carries data back to the page.
 */
public class JObjectResult<T> extends JResult {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
