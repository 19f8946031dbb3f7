/*
 * Shows one remote participant's video in a single container taken from a ViewHolder.
 * layoutVideoView chooses the first user in allUserList who is not the logged-in user and attaches
 * that user's engine view. When there is no video it shows a cover image and a live-state label,
 * but only after the caller has set firstChecked. Until then the no-video case returns and leaves
 * the cover as it was.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVUtils;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.propeller.UserStatusData;

import java.util.ArrayList;

public class AgoraUiWatchViewCtrl extends AgoraBaseUiCtrl {
  private Context mContext;
  private ViewHolder mHolder;
  /**
   * 视频显示容器
   */
  private FrameLayout mPreviewContainer;
  /**
   * Set by the caller; while it is false, a missing video changes nothing on screen.
   */
  public boolean firstChecked;
  private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();


  public AgoraUiWatchViewCtrl(Context context, ViewHolder holder) {
    mContext = context;
    mHolder = holder;
    init();

  }

  private void init(){
    mPreviewContainer = (FrameLayout) mHolder.getView(R.id.video_view_container);
  }

  @Override
    public void layoutVideoView() {
        String caterId = getCaterId();
        UserStatusData user1 = vChatManager.getVideoManager().getUserData(caterId);
        // The state label is hidden on every pass and shown again only in the no-video case.
        mHolder.setVisible(R.id.tv_agora_live_state,false);
        if(user1 != null && user1.mView != null 
              && !user1.mVideoMute){
            mHolder.setVisible(R.id.iv_cover,false);
        }else{
            if(firstChecked){
                mHolder.setVisible(R.id.tv_agora_live_state,true);
                //可见
                mHolder.setVisible(R.id.iv_cover,true);
            }else{
                return;
            }
        }
        View newView = null;
        if ((user1 != null && user1.mView != null && !user1.mVideoMute) ){
            newView = user1.mView.get();
        }
        View oldView = mPreviewContainer.getChildAt(0);
        if (newView != null) {
            if (newView instanceof SurfaceView) {
                SurfaceView newVideoView = (SurfaceView) newView;
                // The surface is always put on top so the video draws above the window content
                // around it.
                newVideoView.setZOrderOnTop(true);
                newVideoView.setZOrderMediaOverlay(true);
            }
            // The view is swapped only when it changes, so a surface that is already attached is
            // not re-added.
            if (newView != oldView) {
                mPreviewContainer.removeAllViews();
                //这里防止View重复添加的问题
                AgoraVUtils.stripView(newView);
                mPreviewContainer.addView(newView, 0, new ViewGroup.LayoutParams(-1, -1));
            }
        }
    }
    /**
     * Returns the first non-self id in list order, or null when the list is empty or holds only
     * the logged-in user; null gives no status data, so the cover path runs.
     */
    private String getCaterId(){
        AgoraVChatManager agoraVChatManager = AgoraVChatManager.getInstance();
        ArrayList<GroupInfo2Bean.Data.UserInfo> tempUsers = new ArrayList<>();
            tempUsers.addAll(agoraVChatManager.allUserList);
        for(GroupInfo2Bean.Data.UserInfo user:tempUsers){
            if(ImUtils.getLoginUserId().equals(user.id)){
                continue;
            }
           return user.id;
        }
        return null;
    }

    @Override
    public void refreshUserVoice(String id, UserStatusData statusData) {

    }
}
