/*
 * Shows a waiting screen while the server matches care plans to a record, then sends the user on
 * according to the result. Two circles spin in opposite directions from onCreate until the reply
 * to requestPlanList arrives. An empty list opens PlanMatchFailActivity, several plans open
 * PlanMatchResultActivity, and exactly one plan opens PlanEditActivity with its templateId.
 * orderId, recordId and keyFrom come in through start() and are passed on to whichever screen
 * follows. A failed reply waits five seconds, shows a toast and closes, and pressing back cancels
 * both the animation and that pending callback.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchCarePlanListResponse;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/activityplanmatchanim_1980500642/activity/PlanMatchAnimActivity")
public class PlanMatchAnimActivity extends BaseActivity {

    private String recordId;
    private String orderId;
    private String keyFrom;
    public static final String KEY_RECORDID = "key_recordId";
    public static final String KEY_ORDER_ID = "key_order_id";
    /**
     * Milliseconds for one full turn of each circle.
     */
    public static final int DURATION = 2000;
    private ImageView animBigCircle;
    private ImageView animSmallCircle;
    public ArrayList<MatchCarePlanListResponse.MatchCarePlanList> carePlanList;
    /**
     * Used only to post the delayed failure runnable; onBackPressed clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private AnimatorSet animatorSet;

    /**
     * Static entry point; the extra keys written here must match the ones onCreate reads,
     * including the literal "key_from" used in both places.
     */
    public static void start(Context mContext, String recordId, String orderId, String keyFrom) {
        Intent intent = new Intent(mContext, PlanMatchAnimActivity.class);
        intent.putExtra(KEY_RECORDID, recordId);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra("key_from", keyFrom);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_match);
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_24BC92));
        recordId = getIntent().getStringExtra(KEY_RECORDID);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        keyFrom = getIntent().getStringExtra("key_from");
        animBigCircle = (ImageView) findViewById(R.id.anim_big_circle);
        animSmallCircle = (ImageView) findViewById(R.id.anim_small_circle);
        animatorSet = new AnimatorSet();
        // The big circle runs 360→0 and the small one 0→360, so they turn in opposite directions.
        // A linear interpolator with infinite RESTART repeats gives constant speed with no pause
        // between turns.
        ObjectAnimator rotationBig = ObjectAnimator.ofFloat(animBigCircle, "rotation", 360, 0);
        rotationBig.setInterpolator(new LinearInterpolator());
        rotationBig.setRepeatCount(ValueAnimator.INFINITE);
        rotationBig.setRepeatMode(ValueAnimator.RESTART);
        rotationBig.setDuration(DURATION);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(animSmallCircle, "rotation", 0, 360);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setDuration(DURATION);

        // playTogether starts both rotations at once; the set is cancelled on every exit path
        // through cancel().
        animatorSet.playTogether(rotationBig, rotation);
        animatorSet.start();
        requestPlanList();
    }


    /**
     * Only recordId is sent to the server; orderId and keyFrom are just forwarded to the next
     * screen.
     */
    public void requestPlanList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        QuiclyHttpUtils.createMap(params)
                .post()
                .request("/careplan/carePlanMatch/matchCarePlan", MatchCarePlanListResponse.class,new QuiclyHttpUtils.Callback<MatchCarePlanListResponse>() {
                    @Override
                    public void call(boolean success, MatchCarePlanListResponse result, String error) {
                        // A successful reply stops the spinning and routes by list size. For
                        // example, 0 plans opens the fail screen, 3 plans open the result list,
                        // and 1 plan goes straight to editing its template.
                        if (result.isSuccess()) {
                            animatorSet.cancel();
                            carePlanList = result.data;
                            if (MiscUitl.isEmpty(carePlanList)) {
                                PlanMatchFailActivity.start(PlanMatchAnimActivity.this, orderId, recordId, keyFrom);
                            } else if (carePlanList.size() > 1) {
                                PlanMatchResultActivity.start(PlanMatchAnimActivity.this, carePlanList, recordId, orderId, keyFrom);
                            } else {
                                MatchCarePlanListResponse.MatchCarePlanList item = carePlanList.get(0);
                                new PlanEditActivity.ParamBuilder()
                                        .setTemplateId(item.templateId)
                                        .setOrderId(orderId)
                                        .setRecordId(recordId)
                                        .setKeyFrom(keyFrom)
                                        .start(PlanMatchAnimActivity.this);

                            }
                            // Finishing after launching the next screen means pressing back there
                            // does not return to this animation.
                            finish();
                        } else {
                            // The circles keep spinning for 5000 ms before the toast and finish,
                            // unless back is pressed first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UIHelper.ToastMessage(PlanMatchAnimActivity.this, "服务异常，匹配失败请稍后再试");
                                    animatorSet.cancel();
                                    finish();
                                }
                            }, 5000);
                        }
                    }
                });
    }

    @Override
    protected boolean isStatusBarCustomizeEnable() {
        return false;
    }

    @Override
    public void onBackPressed() {
        animatorSet.cancel();
        // Passing null removes every pending callback and message, including the delayed failure
        // runnable, so it cannot toast or finish after the user has left.
        handler.removeCallbacksAndMessages(null);
        finish();
    }


    /**
     * Routes the on-screen back control through onBackPressed so it gets the same cleanup.
     */
    public void onLeftClick(View v) {
        onBackPressed();
    }
}
