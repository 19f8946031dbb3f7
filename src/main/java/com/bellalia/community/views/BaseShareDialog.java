/*
 * A bottom-anchored share dialog shows a grid of share platforms and hands the picked one to
 * ShareSDK's OnekeyShare. The content view is inflated in the constructor so the chainable setters
 * work before show(), and onCreate attaches it and styles the window. shareItems is the list the
 * grid adapter holds, and show() fills it with five defaults when empty. A grid click dismisses
 * the dialog, builds OnekeyShare parameters from the ShareModel given to setShareData and
 * initializes ShareSDK once per dialog before showing the share UI. Subclasses can override the
 * protected onItemClick or getShareParams.
 */
package com.bellalia.community.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bellalia.common.DCommonSdk;
import com.bellalia.community.R;
import com.bellalia.community.adapter.BaseAdapter;
import com.bellalia.community.model.ShareModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseShareDialog extends Dialog implements AdapterView.OnItemClickListener {
    private View contentView;
    protected ImageView ivShareIcon;
    protected TextView tvShareTitle;
    protected GridView gvShare;
    protected LinearLayout llShareTitleContent;
    private ShareModel shareData;
    private boolean initShareSDK = false;
    /**
     * This same list object is handed to InnerAdapter, so changes here reach the grid after a
     * data-set notification.
     */
    private List<SharePlafrom> shareItems = new ArrayList<>();

    public BaseShareDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public BaseShareDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(contentView);
        initWindow();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_base, null);
        ivShareIcon = contentView.findViewById(R.id.iv_share_icon);
        tvShareTitle = contentView.findViewById(R.id.tv_share_title);
        gvShare = contentView.findViewById(R.id.gv_share);
        llShareTitleContent = contentView.findViewById(R.id.ll_share_title_content);
        gvShare.setAdapter(new InnerAdapter(getContext(), shareItems));
        gvShare.setOnItemClickListener(this);
        gvShare.setSelector(R.drawable.selector_gridview);
        // Default title text with the title row shown; callers can replace either through the
        // setters.
        setShareTitle("分享到").setTitleVisible(View.VISIBLE);
    }

    public ShareModel getShareData() {
        return shareData;
    }

    public BaseShareDialog setShareData(ShareModel shareData) {
        this.shareData = shareData;
        return this;
    }

    public BaseShareDialog setShareTitle(String title) {
        tvShareTitle.setText(title);
        return this;
    }

    public BaseShareDialog setShareTitle(int res) {
        tvShareTitle.setText(res);
        return this;
    }

    public BaseShareDialog setShareIcon(int res) {
        ivShareIcon.setBackgroundResource(res);
        return this;
    }

    public BaseShareDialog setTitleVisible(int visible) {
        llShareTitleContent.setVisibility(visible);
        return this;
    }

    public BaseShareDialog setGrideViewLine(int num) {
        gvShare.setNumColumns(num);
        return this;
    }


    /**
     * Replaces the current items; calling it with no arguments just empties the list, so the next
     * show() falls back to the defaults.
     */
    public BaseShareDialog setShareItems(SharePlafrom... items){
        shareItems.clear();
        if(items.length==0){
            return this;
        }
        shareItems.addAll(Arrays.asList(items));
        ((BaseAdapter)gvShare.getAdapter()).notifyDataSetChanged();
        return this;
    }

    @Override
    public void show() {
        // Defaults are added only when no items were set, and they stay in the list for later
        // shows.
        if (shareItems.isEmpty()) {
            shareItems.add(SharePlafrom.WEICHAT);
            shareItems.add(SharePlafrom.WECHATMOMENTS);
            shareItems.add(SharePlafrom.SINAWEIBO);
            shareItems.add(SharePlafrom.Q);
            shareItems.add(SharePlafrom.QZONE);
        }
        super.show();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND alone; with
        // dimAmount 0.5 the screen behind is half dimmed, and the dialog sits at the bottom at
        // full width.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        onItemClick(shareItems.get(position), view);
    }

    /**
     * Override point for subclasses; the default builds parameters and shares them.
     */
    protected void onItemClick(SharePlafrom item, View v) {
        OnekeyShare shareParams = getShareParams(item);
        share(shareParams);
    }

    protected OnekeyShare getShareParams(SharePlafrom plafrom){
        // Without a ShareModel no parameters are built and share() shows nothing.
        if(shareData==null){
            return null;
        }
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Only WECHATMOMENTS uses the share name as title; every other platform gets the app name.
        if(plafrom == SharePlafrom.WECHATMOMENTS){
            oks.setTitle(shareData.getShareName());
        }else{
            oks.setTitle(getContext().getString(R.string.app_name));
        }
        // text是分享文本，新浪微博附带分享链接
        if (plafrom == SharePlafrom.SINAWEIBO) {
            oks.setText(shareData.getShareName() + " 分享链接：" + shareData.getData().getUrl());
        } else {
            oks.setText(shareData.getShareName());
        }
        // 网络图片用imageUrl，本地图片用imagePath
        if (TextUtils.isEmpty(shareData.getCertPath()) || shareData.getCertPath().startsWith("http")) {
            oks.setImageUrl(shareData.getCertPath());// 图片地址
        } else {
            oks.setImagePath(shareData.getCertPath());// 图片地址
        }

        // url是分享内容的链接
        oks.setUrl(shareData.getData().getUrl());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareData.getData().getUrl());
        // comment是对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(DCommonSdk.mContext.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareData.getData().getUrl());
        oks.setPlatform(plafrom.plaformName);
        return oks;
    }

    private void share(OnekeyShare share) {
        // 首次分享时初始化ShareSDK
        if (!initShareSDK) {
            initShareSDK = true;
            ShareSDK.initSDK(getContext());
        }
        if (share != null) {
            share.show(getContext());
        }
    }

    public class InnerAdapter extends BaseAdapter<SharePlafrom> {

        public InnerAdapter(Context context) {
            super(context);
        }

        public InnerAdapter(Context context, List<SharePlafrom> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SharePlafrom model = getItem(position);
            // Reuses convertView when the grid supplies one and only rebinds the title and icon
            // from the item.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.base_share_item, null);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
            tvTitle.setText(model.title);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            ivIcon.setImageResource(model.icon);
            return convertView;
        }
    }
}
