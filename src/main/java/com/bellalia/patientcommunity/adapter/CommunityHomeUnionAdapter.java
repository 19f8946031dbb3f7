/*
 * Shows UnionInfo entries with a circular logo, a name, a comma-joined line of diseases, and a
 * button that opens the union's patient home page. getView binds each recycled row and stores the
 * item in the button's tag, so the click handler reads the row's current item. getSkill builds the
 * disease line from the disease list and the supplementary disease, and falls back to a string
 * resource when both are empty.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.UnionDisease;
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

public class CommunityHomeUnionAdapter extends BaseAdapter<UnionInfo> {

    private ViewHolder holder;
    private Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Both fields are set to the id of the last clicked item in the button handler.
     */
    private String mUnionId, mCommunityId;

    public CommunityHomeUnionAdapter(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_attention_union, null);
            holder.iv_cover = (ImageView) getViewById(convertView, R.id.iv_cover);
            holder.tv_name = (TextView) getViewById(convertView, R.id.tv_name);
            holder.tv_skill = (TextView) getViewById(convertView, R.id.tv_skill);
            holder.tv_see = (TextView) getViewById(convertView, R.id.tv_see);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UnionInfo item = dataSet.get(position);

        holder.tv_name.setText(item.getName());
        holder.tv_skill.setText(getSkill(item));

        GlideUtils.loadCircle(mContext, item.getLogoUrl(), holder.iv_cover);

        // The click handler reads the item back from this tag, so a recycled button always opens
        // the row it was last bound to.
        holder.tv_see.setTag(item);
        holder.tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnionInfo info = (UnionInfo) view.getTag();

                mUnionId = info.getId();
                mCommunityId = info.getId();

                UnionPaths.ActivityUnionPatientHome
                        .create()
                        .setUnionId(info.getId())
                        .setUnionName(info.getName())
                        .start(mContext);
            }
        });
        return convertView;
    }

    /**
     * Joins the disease names with commas, then adds the supplementary disease after a comma only
     * if text came before it. For example, diseases [A, B] with supplement C give "A,B,C"; no
     * diseases with supplement C give "C"; a null or empty list with an empty supplement gives the
     * fallback string.
     */
    private String getSkill(UnionInfo item) {
        StringBuffer sb = new StringBuffer();
        List<UnionDisease> diseaseList = item.getDiseaseList();
        if (diseaseList != null && diseaseList.size() > 0) {
            for (int i = 0; i < diseaseList.size(); i++) {
                UnionDisease unionDisease = diseaseList.get(i);
                if (i == diseaseList.size() - 1) {
                    sb.append(unionDisease.getDiseaseName());
                } else {
                    sb.append(unionDisease.getDiseaseName());
                    sb.append(",");
                }
            }
        }

        if (!TextUtils.isEmpty(item.getSupplementDisease())) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(item.getSupplementDisease());
        }

        if (TextUtils.isEmpty(sb.toString())) {
            return mContext.getResources().getString(R.string.community_nothing_str);
        }
        return sb.toString();
    }

    static class ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_skill;
        TextView tv_see;
    }


}
