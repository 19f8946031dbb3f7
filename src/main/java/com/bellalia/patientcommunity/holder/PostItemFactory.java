/*
 * Pairs one feed entry with a type code and maps type codes to view holder classes. The public
 * item_type_ constants are layout resource ids used as those codes, and createViewHolder turns one
 * into its holder.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.view.View;

import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;

public class PostItemFactory {

    public Context mContext;

    public HomePageVo mVO;

    /**
     * One of the item_type_ layout ids below.
     */
    public int type;

    /**
     * Created only for audio entries; it stays null for every other type.
     */
    public VoicePlayImpl mVoicePlayImpl;

    public static final int item_type_graphic = R.layout.column_item_type_1;
    public static final int item_type_audio = R.layout.column_item_type_2; // 音频
    public static final int item_type_video = R.layout.column_item_type_3;
    public static final int item_type_no_data = R.layout.column_item_type_4; //到底了
    public static final int item_type_union = R.layout.column_item_type_5; // 联合推荐适配器
    public static final int item_type_short_cut = R.layout.column_item_type_6; // 快捷操作适配器
    public static final int item_type_unknown = R.layout.column_item_unknow; //未知类型的适配器
    public static final int item_type_new_video = R.layout.column_item_type_video; //新版本  视频适配器
    public static final int item_type_agora = R.layout.column_item_type_agora; //直播


    public PostItemFactory(Context mContext, HomePageVo item, int type) {
        this.mContext = mContext;
        this.mVO = item;
        this.type = type;
        if (type == item_type_audio) {
            mVoicePlayImpl = new VoicePlayImpl(mContext, true);
        }
    }

    /**
     * Empty string when no entry was given.
     */
    public String getId() {
        return mVO != null ? mVO.getId() : "";
    }

    /**
     * Checks the type against each layout id in turn. An unrecognized id falls back to the
     * image-text holder, the same one the graphic type gets.
     */
    public static BaseItemViewHolder createViewHolder(int type, View itemView) {
        if (item_type_graphic == type) {
            return new ItemHolderImgText(itemView);
        } else if (item_type_audio == type) {
            return new ItemHolderAudio(itemView);
        } else if (item_type_video == type) {
            return new ItemHolderVideo(itemView);
        } else if (item_type_no_data == type) {
            return new ItemHolderNoMore(itemView);
        } else if (item_type_union == type) {
            return new ItemHolderRecommendUnion(itemView);
        } else if (item_type_short_cut == type) {
            return new ItemHolderEntrance(itemView);
        } else if (item_type_unknown == type) {
            return new ItemHolderUnKnow(itemView);
        } else if (item_type_new_video == type) {
            return new ItemHolderNewVideo(itemView);
        } else if (item_type_agora == type) {
            return new ItemHolderAgora(itemView);
        }
        return new ItemHolderImgText(itemView);
    }
}
