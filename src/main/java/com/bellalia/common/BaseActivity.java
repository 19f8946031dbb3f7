/*
 * Adds per-instance Volley request handling and a medication reminder dialog on top of
 * BellaLiaBaseActivity. Every request sent through the add methods is tagged with this activity's
 * HASHCODE, so cancelAll and onDestroy cancel only this activity's requests in the shared
 * FastVolley. The reminder receiver is registered in onResume and unregistered in onPause, so only
 * the activity currently in front shows the dialog. onCreate also points Constants at the
 * configured server environment before anything else is set up.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.meidecine.Configs;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.dao.DrugRemindDao;

/**
 * Replaces the parent's onIntercept, so the parent's re-login handling does not run for subclasses
 * of this class.
 */
public class BaseActivity extends BellaLiaBaseActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    protected Context context;
    private FastVolley mFastVolley;
    /**
     * Hides the public mThis of BellaLiaBaseActivity; both end up pointing at this activity.
     */
    protected Activity mThis;
    private View view;
    /**
     * Mirrors the receiver registration: true between onResume and onPause.
     */
    public  boolean isCurrentShow = false;

    /**
     * Receives the broadcast registered in onResume, looks up the reminder by its "id" extra, and
     * shows a two-button dialog. An id of -1, whether missing or sent as -1, skips the lookup. A
     * lookup that finds nothing shows the fixed fallback text instead of the patient and drug
     * names. Both dialog callbacks only dismiss the dialog.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int id=intent.getIntExtra("id",-1);
            DrugRemind drugRemind = null;
            if(id !=-1){
                drugRemind =DrugRemindDao.getInstance().queryById(id);
            }
            String message;
            if(drugRemind!=null){
                message = drugRemind.patientName + "的用药：" + drugRemind.drugName;
            }else{
                message = "用药提醒";
            }
            Dialog dialog=new CustomDialog.Builder(BaseActivity.this, new CustomDialog.CustomClickEvent() {
                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
            }).setMessage(message).setPositive("不再提醒").setNegative("已吃药").create();
            dialog.show();
        }

    };
    /**
     * Group tag for this instance's FastVolley requests. The instance initializer runs before
     * onCreate, so the tag exists before any request can be added. For example, a hashCode of 255
     * gives "ff@".
     */
    private String HASHCODE;
    {
        HASHCODE = Integer.toHexString(hashCode()) + "@";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before mThis, context and mFastVolley are set. getHistoryIp changes the
        // process-wide IP in Constants, not just this activity's.
        getHistoryIp(AppConfig.getEnvi(this, AppConfig.proEnvi));
        mThis = this;
        context = this;
        mFastVolley = DApplication.getUniqueInstance().getFastVolley();
        // The new object is not kept; only its constructor's work on DApplication and Configs
        // takes effect.
        new MedicineApplication(DApplication.getInstance(), new Configs());
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellalia.dgrouppatient.DrugRemind");
        // Must stay paired with the unregisterReceiver call in onPause; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        registerReceiver(mReceiver, filter);
        isCurrentShow = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isCurrentShow = false;
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request this instance added under HASHCODE before the activity is torn
        // down, so no response arrives for a destroyed activity.
        mFastVolley.cancelAll(HASHCODE);
        super.onDestroy();
    }

    /**
     * All three add methods hand the request to the shared FastVolley under this activity's
     * HASHCODE group; they differ only in the retry policy that FastVolley applies.
     */
    public void addDefaultRequest(Request<?> request) {

        mFastVolley.addDefaultRequest(HASHCODE, request);
    }

    public void addShortRequest(Request<?> request) {

        mFastVolley.addShortRequest(HASHCODE, request);
    }

    public void addRequest(Request<?> request, RetryPolicy retryPolicy) {

        mFastVolley.addRequest(HASHCODE, request, retryPolicy);
    }

    /**
     * 取消本类中带指定标记的请求
     *
     * @param tag 请求标记
     */
    public void cancelAll(Object tag) {

        mFastVolley.cancelAll(HASHCODE, tag);
    }

    /**
     * 取消本类所有请求
     */
    public void cancelAll() {

        mFastVolley.cancelAll(HASHCODE);
    }

    /**
     * Asks the application object for the process-wide network state.
     */
    public boolean isNetworkActive() {
        return DApplication.getUniqueInstance().isNetworkActive();
    }


    @Override
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);

    }

    @Override
    protected <T extends View> T getViewById(View v, int id) {
        return (T) v.findViewById(id);

    }


    @Override
    public boolean onIntercept(int taskId, Object object) {
        Logger.e("TAG","----------onIntercept-----------");
        // Only BaseResponse objects are checked; their result code and message go to
        // NetCheckIntercept, whose answer decides whether the response is intercepted. Any other
        // object returns false.
        if(object != null &&  object instanceof BaseResponse ){
            BaseResponse baseResponse = (BaseResponse)object;
            return NetCheckIntercept.onIntercept(baseResponse.getResultCode(), baseResponse.getResultMsg());
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public static void getHistoryIp(String envi) {
        Constants.changeIp(envi);
    }

    /**
     * 获取状态栏的高度
     * @return 状态栏高度
     */
    protected final int getStatusBarHeight() {
        return StatusBarCompat.getStatusBarHeight(this);
    }
}
