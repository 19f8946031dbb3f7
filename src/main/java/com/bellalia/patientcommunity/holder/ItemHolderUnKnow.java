/*
 * Binds a placeholder row for content the app cannot display. It draws a rounded background sized
 * to the screen, and a tap on the row opens an alert dialog asking the user to update.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.utils.ToolUtils;

/**
 * 未识别内容
 */
public class ItemHolderUnKnow extends BaseItemViewHolder {

    public ItemHolderUnKnow(View item) {
        super(item);
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int position, HomeRecyclerViewItemAdapter adapter) {

        ImageView iv_bg = (ImageView) getView(R.id.iv_bg);
        //442 248
        WindowManager manager = (WindowManager) postItemFactory.mContext.getSystemService(Context.WINDOW_SERVICE);
        // The image is as wide as the screen minus 40dp, with a 1.78 aspect ratio. For example, if
        // the screen is 1080px and 40dp is 120px, the image is 960 wide and 960 / 1.78 = 539 high
        // after truncation.
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int width = screenWidth - ToolUtils.dp2px(postItemFactory.mContext, 40f);
        int height = (int) (width / 1.78f);

        Glide.with(postItemFactory.mContext).load(R.drawable.item_unknow_bg)
                .override(width, height)
                .transform(new GlideCropRoundCornerTransform(postItemFactory.mContext))
                .into(iv_bg);

        RelativeLayout relativeLayout2 = (RelativeLayout) getView(R.id.unkonw_ray);
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
            }
        });

    }

}
