/*
 * Result callback: onSuccess is required, while onFailure and onFinish default to doing nothing.
 */
package com.bellalia.meet.patient.base;

public abstract class ResponseCallBack<T> {
    public abstract void onSuccess(T t);

    public void onFailure(String errMsg) {
    }

    public void onFinish() {
    }
}
