/*
 * Binds each MeetingInfoPushVO to one row of the business live list: a title with a status icon in
 * front, the speaker's name, avatar and title, the start time, a cover image and a share button.
 * convert chooses the icon and the time row's visibility from status and recordingProcess, then
 * hands the text and icon to dualLiveName, which builds the spannable title. Every row's share
 * click goes through a single LiveShareUtil owned by the adapter, after a guest-login check.
 */
package com.bellalia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.comments.utils.CenterAlignImageSpan;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.live.R;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.live.utils.LiveShareUtil;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

public class BusinessLiveAdapter extends QuickRecyclerAdapter<MeetingInfoPushVO> {

    private Drawable defaultDrawable = new ColorDrawable(Color.BLACK);
    /**
     * Created once in the constructor and used by the share click of every row.
     */
    private LiveShareUtil shareUtil;

    public BusinessLiveAdapter(Context context) {
        super(context, R.layout.bl_item_business_live);
        shareUtil = new LiveShareUtil();
    }

    @Override
    public void convert(QuickRecyclerHolder holder,final MeetingInfoPushVO item, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        SpannableString nameSpannable;
        // Status 8 shows the notice icon and the start time; statuses 0 and 1 share the live icon
        // with the time hidden; any other status counts as a past live, and its icon depends on
        // recordingProcess.
        switch (item.status) {
            case 8://预定直播
                nameSpannable = dualLiveName(item.meetingName, R.drawable.bl_icon_notice);
                holder.setVisibility(R.id.tv_time, View.VISIBLE);
                break;
            case 0:
            case 1://直播中
                nameSpannable = dualLiveName(item.meetingName, R.drawable.bl_icon_live);
                holder.setVisibility(R.id.tv_time, View.GONE);
                break;
            default://历史直播
                // Only recordingProcess equal to 1 gets the playback icon; every other value, 0
                // included, gets the no-playback icon.
                if (item.recordingProcess == 1) {
                    nameSpannable = dualLiveName(item.meetingName, R.drawable.bl_icon_playback);
                } else {
                    nameSpannable = dualLiveName(item.meetingName, R.drawable.bl_icon_no_playback);
                }
                holder.setVisibility(R.id.tv_time, View.GONE);
                break;
        }

        MeetingInfoPushVO.UserVO userVO = item.speakerVo;
        if (userVO != null) {
            holder.setText(R.id.tv_name, userVO.name);
            ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
            // The default doctor image is both placeholder and error fallback, and CenterCrop runs
            // before the circular hoop transform, so the avatar is filled and then cut to a
            // circle.
            Glide.with(context)
                    .load(userVO.headPicFileName)
                    .dontAnimate()
                    .error(R.drawable.doctor_default)
                    .placeholder(R.drawable.doctor_default)
                    .transform(new CenterCrop(), new GlideCircleHoopTransform(context))
                    .into(ivAvatar);

            // An empty or null title hides tv_position instead of leaving an empty gap.
            holder.setVisibility(R.id.tv_position, TextUtils.isEmpty(userVO.title) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_position, userVO.title);
        }
        tv_title.setText(nameSpannable);
        // Set for every row, even the statuses that hide tv_time above.
        holder.setText(R.id.tv_time, TimeUtils.gg_long_3_str(item.beginTime) + " 开播");

        ImageView ivLiveBg = (ImageView) holder.getView(R.id.iv_live_bg);
        List<String> coverList = item.coverList;
        // Only the first cover is shown; a null or empty list loads an empty string, so Glide
        // falls back to the default live background.
        String coverUrl = MiscUitl.isEmpty(coverList) ? "" : coverList.get(0);
        Glide.with(context)
                .load(coverUrl)
                .dontAnimate()
                .error(R.drawable.bg_default_live)
                .placeholder(R.drawable.bg_default_live)
                .transform(new CenterCrop(), new GlideCropRoundCornerTransform(context, 4))
                .into(ivLiveBg);

        ImageView ivShare = (ImageView) holder.getView(R.id.iv_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截游客登录事件
                if (CommonPaths.Services_Login.navigation().checkGuestLogin(context))
                    return;

                // The cast needs the adapter's context to be an Activity; any other Context throws
                // ClassCastException on click.
                shareUtil.showBottomShareDialog((Activity) context, item);
            }
        });

    }

    /**
     * Prefixes the text with the six-character marker "[icon]" and a space, then covers characters
     * 0 to 5 with an image span, so the drawable replaces the marker. For "Talk", the string is
     * "[icon] Talk" and the icon sits before " Talk". A null content yields "[icon] null".
     */
    private SpannableString dualLiveName(String content, int iconId) {
        String origin = "[icon] " + content;
        SpannableString spannableString = new SpannableString(origin);
        Drawable iconDrawable = getResources().getDrawable(iconId);
        // The span draws the drawable at its bounds, so they are set to its intrinsic size;
        // without bounds it would draw at zero size.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
