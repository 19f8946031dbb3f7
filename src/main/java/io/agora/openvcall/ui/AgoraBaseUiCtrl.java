package io.agora.openvcall.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import io.agora.propeller.UserStatusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the controllers that lay out the video views of a call. It keeps the layout state the
 * screens share (which user is enlarged, whether the small list and the stats are shown) and
 * hands the messages of its handler to handleMsg. The callbacks a layout doesn't need do nothing.
 */
public abstract class AgoraBaseUiCtrl {

    /** View tag key under which a preview keeps its user id. */
    public static final int TAG_KEY_USER_ID = R.id.agora_tag_user_id;

    public String enlargeUserId;
    public String forceEnlargeUserId;
    public boolean mHideList;
    public boolean mLockEnlarge;
    public boolean mShowInfo;
    public List<VMeetingUser> onlineUsers = new ArrayList<>();
    public List<String> shareScreenUserIdList = new ArrayList<>();
    public float svScale = 1.0F;
    public float svTransX;
    public float svTransY;

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    public abstract void layoutVideoView();

    public abstract void refreshUserVoice(String userId, UserStatusData user);

    public void afterVoiceUpdate() {
    }

    public void handleMsg(Message msg) {
    }

    public void refreshUserVideoStatus(String userId, UserStatusData user) {
    }

    public void refreshUserInfo(GroupInfo2Bean.Data.UserInfo user) {
    }

    public void scaleLargeSv(float scale) {
    }

    /** Left to layoutVideoView, which rebuilds the previews from the users still in the call. */
    public void removePreview(String userId) {
    }

    /** Takes view out of its parent so it can be added elsewhere. */
    protected void stripView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
