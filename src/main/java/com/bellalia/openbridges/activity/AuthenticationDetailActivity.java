/*
 * Shows the details of one authorization. onCreate reads a PayBridgeModel from the "mode" extra,
 * looks up the app's picture by its appId through OpenIterfaceInit, and fills the icon, name,
 * limit and update time. The tv_cancel view opens PayActivity with the same model. onCreate,
 * onClick and onDestroy each build a join point from a static part made once in the static
 * initializer and pass it to the tracking aspects. The activity is registered with EventBus for
 * PayState events between onCreate and onDestroy.
 */
package com.bellalia.openbridges.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.bellalia.openbridges.utils.OpenIterfaceInit;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationDetailActivity extends PayBaseActivity {
    // Join point metadata for the tracking aspects
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onClickPart = null;
    private static JoinPoint.StaticPart onDestroyPart = null;
    ImageView iv_image;
    TextView tv_appname;
    TextView tv_authorizenum;
    TextView tv_authorizetime;
    PayBridgeModel info;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    static {
        // Runs once when the class loads, so the three static parts exist before any lifecycle
        // method builds a join point from them.
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("AuthenticationDetailActivity.java", AuthenticationDetailActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.openbridges.activity.AuthenticationDetailActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 51);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.openbridges.activity.AuthenticationDetailActivity",
                "android.view.View", "v", "", "void"), 75);
        onDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.bellalia.openbridges.activity.AuthenticationDetailActivity",
                "", "", "", "void"), 98);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-time aspect gets the join point before super.onCreate runs, with this as both
        // the running object and the target, and the bundle as the only argument.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticationdetail);
        EventBus.getDefault().register(this);
        // The key here is "mode", while startPay and BasePayWeiXinAliActivity use "model"; the
        // caller must put the model under "mode" or this.info is null.
        info = (PayBridgeModel) getIntent().getSerializableExtra("mode");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        setTitle("授权详情");
        iv_image = findViewById(R.id.iv_image);
        tv_appname = findViewById(R.id.tv_appname);
        tv_authorizenum = findViewById(R.id.tv_authorizenum);
        tv_authorizetime = findViewById(R.id.tv_authorizetime);
        // This local shadows the field: the local holds the lookup result used only for the
        // picture, while this.info, the intent model, supplies the name, limit and time below.
        PayBridgeModel info=OpenIterfaceInit.getAppInfo(this.info.appId,"");
        String headPic="";
        if(info!=null){
            headPic=info.headPic;
        }
        // When the lookup returns null the loader gets an empty path, with open_litterapp_defaut
        // as the placeholder drawable.
        CustomImagerLoader.getInstance().loadImageFillet(iv_image, headPic,
                R.drawable.open_litterapp_defaut);
        tv_appname.setText(this.info.appName);
        // Concatenating with "" makes the limit a String; TextView.setText(int) would treat the
        // number as a string resource id.
        tv_authorizenum.setText(this.info.limit+"");
        tv_authorizetime.setText(TimeUtils.getTimeDay6(this.info.updateTime));
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
        try {
            super.onClick(v);
            // The tv_cancel view does not close the screen here; it hands the model on to
            // PayActivity through startPay.
            if (v.getId() == R.id.tv_cancel) {
                startPay();
            }
        } finally {
            // Kept in finally so the click aspect still receives the join point if super.onClick
            // or startPay throws.
            ViewTrack.aspectOf().onClick(point);
        }
    }

    public void startPay() {
        // screenState is set on this.info before it is put into the intent, so PayActivity
        // receives the model with screenState 1 and flag "3".
        info.screenState = 1;
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("model", info);
        intent.putExtra("flag", "3");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayState state) {
        switch (state.status) {

        }
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyPart, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(point);
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering PayState events to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
