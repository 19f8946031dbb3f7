/*
 * Runs a paged fans-and-attention list request from CommunityAction through AsyncTaskManager and
 * passes the outcome to the caller's CallBack as a FansResult. The network call happens in
 * doInBackground, and both the success and the failure hook forward the result, so the callback
 * receives the same kind of call whichever hook runs.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.FansSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.FansResult;

public class FansRemoteImpl implements FansSource {

    /**
     * One CommunityAction per instance, built from the application-wide context that Cts supplies.
     */
    private CommunityAction action = new CommunityAction(Cts.getContext());

    @Override
    public void getListData(final String userId, final int pageIndex, final int pageSize, final int type, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                return action.getFansAndAttentionList(userId,pageIndex,pageSize,type);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((FansResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A null result arrives as null; an object of another type would make the cast
                // throw ClassCastException.
                if (callBack!=null){
                    callBack.onCallBack((FansResult)result);
                }
            }
        });
    }
}
