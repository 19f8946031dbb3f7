/*
 * Fetches home page data, the user's own topic list and follow-state changes from CommunityAction
 * through AsyncTaskManager, delivering each outcome to a CallBack. Successful home page results
 * and first-page topic lists are also serialized to JSON with fastjson and stored in the private
 * "Community" SharedPreferences file, keyed by a prefix constant plus "_" plus the user id.
 * Failures never touch that store, so the last stored copy stays in place. The follow-state call
 * stores nothing.
 */
package com.bellalia.community.data.impl.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.HomepageSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.HomepageResult;
import com.bellalia.community.model.results.TopicResult;

public class HomepageRemoteImpl implements HomepageSource {
    private SharedPreferences sp;
    private CommunityAction action = new CommunityAction(Cts.getContext());
    /**
     * Key prefixes for the stored JSON; for userId "42" the home page entry is
     * "homepage_data_a_42" and the topic list entry "my_topic_listdata_a_42".
     */
    public static final String homepageDataStr = "homepage_data_a";
    public static final String topicListDataStr = "my_topic_listdata_a";

    public HomepageRemoteImpl() {
        // Every instance opens the same preferences file by name, so entries written through one
        // instance are visible to the next.
        this.sp =  Cts.getContext().getSharedPreferences("Community", Context.MODE_PRIVATE);
    }

    @Override
    public void getHomepageData(final String userId, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                return action.getHomepageResult(userId);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // The cache write sits inside the callback check, so a call with a null CallBack
                // stores nothing even when the request succeeds.
                if (callBack!=null){
                    if (result != null) {
                        // commit() writes synchronously and its boolean result is ignored; each
                        // non-null success replaces the entry, so it holds the most recent
                        // successful home page response.
                        sp.edit().putString(homepageDataStr + "_" + userId, JSON.toJSONString(result)).commit();
                    }
                    callBack.onCallBack((HomepageResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((HomepageResult)result);
                }
            }
        });
    }

    @Override
    public void setAttentionState(final String userId, final String followUserId, final int followState, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // followState goes to CommunityAction unchanged; the response is delivered as a
                // plain BaseResponse.
                return action.setAttentionState(userId,followUserId,followState);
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
                    callBack.onCallBack((BaseResponse)result);
                }
            }
        });
    }

    @Override
    public void getListData(final String userId, final int pageIndex, final int pageSize, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                return action.getMyInvitation(userId, pageIndex, pageSize);
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack!=null){
                    // Only page 0 is stored, so the saved list is the first page: with pageIndex 1
                    // the result reaches the callback but the stored entry keeps the earlier first
                    // page.
                    if (result!=null && pageIndex == 0){
                        sp.edit().putString(topicListDataStr+"_"+userId, JSON.toJSONString(result)).commit();
                    }
                    callBack.onCallBack((TopicResult)result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack!=null){
                    callBack.onCallBack((TopicResult)result);
                }
            }
        });
    }
}
