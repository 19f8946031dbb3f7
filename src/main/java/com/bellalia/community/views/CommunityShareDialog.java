package com.bellalia.community.views;

import android.content.Context;
import android.view.View;

import com.bellalia.community.model.ShareModel;

/**
 * Share dialog of a post; each share is counted through the listener with the platform's name.
 */
public class CommunityShareDialog extends BaseShareDialog {

    private ShareCountListener shareCountListener;

    public CommunityShareDialog(Context context, ShareModel shareModel) {
        super(context);
        setShareData(shareModel);
    }

    public void setShareCountListener(ShareCountListener shareCountListener) {
        this.shareCountListener = shareCountListener;
    }

    @Override
    protected void onItemClick(SharePlafrom item, View v) {
        super.onItemClick(item, v);
        if (shareCountListener != null) {
            shareCountListener.addShareCount(item.plaformName);
        }
    }

    public interface ShareCountListener {
        void addShareCount(String platform);
    }
}
