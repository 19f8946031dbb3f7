package com.bellalia.common.async;

import com.bellalia.common.http.HttpException;

/**
 * A task of AsyncTaskManager: doInBackground runs on a worker thread, the others on the main
 * thread. onIntercept may take the result over (return true) before onSuccess.
 */
public interface OnDataListener<T> {

    T doInBackground(int taskId) throws HttpException;

    boolean onIntercept(int taskId, Object result);

    void onSuccess(int taskId, T result);

    void onFailure(int taskId, int errno, Object obj);
}
