/*
 * Shows system notifications fetched from the server in a list. onCreate binds the views, then
 * init attaches the adapter and calls executeTask, which posts the signed-in user's token and id
 * to the message endpoint. On a successful reply each message is converted to a
 * SystemNotificationDB, filterBody drops those whose JSON body has type "2" or "3", and the rest
 * are appended to mList, which updateView hands to the adapter. Request failures are only logged,
 * so the list stays as it was.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.im.adapter.SystemNotificationAdapter;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.http.bean.SystemNotificationBean;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.yhzj.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemNotificationUI extends BaseActivity implements View.OnClickListener {

    @Nullable
    @BindView(R.id.im_system_notification_ui_listView)
    ListView mListView;

    @Nullable
    @BindView(R.id.clear_txt)
    TextView mTextView;

    /**
     * Holds the kept notifications; each successful response appends to it instead of replacing
     * it.
     */
    private List<SystemNotificationDB> mList = new ArrayList<>();

    private SystemNotificationAdapter mAdapter;

    private static final String TAG = SystemNotificationUI.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_system_notification_ui);
        // Binding fills mListView and mTextView and wires the back button, which init relies on
        // right after.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTextView = (TextView)findViewById(R.id.clear_txt);
        mTextView.setOnClickListener(this);
        mAdapter = new SystemNotificationAdapter(context, R.layout.im_system_notification_listview);
        mListView.setAdapter(mAdapter);
        executeTask();
    }

    public static void openUI(Context context, String order){
        Intent intent = new Intent(context, SystemNotificationUI.class);
        // FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



	public void executeTask() {
        Log.w(TAG, "executeTask()");
		RequestQueue queue = VolleyUtil.getQueue(context);
		String url = PollingURLs.getMessage;
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                Log.w(TAG, "onResponse():result:" + result);
                SystemNotificationBean bean = GJson.parseObject(result, SystemNotificationBean.class);
                // Only a non-null parse result with resultCode 1 and a data object is handled; any
                // other reply is ignored without a log.
                if(bean != null && bean.resultCode == 1){
                    SystemNotificationBean.data dataBody = bean.data;
                    if(dataBody != null){
                        // A missing msgList becomes an empty array, so the loop is skipped and
                        // updateView still runs with the current list.
                        MessagePL[] body = dataBody.msgList != null ? dataBody.msgList : new MessagePL[0];
                        for(MessagePL mpl:body){
                            SystemNotificationDB messageDb = SystemNotificationDBDao.MessagePL_To_SystemNotificationDB(mpl);
                            // Messages that convert to null are skipped without logging.
                            if(messageDb != null){
                                if(!filterBody(messageDb.body)){
                                    Log.e(TAG, "filterBody == false");
                                    mList.add(messageDb);
                                }else{
                                    Log.e(TAG, "filterBody == true");
                                }
                            }
                        }
                        updateView();

                    }
                }
            }


		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "onErrorResponse()");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
                Log.w(TAG, "getParams()");
				// Volley calls getParams when it builds the POST body, so the token and user id
				// are read from UserSp at send time.
				String access_token = UserSp.getInstance(context).getAccessToken("");
				String uid = UserSp.getInstance(context).getUserId("");
				
				Map<String, String> map = new HashMap<>();
				
                map.put("access_token", access_token);
                map.put("userId", uid);
                map.put("groupId", "GROUP_0001");
                return map;
			}

		};
		// 30-second timeout, zero retries and no backoff, so one slow or failed attempt goes
		// straight to onErrorResponse.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
		queue.add(request);
        Log.w(TAG, "execute RequestQueue()");

	}

    /**
     * 过滤掉特定消息
     * @param body 消息体
     * @return true 消息被过滤，丢弃； false 消息保留，放到List
     */
    private boolean filterBody(String body){
        Gson gson = new Gson();
        // The body is read as a flat JSON object of strings; a null result means no type, and the
        // message is kept.
        Map<String,String> infoMap = gson.fromJson(body, new TypeToken<Map<String, String>>() {}.getType());
        if(infoMap == null){
            Log.e(TAG, "infoMap == null");
            return false;
        }else{
            String type = infoMap.get("type");
            // Example: {"type":"2"} or {"type":"3"} returns true and the message is dropped; "1",
            // any other value or no type falls through to false and it is kept.
            if(type != null){
                Log.e(TAG, "filterBody type:"+type);
                if("1".equalsIgnoreCase(type)){
                    // type 1 保留
                }else if("2".equalsIgnoreCase(type)){
                    return true;
                }else if("3".equalsIgnoreCase(type)){
                    return true;
                }
            }
        }

        return false;
    }

    private void updateView() {
        if(mList != null){
            Log.e(TAG, "list size:"+mList.size());
        }
        // The adapter receives the same list object on every call, now holding every message kept
        // so far.
        mAdapter.setItems(mList);
    }

    @Nullable
    @OnClick(R.id.authPatientReqActivity_back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
