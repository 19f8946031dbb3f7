/*
 * Binds one row of a heat-value ranking list: a rank badge on the left, and a union's logo, name
 * and a tip built from its member count and heat value. The constructor looks up every child view
 * once, and bindData fills them for each row. A null info returns early and leaves whatever the
 * recycled row showed before.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.doctorunion.model.bean.SimpleUnionInfo;

public class HotValueRankBaseViewHolder extends RecyclerView.ViewHolder {
    protected ImageView rankImg;
    protected TextView rankTxt;
    protected RelativeLayout leftLayout;

    protected CircleImageView unionImg;
    protected TextView unionName;
    protected TextView tipTxt;
    protected LinearLayout centerLayout;
    protected View lineView;

    /**
     * Caches the child views once per holder so bindData does no lookups.
     */
    public HotValueRankBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rankImg = (ImageView) itemView.findViewById(R.id.rank_img);
        rankTxt = (TextView) itemView.findViewById(R.id.rank_txt);
        leftLayout = (RelativeLayout) itemView.findViewById(R.id.left_layout);
        unionImg = (CircleImageView) itemView.findViewById(R.id.union_img);
        unionName = (TextView) itemView.findViewById(R.id.union_name);
        tipTxt = (TextView) itemView.findViewById(R.id.tip_txt);
        centerLayout = (LinearLayout) itemView.findViewById(R.id.center_layout);
        lineView = itemView.findViewById(R.id.line_view);
    }

    public void bindData(HotValueInfo info, int position, Context context) {
        if (info == null) {
            return;
        }

        // Both rank views are reset on every bind, because a recycled row may still be in the text
        // state of an earlier rank above 3.
        rankImg.setVisibility(View.VISIBLE);
        rankTxt.setVisibility(View.GONE);
        // Ranks 1, 2 and 3 get an image badge. Any other value, including 0 or a negative number,
        // is shown as text, so rank 12 shows "12".
        switch (info.rank) {
            case 1:
                rankImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_hot_value_one_icon));
                break;
            case 2:
                rankImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_hot_value_second_icon));
                break;
            case 3:
                rankImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_hot_value_three_icon));
                break;
            default:
                rankTxt.setText(String.valueOf(info.rank));
                rankImg.setVisibility(View.GONE);
                rankTxt.setVisibility(View.VISIBLE);
                break;
        }

        SimpleUnionInfo union = info.union;
        // When union is null, the logo, name and tip are reset to their empty state.
        if (union != null) {
            GlideUtils.loadCircle(context, union.logoUrl, unionImg, R.drawable.union_icon_default_image);
            unionName.setText(CommonUtils.isEmpty(union.name));
            // The resource format string receives memberCount first and heatingValue second.
            tipTxt.setText(String.format(context.getResources().getString(R.string.union_hot_value_rank_item_tip_str), union.memberCount, info.heatingValue));
        } else {
            GlideUtils.loadCircle(context, null, unionImg, R.drawable.union_icon_default_image);
            unionName.setText("");
            tipTxt.setText("");
        }
    }
}
