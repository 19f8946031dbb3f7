/*
 * Shows a centred, dimmed dialog with a plan's QR code image and four share targets, built from a
 * CareTemplateDetailDataNew and a pack id passed at construction. onCreate loads the QR image
 * through the shared ImageLoader, and onClick acts on the view id. The submit text closes the
 * dialog, three targets open ShareSDK's one-key share for a set platform, and the message target
 * starts an activity inside this app with the pack id. data must be non-null, since onCreate and
 * onClick read it without checks.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView tv_weixin;
    private TextView tv_circle;
    private TextView tv_qq;
    private TextView tv_msg;
    private TextView tv_submit;
    private ImageView img_qrcode;

    private CareTemplateDetailDataNew data;
    private String packId;
    private String imagePath;

    public HealthShareDialog(Context context, CareTemplateDetailDataNew data, String packId) {
        super(context, R.style.health_dialog);

        this.mContext = context;
        this.packId = packId;
        this.data = data;
        // ShareSDK is initialized here with the dialog's context, and showShare initializes it
        // again before each share.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_health_share);
        ((TextView) findViewById(R.id.tv_tips_title)).setText("扫描二维码加入计划");
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weixin.setOnClickListener(this);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_circle.setOnClickListener(this);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_qq.setOnClickListener(this);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setOnClickListener(this);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        String path = data.getQrCodePath();
        // ImageLoader loads the QR image asynchronously with the display options from CommonUitls.
        ImageLoader.getInstance().displayImage(path, img_qrcode, CommonUitls.getOptions());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.tv_submit) {
            dismiss();
        } else {
            // Integer division drops the hundredths, so a price of 1250 gives 12; showShare builds
            // its own title with decimals.
            String tittle = data.getCareName() + " ￥" + Long.valueOf(data.getPrice()) / 100L;
            String titlUrl = data.getShareLinkPath();
            String text = data.getCareDesc();
            // These are separate ifs, but a view has one id, so at most one of them runs.
            if (id == R.id.tv_weixin) {
                showShare(Wechat.NAME);
            }
            if (id == R.id.tv_circle) {
                showShare(WechatMoments.NAME);
            }
            if (id == R.id.tv_qq) {
                showShare(QQ.NAME);
            }
            if (id == R.id.tv_msg) {
                Intent pertIntent = new Intent();
                // The intent is implicit, by action name, and setPackage limits it to this app, so
                // only a matching activity in the app can receive it.
                pertIntent.setAction("com.bellalia.doctor.ui.circle.FriendsContactsActivity");
                pertIntent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                pertIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
                // String.valueOf turns a null packId into the text "null" rather than a null
                // extra.
                pertIntent.putExtra("packId", String.valueOf(packId));
                mContext.startActivity(pertIntent);
            }
        }
    }

    private void showShare(String flag) {
        ShareSDK.initSDK(mContext);
        // A fresh OnekeyShare is built for each share, so no settings carry over between
        // platforms.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // With scale 2 the price is read as hundredths and trailing zeros are dropped: 1250
        // becomes 12.5, 1299 stays 12.99, and 1000 becomes 10, where toPlainString avoids the 1E+1
        // form that stripTrailingZeros gives.
        oks.setTitle(data.getCareName() + " ￥" + java.math.BigDecimal.valueOf(Long.valueOf(data.getPrice()), 2).stripTrailingZeros().toPlainString());
        oks.setTitleUrl(data.getShareLinkPath());
        oks.setText(data.getCareDesc());
        oks.setImageUrl(data.getThumPath());

        // The share link fills the title link, the target URL and the site URL alike, and the
        // app_name string is the site name.
        oks.setUrl(data.getShareLinkPath());
        oks.setComment("");
        oks.setSite(mContext.getString(R.string.app_name));
        oks.setSiteUrl(data.getShareLinkPath());

        // The share goes to the platform chosen in onClick.
        oks.setPlatform(flag);
        // 启动分享GUI

        oks.show(mContext);
    }
}
