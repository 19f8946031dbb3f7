/*
 * Renders notifications about users' activity, with each row showing a card title, user name,
 * time, avatar, cover image and a status line. Rows come from BaseQuickAdapter's data list, and
 * clear empties that list and redraws. convert first resets the video and live markers and the
 * title colour on every bind. The card type then picks a content label and marker, and the action
 * type formats that label into the status line, which can override the markers.
 */
package com.bellalia.patientcircle.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellalia.common.glide.GlideCircleHoopTransform
import com.bellalia.common.utils.TimelineUtils
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.model.PatientAttentionModel

class PatientAttentionAdapter(mContext: Context) : BaseQuickAdapter<PatientAttentionModel, BaseViewHolder>(R.layout.patient_item_attention_notification) {

    fun clear() {
        this.data.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PatientAttentionModel) {
        // The cover is card.cover. When the card or its cover is null, the code falls back to
        // card.url with a fixed frame-grab query appended, or to null when that url is empty.
        var pic: String? = null
        val content = item.card
        pic = content?.cover
        if (content == null || pic == null) {
            if (TextUtils.isEmpty(content?.url)) {
                pic = null
            } else {
                pic = content?.url + "?vframe/jpg/offset/0"
            }
        }

        holder.setText(R.id.attention_title_tv, content?.text)
        holder.setText(R.id.tv_name, item.userVO.name)
        holder.setText(R.id.attention_time_tv, TimelineUtils.formatTimeCommon2(item.opAt))
        // Users with userType 3 get the doctor default image as placeholder and error image, and
        // all other users get the generic round head. Both avatars are center-cropped and then
        // ring-transformed.
        if (item.userVO != null && item.userVO.userType == 3) {

            Glide.with(mContext)
                    .load(item.userVO?.headPicFileName)
                    .dontAnimate()
                    .error(R.drawable.doctor_default)
                    .placeholder(R.drawable.doctor_default)
                    .transform(CenterCrop(), GlideCircleHoopTransform(mContext))
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
        } else {
            Glide.with(mContext)
                    .load(item.userVO?.headPicFileName)
                    .dontAnimate()
                    .error(R.drawable.ic_default_circle_head)
                    .placeholder(R.drawable.ic_default_circle_head)
                    .transform(CenterCrop(), GlideCircleHoopTransform(mContext))
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
        }

        // These resets keep a recycled row from showing another item's markers or grey title.
        holder.setVisible(R.id.attention_video_iv, false)
        holder.setVisible(R.id.attention_live_tv, false)
        holder.setTextColor(R.id.attention_title_tv, Color.parseColor("#222222"))
        // type defaults to the post label. Cards 1 and 2 keep it, and card 3 switches to the video
        // label and shows the video marker. Card 5 replaces the title with the not-exist string in
        // grey and keeps the default label. Other card types leave the reset state.
        var type = "帖子"
        when (item.cardType) {
            1 -> {
                holder.setVisible(R.id.attention_video_iv, false)
                holder.setVisible(R.id.attention_live_tv, false)
                type = "帖子"
            }
            2 -> {
                holder.setVisible(R.id.attention_video_iv, false)
                holder.setVisible(R.id.attention_live_tv, false)
                type = "帖子"
            }
            3 -> {
                holder.setVisible(R.id.attention_video_iv, true)
                holder.setVisible(R.id.attention_live_tv, false)
                type = "视频"
            }
            5 -> {
                holder.setText(R.id.attention_title_tv, R.string.patient_tips_article_not_exist)
                holder.setTextColor(R.id.attention_title_tv, Color.parseColor("#999999"))
            }
        }

        // opType 0 and 1 format type into the publish or favorite text. opType 2 shows live text
        // and swaps the video marker for the live marker, whatever the card type. Other values set
        // no status text here.
        when (item.opType) {
            0 -> {
                holder.setText(R.id.public_status_tv, mContext.getString(R.string.patient_format_attention_publish, type))
            }
            1 -> {
                holder.setText(R.id.public_status_tv, mContext.getString(R.string.patient_format_attention_favorite, type))
            }
            2 -> {
                holder.setText(R.id.public_status_tv, R.string.patient_attention_begin_live)
                holder.setVisible(R.id.attention_video_iv, false)
                holder.setVisible(R.id.attention_live_tv, true)
            }
        }


        // The article-missing drawable is both placeholder and error image, so a null or failing
        // pic still shows an image.
        Glide.with(mContext)
                .load(pic)
                .placeholder(R.drawable.patient_ic_article_no_exist)
                .error(R.drawable.patient_ic_article_no_exist)
                .into(holder.getView<ImageView>(R.id.attention_icon_iv))
    }
}
