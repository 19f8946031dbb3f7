/*
 * Shows a centred dialog asking the user to join the group chat described by a GroupVO, with its
 * avatar, name and introduction. Confirm posts the group id and the current user id to the join
 * endpoint. A successful response's JoinGroupVo, stamped with the group id, goes to the listener
 * set through setOnDialogResultListener; otherwise a toast shows a message. Cancel only dismisses.
 * The listener must be set before confirm is tapped, because the callback calls it directly.
 */
package com.bellalia.patientcommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.Cts;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.GroupVO;
import com.bellalia.patientcommunity.model.JoinGroupResponse;
import com.bellalia.patientcommunity.model.JoinGroupVo;

import java.util.HashMap;

public class AddGroupChatDialog extends Dialog {
    private Context mContext;
    private Button btn_cancel;
    private Button btn_confirm;
    private TextView title;
    private TextView desp;
    private String gid;
    private ImageView iv_avatar;
    private GroupVO mGroupVO;

    public AddGroupChatDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    public AddGroupChatDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    /**
     * The group id is kept apart from mGroupVO because the join request and the result both use
     * it, while onCreate reads the image, name and introduction from mGroupVO.
     */
    public AddGroupChatDialog(Context context, GroupVO groupVO) {
        super(context, R.style.MyDialog);
        mContext = context;
        gid = groupVO.getImGroupId();
        mGroupVO = groupVO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置居中
        setContentView(R.layout.add_group_chat_dialog_layout);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags replaces every flag already on the window with only the dim flag, so the
        // 0.5 dimAmount darkens what lies behind the dialog by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // For example, a display 1080 pixels wide gives (int)(1080 × 0.75) = 810 pixels, while the
        // height wraps the content.
        int width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的75%
        dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addGroupChat();
            }
        });
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        title = (TextView) findViewById(R.id.title);
        desp = (TextView) findViewById(R.id.desp);
        GlideUtils.loadCircleHead(mContext, mGroupVO.getImage(), iv_avatar);
        // %1$s takes the group name, the first format argument.
        title.setText(String.format("您将加入「%1$s」，是否加入？", mGroupVO.getName()));
        desp.setText("群聊简介：" + mGroupVO.getIntroduction());
    }

    public interface OnDialogResultListener {
        void onDialogResult(Object obj);
    }

    private OnDialogResultListener onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * The request body is a map holding the group id and the logged-in user's id as patientId.
     */
    public void addGroupChat() {
        HashMap map = new HashMap<>();
        map.put("imGroupId", gid);
        map.put("patientId", JumpHelper.method.getUserId());
        QuiclyHttpUtils.createMap(
                map).request(Cts.API_COMMON_BASE_URL + "patient-chat/group/joinGroup", JoinGroupResponse.class, new QuiclyHttpUtils.Callback<JoinGroupResponse>() {

            @Override
            public void call(boolean isOK, JoinGroupResponse result, String msg) {
                // Success needs both a parsed response and its success flag; isOK is not checked.
                if (result != null && result.isSuccess()) {
                    JoinGroupVo groupVo = result.getData();
                    // The returned data gets the id this dialog was opened for, so the listener
                    // sees the requested group id.
                    groupVo.imGroupId = gid;
                    onDialogResultListener.onDialogResult(groupVo);
                } else {
                    // When no response was parsed, the helper's own msg is shown instead.
                    ToastUtil.showToast(mContext, result != null ? result.getResultMsg() : msg);
                }
            }
        });
    }
}
