/*
 * Loads a paged list of the user's comments, filtered by an integer type, and deletes a single
 * reply, both through CommunityAction on AsyncTaskManager's background path. Results go to the
 * CallBack from both the success and failure hooks, as MyCommentResult for the list and
 * BaseResponse for the delete. No state is kept beyond the shared CommunityAction.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.MyCommentSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.MyCommentResult;

public class MyCommentRemoteImpl implements MyCommentSource {

    /**
     * Built once from the Cts application context and reused by both requests.
     */
    private CommunityAction action = new CommunityAction(Cts.getContext());
    @Override
    public void getListData(final String userId, final int page, final int pageSize, final int type, final CallBack callBack) {

        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // type, page and pageSize are forwarded as given; how they are interpreted is left
                // to CommunityAction.
                return action.getMyCommentList(userId,page,pageSize,type);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((MyCommentResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    // A null result is passed through as null, so the callback sees the same
                    // method for success and failure and must check the object itself.
                    callBack.onCallBack((MyCommentResult)result);
                }
            }
        });

    }

    @Override
    public void deleteComment(final String replyId, final int position, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                return action.deleteReply(replyId);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    // The delete response is delivered as a BaseResponse with no further
                    // interpretation here.
                    callBack.onCallBack((BaseResponse)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((BaseResponse)result);
                }
            }
        });
    }
}
