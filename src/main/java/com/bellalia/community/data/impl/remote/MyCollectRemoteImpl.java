/*
 * Wraps two CommunityAction calls, a paged collect list and a delete check for one topic, in
 * AsyncTaskManager requests. Each runs its call in doInBackground and forwards the result to the
 * CallBack from both the success and failure hooks, cast to the type that call returns:
 * TopicResult for the list, IsDeleteResult for the check. Nothing is stored locally.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.MyCollectSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;

public class MyCollectRemoteImpl implements MyCollectSource {
    /**
     * Shared by both requests; created with the application context from Cts when the instance is
     * built.
     */
    private CommunityAction action = new CommunityAction(Cts.getContext());

    @Override
    public void getListData(final String userId, final int page, final int pageSize, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // page and pageSize pass through unchanged; this class does no range checking on
                // them.
                return action.getMyCollectList(userId,page,pageSize);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((TopicResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    // On failure the callback gets the same cast, so a null result is delivered as
                    // null and the caller has to test for it.
                    callBack.onCallBack((TopicResult)result);
                }
            }
        });
    }

    @Override
    public void isDelete(final String topicId, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // Only the topic id is sent; the answer comes back through IsDeleteResult.
                return action.invitationIsDelete(topicId);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((IsDeleteResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((IsDeleteResult)result);
                }
            }
        });
    }
}
