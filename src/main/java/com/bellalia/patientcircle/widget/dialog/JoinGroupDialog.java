/*
 * A centred, modal dialog that tells the user they have joined a group chat and offers to open
 * that chat. After show, the caller passes notifications to setContent. setContent keeps only
 * those of type join_group_suc, takes the last one, and parses its JSON param to get the group's
 * name and avatar. The review button records a tracking event with the groupId, opens the chat for
 * targetId, posts a MsgTabEvent and dismisses. Outside touches and the back and menu keys do not
 * close it, so only its two buttons can.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.model.JoinGroupParam;
import com.bellalia.patientcircle.utils.JsonManager;
import com.bellalia.patientcommunity.event.MsgTabEvent;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JoinGroupDialog extends Dialog implements View.OnClickListener{

    private TextView messageText;
    private ImageView closeImg;
    private ImageView headImage;
    private TextView tv_review;

    /**
     * The notification chosen by setContent. It stays null if no join_group_suc entry was found,
     * and onClick then only dismisses.
     */
    private NotifyBounce mReportModel;

    private Context mContext;
    public JoinGroupDialog(Context context) {
        super(context, R.style.IMDialog);
        mContext = context;
    }
    public JoinGroupDialog(Context context,int theme){
        super(context, R.style.IMDialog);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_group);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attr.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attr);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // The width is 80% of the screen; for example, 1080px wide gives (int)(864.0) = 864px, and
        // the height wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_review = findViewById(R.id.tv_review);
        tv_review.setOnClickListener(this);
        headImage = findViewById(R.id.headImage);
        messageText = findViewById(R.id.messageText);
        closeImg = findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);
        //页面出现
        TrackProcessKt.trackInfo("微信进去群APP引导弹窗","页面出现",JoinGroupDialog.class.getSimpleName(),"");
    }
    /**
     * This writes into views that onCreate looks up, so it must be called after the dialog has
     * been created.
     */
    public void setContent(List<NotifyBounce> mData) {
        if(mData!=null&&mData.size()>0){
            // 拿到加入群组报告
            List<NotifyBounce> notifyList = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                // An exact, case-sensitive match on the type string.
                if (mData.get(i).type.equals("join_group_suc")) {
                    notifyList.add(mData.get(i));
                }
            }
            if(notifyList != null && notifyList.size() > 0){
                // The last match in list order supplies the group name, avatar and targetId.
                mReportModel = notifyList.get(notifyList.size() - 1);
                JoinGroupParam param = JsonManager.jsonToBean(mReportModel.param, JoinGroupParam.class);
                // More than one match uses the join_group_tips text and exactly one uses
                // join_group_tip. For example, with three matches the tips string is filled with
                // the last match's name.
                if(notifyList.size() > 1){
                    messageText.setText(String.format(mContext.getString(R.string.join_group_tips), param.getName()));
                }else{
                    messageText.setText(String.format(mContext.getString(R.string.join_group_tip), param.getName()));
                }
                GlideUtils.loadCircle(mContext, param.getHeadPic(), headImage);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_review) {
            if (mReportModel != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("groupId",mReportModel.targetId);
                TrackProcessKt.trackInfo(view, "微信进去群APP引导弹窗", "进入群聊按钮", map);
                // The chat is opened with targetId, the same value sent as groupId in the tracking
                // map above.
                ChatActivityUtilsV2.openUI(mContext, mReportModel.targetId);
                EventBus.getDefault().post(new MsgTabEvent());
            }
            // Dismisses whether or not there was a notification to open.
            dismiss();
        } else if (id == R.id.close_img) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys here, together with setCancelable(false), stops the keyboard from
        // closing the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
