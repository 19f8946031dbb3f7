/*
 * Binds a live-stream card row in the community feed. It fills the shared author, badge and count
 * parts first, then sets a status icon, the title, the start time and the first picture as the
 * cover. A click is ignored for guests. Otherwise it records a video-tracking event, joins the
 * room when the card status is "1", and opens the live detail page for any other status. Every
 * click is reported to ViewTrack from a finally block.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.comments.utils.CenterAlignImageSpan;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ItemHolderAgora extends BaseItemViewHolder {

    // Join point describing the item click handler, reported to ViewTrack
    private static final JoinPoint.StaticPart ITEM_CLICK_JOIN_POINT = createItemClickJoinPoint();

    private Drawable defaultDrawable = new ColorDrawable(Color.BLACK);

    public ItemHolderAgora(View view) {
        super(view);
    }

    /**
     * Same pattern as the base holder: this describes the onClick(View) of this class's anonymous
     * listener, and each click pairs it with the actual listener and view.
     */
    private static JoinPoint.StaticPart createItemClickJoinPoint() {
        Factory factory = new Factory("ItemHolderAgora.java", ItemHolderAgora.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcommunity.holder.ItemHolderAgora$1",
                        "android.view.View", "v", "", "void"), 134);
    }


    @Override
    public void setUpView(PostItemFactory itemFactory, int position, HomeRecyclerViewItemAdapter adapter) {
        final Context context = itemFactory.mContext;
        final HomePageVo information = itemFactory.mVO;
        // The card is dereferenced without a null check, so this holder needs
        // information.getCard() to be non-null.
        final CardModel card = information.getCard();
        TextView title = (TextView) getView(R.id.tv_title);
        TextView time = (TextView) getView(R.id.tv_time);
        ImageView type = (ImageView) getView(R.id.video_status_iv);

        TextView hot = (TextView) getView(R.id.tv_hot);
        TextView forward = (TextView) getView(R.id.tv_reprint);
        setAuthor(context, information);
        setPostType(information);
        setComments(context, information);
        int iconId;
        // Hot and reprint labels are never shown in this row.
        hot.setVisibility(View.GONE);
        forward.setVisibility(View.GONE);
        //通知
        if ("8".equals(card.getStatus())) {
            // Status "8" uses the notice icon and is the only case that shows the start time.
            // Statuses "1" and "0" use the live icon. Any other status shows playback or
            // no-playback, depending on whether recordingProcess is "1".
            iconId = R.drawable.bl_icon_notice;
            time.setVisibility(View.VISIBLE);
        } else if ("1".equals(card.getStatus()) || "0".equals(card.getStatus())) {
            //直播
            iconId = R.drawable.bl_icon_live;
            time.setVisibility(View.GONE);
        } else {
            //是否回放
            if ("1".equals(card.getRecordingProcess())) {
                iconId = R.drawable.bl_icon_playback;
            } else {
                iconId = R.drawable.bl_icon_no_playback;
            }
            time.setVisibility(View.GONE);
        }
        title.setText(card.getTitle());
        type.setImageResource(iconId);
        // The time text is always set, even though it is visible only for status "8".
        time.setText(TimeUtils.gg_long_3_str(card.getBeginTime()) + " 开播");

        ImageView liveBg = (ImageView) getView(R.id.iv_live_bg);

        // Loads the first picture. With no pictures the url is empty, so Glide shows the default
        // live background, cropped to the center with 4-pixel rounded corners.
        List<String> pics = card.getPics();
        String url = "";
        if (!MiscUitl.isEmpty(pics)) {
            url = pics.get(0);
        }
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .error(R.drawable.bg_default_live)
                .placeholder(R.drawable.bg_default_live)
                .transform(new CenterCrop(), new GlideCropRoundCornerTransform(context, 4))
                .into(liveBg);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ITEM_CLICK_JOIN_POINT, this, this, v);
                try {
                    // A guest login check that returns true stops the click. The finally block
                    // still reports it to ViewTrack.
                    if (LoginHelper.checkGuestLogin(context)) {
                        return;
                    }
                    VMeetingUtils.trackVideoInfo(information.getId(), information.getStatus(), "社区页推荐列表中直播入口", "");
                    // Only status "1" joins the room directly. Status "0" also shows the live icon
                    // but opens the detail page.
                    if ("1".equals(card.getStatus())) {
                        VMeetingUtils.joinRoomV3(information.getId(), context);
                    } else {
                        BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(information.getId()).start(context);
                    }
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * Builds "[icon] " followed by the text, then covers the first six characters, which spell
     * "[icon]", with the drawable resId, centred on the line. The space after it separates the
     * icon from the text.
     */
    private SpannableString dualLiveName(Context mContext, String replace, int resId) {
        String str = "[icon] " + replace;
        SpannableString spannableString = new SpannableString(str);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // The bounds must be set before the span can measure and draw the drawable. Here they use
        // the drawable's intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, "[icon]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
