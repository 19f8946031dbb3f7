/*
 * Shows a bottom sheet that offers three ways to share a doctor or union entry: forward it to an
 * in-app chat group, or hand it to one of two external share actions. onCreate inflates the
 * layout, attaches all three rows to onClick and then anchors the window at the bottom of the
 * screen. The chat forward packs the id fields into a string map and opens a group picker,
 * choosing which screen to start from the running package name. The other two rows call doShare,
 * which prepares a local icon path on a background thread and passes it, with the ShareInfo link,
 * description and shareTitle, to the application's share callback. Every row dismisses the dialog
 * right after starting its action.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.widget.actionsheet.SDFileHelper;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.imsdk.activities.ShareToChatGroupActivity;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import bellalia.aspectjx.track.ViewTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShareDoctorDialog extends Dialog implements View.OnClickListener{
    // Join point metadata used for click tracking
    private static JoinPoint.StaticPart onClickStaticPart = null;

    protected LinearLayout circles_layout;
    protected LinearLayout forward_to_msg;
    protected LinearLayout friend_layout;
    /**
     * Used to start the chat-group activity, to read the package name and to load the default
     * drawable in doShare.
     */
    private Context context;

    /**
     * Only the second constructor sets these four fields; with the first constructor the forward
     * row sends null ids, a null content and type "0".
     */
    private String doctorId;
    private String unionId;
    private String mUnionName;
    private int mType;

    private ShareInfo info;
    private String titleStr;
    private String shareTitle;

    /**
     * Passed unchanged through doShare to the share callback as its type argument: the circles row
     * sends the first constant and the friend row sends the second.
     */
    private static final String ACTION_SHARE_WE_CHAT_CIRCLE = "share_wechat_circle";
    private static final String ACTION_SHARE_WE_CHAT = "share_wechat";

    static {
        initStaticParts();
    }

    /**
     * Runs once when the class loads, so onClickStaticPart is set before any onClick can run.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("ShareDoctorDialog.java", ShareDoctorDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.views.dialog.ShareDoctorDialog",
                        "android.view.View", "view", "", "void"), 78);
    }

    /**
     * Suited to link sharing only: doctorId, unionId and mUnionName stay null and mType stays 0.
     */
    public ShareDoctorDialog(@NonNull Context context, ShareInfo info, String titleStr,String title) {
        super(context, R.style.union_dialog);
        this.context = context;
        this.info = info;
        this.titleStr = titleStr;
        this.shareTitle = title;
    }

    public ShareDoctorDialog(@NonNull Context context, ShareInfo info,String doctorId,String unionId,String title,String unionName,int type) {
        super(context, R.style.union_dialog);
        this.context = context;
        this.info = info;
        this.shareTitle = title;
        this.doctorId = doctorId;
        this.unionId = unionId;
        mUnionName = unionName;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows are looked up through the decor view, so the content view must be set before
        // initView.
        setContentView(R.layout.union_share_doctor_dialog);
        View view = getWindow().getDecorView();
        initView(view);
        initWindow();
    }


    private void initView(View view){
        circles_layout = (LinearLayout) view.findViewById(R.id.circles_layout);
        circles_layout.setOnClickListener(this);
        friend_layout = (LinearLayout) view.findViewById(R.id.friend_layout);
        friend_layout.setOnClickListener(this);
        forward_to_msg = (LinearLayout) view.findViewById(R.id.forward_to_msg);
        forward_to_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The join point is created before any branch so that the finally block reports every
        // click, including a view id that matches no branch.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            if(view.getId() == R.id.forward_to_msg){
                // For example, unionId "u1", doctorId "d2", mType 3 and name "Heart" give
                // {unionId=u1, doctorId=d2, type=3, content=Heart}; HashMap is Serializable, so
                // the cast selects the Serializable overloads of putExtra and setParams.
                Map<String, String> params = new HashMap<>();
                params.put("unionId", unionId);
                params.put("doctorId", doctorId);
                params.put("type", String.valueOf(mType));
                params.put("content", mUnionName);
                // Inside this one package the chat-group activity is started directly; in any
                // other package the router path is used with the same type and params.
                if ("com.bellalia.medicalcircle".equals(context.getPackageName())) {
                    Intent intent = new Intent(context, ShareToChatGroupActivity.class);
                    intent.putExtra("type", "type_to_group_chat");
                    intent.putExtra("params", (Serializable) params);
                    context.startActivity(intent);
                } else {
                    PatientCirclePaths.ActivityShareToIMGroup.create().setType("type_to_group_chat")
                            .setParams((Serializable) params).start(getContext());
                }
                dismiss();
            }else if(view.getId() == R.id.friend_layout){
                doShare(ACTION_SHARE_WE_CHAT);
                dismiss();

            }else if(view.getId() == R.id.circles_layout){
                doShare(ACTION_SHARE_WE_CHAT_CIRCLE);
                dismiss();
            }
        } finally {
            // Inside finally, so tracking still runs when a share action throws.
            ViewTrack.aspectOf().onClick(point);
        }
    }
    private void initWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment replaces all existing window flags with the dim flag alone; 0.5 darkens
        // the content behind the dialog by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // Set after setAttributes so that the sheet spans the full screen width and is only as
        // tall as its rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Runs the icon preparation and the share callback on a new thread, so the cover download and
     * bitmap saving stay off the calling thread; the callback is invoked on that worker thread.
     */
    private void doShare(final String type){
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                // Each branch below overwrites this empty value, so the callback always gets
                // either the downloaded cover path or the saved default bitmap path.
                String iconPath = "";
                // Only covers that start with "http" (which includes "https") are downloaded; a
                // null, empty or non-http cover goes straight to the default drawable.
                if (!TextUtils.isEmpty(info.getCover()) && info.getCover().startsWith("http")) {
                    String url = info.getCover();
                    iconPath = SDFileHelper.getPicName(url);
                    boolean b = SDFileHelper.downloadShareNetImage(iconPath, url);
                    // Fall back to the default avatar when the cover can't be downloaded
                    if (!b) {
                        Bitmap bm = SDFileHelper.getLocalResource(
                                context,
                                R.drawable.doctor_default,
                                false);
                        iconPath = SDFileHelper.saveMyShareDefaultBitmap(bm);
                    }
                } else {
                    Bitmap bm = SDFileHelper.getLocalResource(
                            context,
                            R.drawable.doctor_default,
                            false);
                    iconPath = SDFileHelper.saveMyShareDefaultBitmap(bm);
                }
                // shareTitle, not titleStr, is sent as the share title.
                BellaLiaApplication.getCallBackInstance().sendWechat(context,info.getUrl(),info.getDesc(),shareTitle,iconPath,type);
            }
        };
        thread.start();
    }
}
