/*
 * Binds a union search result: a circular logo, the name with the search keyword highlighted, and
 * a subtitle combining member count and the master doctor label. A click opens the union's patient
 * home page and records a tracking event with the union id.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.UnionListItem;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

public class UnionHolder extends RecyclerView.ViewHolder {

    ImageView head_img;
    TextView group_text;
    TextView subtitle_text;

    public UnionHolder(View itemView) {
        super(itemView);
        head_img = itemView.findViewById(R.id.head_img);
        group_text = itemView.findViewById(R.id.group_text);
        subtitle_text = itemView.findViewById(R.id.subtitle_text);
    }
    public void setUnionData(Context context, Object o,String str){
        // Input that is not a UnionListItem is ignored, and the row keeps its previous content.
        if (!(o instanceof UnionListItem))return;
        UnionListItem item = (UnionListItem) o;
        GlideUtils.loadCircleHead(context,item.logoUrl,head_img, R.drawable.union_icon_default_image);
        group_text.setText(SpannableStringUtils.getHighString(item.name,str));
        String name = "";
        // The label falls back to the "none yet" wording when the doctor object is null or has an
        // empty name, so the subtitle always gets a second argument.
        if (item.masterDoctor != null && !TextUtils.isEmpty(item.masterDoctor.name)) {
            name =  "家主 "+item.masterDoctor.name ;
        }else{
            name =  "家主 暂无" ;
        }
        // The member count is turned into a string first, and the count and label are passed in
        // that order as the format's two arguments.
        subtitle_text.setText(String.format(context.getResources().getString(R.string.lib_union_member_str),String.valueOf(item.getGroupMemberCount()),name));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(item.id).start(context);

                ArrayMap<String,String> arrayMap=new ArrayMap<>();
                arrayMap.put("unionId",item.id);
                TrackProcessKt.trackInfo(v,"搜索结果页","医患之家item",arrayMap);
            }
        });
    }
}
