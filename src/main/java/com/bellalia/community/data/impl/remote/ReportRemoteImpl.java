/*
 * Submits a report and fetches the list of report types through CommunityAction, each on an
 * AsyncTaskManager request with request code 0. Both methods forward whatever the request yields
 * to the CallBack from the success and the failure hook alike, cast to BaseResponse for a
 * submitted report and ReportResult for the type list. The class keeps no state besides its
 * CommunityAction.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.ReportSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.ReportResult;

public class ReportRemoteImpl implements ReportSource {
    /**
     * Created per instance with the Cts application context; both requests use it.
     */
    private CommunityAction action = new CommunityAction(Cts.getContext());

    @Override
    public void report(final String type, final String topicId, final String userId, final String description, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // type, topicId, userId and description reach getReportResult in that order,
                // untouched.
                return action.getReportResult(type,topicId,userId,description);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((BaseResponse)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    // Failure and success share this cast, so a null result arrives as null.
                    callBack.onCallBack((BaseResponse)result);
                }
            }
        });
    }

    @Override
    public void getReportType(final CallBack callBack){
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // Takes no arguments; the available types come back as a ReportResult.
                return action.getReportType();
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((ReportResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    // A non-ReportResult object here would make the cast throw ClassCastException.
                    callBack.onCallBack((ReportResult)result);
                }
            }
        });
    }
}
