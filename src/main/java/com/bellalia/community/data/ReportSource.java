package com.bellalia.community.data;

/**
 * 举报: where the data comes from; every result, success or not, goes to the callback.
 */
public interface ReportSource {

    void report(String type, String topicId, String userId, String description, CallBack callBack);

    void getReportType(CallBack callBack);

    interface CallBack<T> {
        void onCallBack(T result);
    }
}
