/*
 * Binds one group chat search result: the group name with the query highlighted, a line with the
 * member count and founder, and a round cover image. Items that are not SearchImGroupBean are
 * ignored. A tap opens the group's detail screen with its IM group id and logs a tracking event
 * with the same id.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.CommunityGroupDetailActivity;
import com.bellalia.patientcommunity.model.SearchImGroupBean;

import bellalia.aspectjx.track.TrackProcessKt;

//群聊holder
public class ImGroupHolder extends RecyclerView.ViewHolder {

    public ImGroupHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.coverImage);
        titleText = itemView.findViewById(R.id.titleText);
        memberText = itemView.findViewById(R.id.memberText);

    }

    ImageView coverImage;
    TextView titleText;
    TextView memberText;

    public void setGroupData(final Context context, Object o, String text) {
        if (!(o instanceof SearchImGroupBean)) {
            return;
        }
        final SearchImGroupBean bean = (SearchImGroupBean) o;
        titleText.setText(SpannableStringUtils.getHighString(bean.name, text));
        // Example: memberCount 12 gives 成员 12 / 群主 followed by the founder name.
        memberText.setText("成员 " + bean.memberCount + " / 群主 " + bean.founderName);
        GlideUtils.loadCircle(context, bean.image, coverImage);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunityGroupDetailActivity.class);
                // The detail screen reads the group id under the key imGroupId.
                intent.putExtra("imGroupId", bean.imGroupId);
                context.startActivity(intent);


                // Tracking runs after startActivity returns. It is labelled as the group chat item
                // on the search results page, with the id under groupId.
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("groupId", bean.imGroupId);
                TrackProcessKt.trackInfo(v, "搜索结果页", "群聊item", params);
            }
        });

    }
}
