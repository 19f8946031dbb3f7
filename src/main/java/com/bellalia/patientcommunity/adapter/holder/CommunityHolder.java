/*
 * Binds one community search result: a round picture, the name with the search text highlighted,
 * and a follower count. It also makes the row open the community's detail screen. Callers pass the
 * item as Object, and anything other than SimpleCommunity leaves the row unchanged.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.CommunityDetailActivity;
import com.bellalia.patientcommunity.model.SimpleCommunity;

//社区holder
public class CommunityHolder extends RecyclerView.ViewHolder {

    public CommunityHolder(View itemView) {
        super(itemView);
        head_img = itemView.findViewById(R.id.head_img);
        group_text = itemView.findViewById(R.id.group_text);
        subtitle_text = itemView.findViewById(R.id.subtitle_text);
    }

    CircleImageView head_img;
    TextView group_text;
    TextView subtitle_text;


    public void setCommunityData(final Context context, Object o, String text) {
        // Returning early keeps the views and the click handler from the holder's last bind.
        if (!(o instanceof SimpleCommunity)) {
            return;
        }
        final SimpleCommunity bean = (SimpleCommunity) o;
        GlideUtils.loadCircleHead(context, bean.getImage(), head_img, R.drawable.union_icon_default_image);
        // text is the search query, passed to the highlight helper along with the name.
        group_text.setText(SpannableStringUtils.getHighString(bean.getName(), text));
        subtitle_text.setText("关注 " + bean.getOrdinaryUserCount());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunityDetailActivity.class);
                // The detail screen gets the community id under the key id.
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });


    }
}
