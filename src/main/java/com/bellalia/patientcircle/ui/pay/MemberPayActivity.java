/*
 * Shows the outcome of a payment. jump packs a MemberPayBundle into the launching Intent; onCreate
 * looks up the views, and initData then reads that bundle to show either the failure layout or the
 * success layout with its texts. On success each of the two buttons gets an int tag from the
 * bundle, and setButtonContent both labels the button and stores the tag on the view. A click on
 * either button goes through onClick to onClickBtn, which reads the tag back to choose the next
 * screen and then closes this one. onCreate and onClick each hand an AspectJ join point, built
 * from static descriptors prepared in the static initializer, to a tracking aspect.
 */
package com.bellalia.patientcircle.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.doctorunion.activity.UnionNewPatientHomeActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.MemberPayBundle;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.me.MyOrderActivity;
import com.bellalia.servicespack.patient.activity.PServicePackPageActivity;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MemberPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Button tags carried in the bundle's leftBtnTag and rightBtnTag. setButtonContent maps them
     * to labels and onClickBtn maps them to destinations, so a new value needs a case in both
     * switches.
     */
    public static final int BUTTON_MEMBER_CENTER = 0;
    public static final int BUTTON_ORDER_LIST = 1;
    public static final int BUTTON_UNION_HOME = 2;
    public static final int BUTTON_SERVICE_PACK = 3;

    /**
     * Static join-point descriptors for onCreate and onClick. ajc$preClinit fills them in the
     * static initializer before any instance exists, and each call passes them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private TextView mTitleText;
    private TextView mSuccessText;
    private TextView mOrderText;
    private TextView mSubtitleText;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    /** 定制诊疗服务包请求详情用 */
    private String orderId;

    static {
        ajc$preClinit();
    }

    /**
     * Starts this screen with the bundle under the "MemberPayBundle" extra key. initData reads the
     * same key, so the two must stay in step.
     */
    public static void jump(Activity activity, MemberPayBundle memberPayBundle) {
        Intent intent = new Intent(activity, MemberPayActivity.class);
        intent.putExtra("MemberPayBundle", memberPayBundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // The start-time aspect is notified before super.onCreate runs, ahead of layout inflation
        // and view setup.
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        // initView must run before initData, because initData writes into the TextViews that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mTitleText = findViewById(R.id.title_text);
        mSuccessText = findViewById(R.id.success_text);
        mOrderText = findViewById(R.id.order_text);
        mSubtitleText = findViewById(R.id.subtitle_text);
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    private void initData() {
        MemberPayBundle memberPayBundle = getIntent().getParcelableExtra("MemberPayBundle");
        // A missing extra falls back to a default-constructed bundle, so the code below never
        // dereferences null.
        if (memberPayBundle == null) {
            memberPayBundle = new MemberPayBundle();
        }
        // An empty title keeps whatever title the layout defines.
        if (!TextUtils.isEmpty(memberPayBundle.titleStr)) {
            mTitleText.setText(memberPayBundle.titleStr);
        }
        // The failure path returns early, so orderId and the button tags stay unset. onClickBtn
        // then ignores button clicks because it finds no Integer tag.
        if (!memberPayBundle.isSuccess) {
            findViewById(R.id.pay_fail_layout).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.pay_success_layout).setVisibility(View.VISIBLE);

        orderId = memberPayBundle.orderId;

        if (!TextUtils.isEmpty(memberPayBundle.successTip)) {
            mSuccessText.setText(memberPayBundle.successTip);
        }
        // Optional lines are hidden rather than left blank when the bundle has no text for them.
        if (!TextUtils.isEmpty(memberPayBundle.subtitle)) {
            mSubtitleText.setText(memberPayBundle.subtitle);
        } else {
            mSubtitleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(memberPayBundle.orderInfo)) {
            mOrderText.setText(memberPayBundle.orderInfo);
        } else {
            mOrderText.setVisibility(View.GONE);
        }
        setButtonContent(memberPayBundle.leftBtnTag, mLeftBtn);
        setButtonContent(memberPayBundle.rightBtnTag, mRightBtn);
    }

    private void setButtonContent(int tag, TextView button) {
        // The tag is stored before the switch. A value with no case here is still kept and reaches
        // onClickBtn, where it only closes the screen, and the label stays as the layout set it.
        button.setTag(tag);
        switch (tag) {
            case BUTTON_MEMBER_CENTER:
                button.setText("会员中心");
                break;
            case BUTTON_ORDER_LIST:
                button.setText("查看订单");
                break;
            case BUTTON_UNION_HOME:
                button.setText("医患之家主页");
                break;
            case BUTTON_SERVICE_PACK:
                button.setText("查看定制诊疗方案");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            int id = view.getId();
            if (id == R.id.back_btn) {
                onBackPressed();
            } else if (id == R.id.left_btn || id == R.id.right_btn) {
                onClickBtn(view);
            }
        } finally {
            // The click aspect is called in finally, so it runs after the handler even when the
            // handler throws.
            ViewTrack.aspectOf().onClick(makeJP);
        }
    }

    /**
     * Example: a button tagged BUTTON_ORDER_LIST (1) starts MainActivity and MyOrderActivity
     * together, so pressing back from the order list lands on the main screen rather than on this
     * page.
     */
    private void onClickBtn(View view) {
        Object obj = view.getTag();
        // A click on a view without an Integer tag does nothing and leaves this screen open.
        if (obj == null || !(obj instanceof Integer)) {
            return;
        }
        int tag = (Integer) obj;
        Intent mainIntent = new Intent(MemberPayActivity.this, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes the activities
        // above it. The target started with it then sits directly on the main screen instead of on
        // top of the payment flow.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (tag) {
            // The member-center choice starts nothing; it only reaches finish() below.
            case BUTTON_MEMBER_CENTER:
                break;
            case BUTTON_ORDER_LIST:
                Intent intent = new Intent(MemberPayActivity.this, MyOrderActivity.class);
                startActivities(new Intent[]{mainIntent, intent});
                break;
            case BUTTON_UNION_HOME:
                // The union home page is started on its own, with the clear-top flags on itself,
                // not stacked above MainActivity.
                Intent newPatientIntent = new Intent(MemberPayActivity.this, UnionNewPatientHomeActivity.class);
                newPatientIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                newPatientIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newPatientIntent);
                break;
            case BUTTON_SERVICE_PACK:
                Intent serviceIntent = new Intent(MemberPayActivity.this, PServicePackPageActivity.class);
                // Passes the order id saved in initData under the "payOrderId" key. The value is
                // null when the bundle carried none.
                serviceIntent.putExtra("payOrderId", orderId);
                startActivities(new Intent[]{mainIntent, serviceIntent});
                break;
        }
        // Every tag that passes the Integer check ends here, closing this result page.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** ---------------------------AOP 代码------------------------------------- */
    private static void ajc$preClinit() {
        // Builds the descriptors once for the class. The two signatures name onCreate and onClick,
        // so tracking can tell the join points apart.
        Factory factory = new Factory("MemberPayActivity.java", MemberPayActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.pay.MemberPayActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 62);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.pay.MemberPayActivity",
                        "android.view.View", "v", "", "void"), 138);
    }
}
