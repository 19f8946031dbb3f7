/*
 * Binds a topic search result, showing the topic name wrapped as "# name #" with the keyword
 * highlighted, and opens the topic screen on click while logging a tracking event with the topic
 * id.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.TopicActivity;
import com.bellalia.patientcommunity.model.TopicInfo;

import bellalia.aspectjx.track.TrackProcessKt;

public class TopicHolder extends RecyclerView.ViewHolder {

    TextView tv_name;

    public TopicHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
    }

    /**
     * Input that is not a TopicInfo is ignored. For the name "Sleep" the text becomes "# Sleep #",
     * so highlighting runs over the wrapped string, markers included.
     */
    public void setTopicData(Context context, Object o, String keyword) {
        if (!(o instanceof TopicInfo)) return;
        TopicInfo item = (TopicInfo) o;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("# ");
        stringBuilder.append(item.getName());
        stringBuilder.append(" #");
        tv_name.setText(SpannableStringUtils.getHighString(stringBuilder.toString(), keyword));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the topic id and name to the topic screen as the topicId and topicName
                // extras.
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("topicId", item.getId());
                intent.putExtra("topicName", item.getName());
                context.startActivity(intent);

                ArrayMap<String,String> arrayMap=new ArrayMap<>();
                arrayMap.put("topicId",item.getId());
                TrackProcessKt.trackInfo(v,"搜索结果页","话题item",arrayMap);
            }
        });
    }
}
