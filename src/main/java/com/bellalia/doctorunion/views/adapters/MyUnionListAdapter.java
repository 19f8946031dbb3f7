/*
 * Lists unions as rows showing the logo, name, member count and a comma-joined list of disease
 * names. Rows arrive through addData, which only appends and leaves notifying to the caller, or by
 * changing the list returned by getList. Clicks on a row's info area go to the listener as the
 * clicked view and the row position.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

public class MyUnionListAdapter extends RecyclerView.Adapter<MyUnionListAdapter.MyViewHolder> {
    private Context context;
    private OnItemSelectedListener itemClickListener;
    /**
     * Starts empty in the constructor; addData re-creates it if it is null.
     */
    private List<DoctorUnionInfo> list;

    public MyUnionListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what is shown
     * once the caller notifies the adapter.
     */
    public List<DoctorUnionInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_group_service_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DoctorUnionInfo info = list.get(position);
        // A null entry leaves the row unbound.
        if (info == null) {
            return;
        }

        holder.nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());

        GlideUtils.loadCircleHead(context, info.getLogoUrl(), holder.unionImg, R.drawable.union_icon_default_image);

        // The count is turned into a String first, so the template is filled with it as text.
        String memberCount = String.format(context.getString(R.string.union_member_count_str), String.valueOf(info.getMemberCount()));
        holder.memberCountTxt.setText(memberCount);

        String tip = getSkill(info.getDiseaseList());

        // When there are no diseases, getSkill returns an empty string and the nothing_str text is
        // shown instead.
        if (TextUtils.isEmpty(tip)) {
            tip = context.getResources().getString(R.string.nothing_str);
        }

        holder.memberTxt.setText(tip);

        holder.unionInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the one captured at bind time, made final so the anonymous class
                    // can read it.
                    itemClickListener.onItemSelected(v, position);
                }
            }
        });
    }

    /**
     * Joins disease names in list order, with a comma between them and none after the last. Names
     * A, B, C give "A,B,C", a single name gives just that name, and a null or empty list gives an
     * empty string.
     */
    private String getSkill(List<UnionDiseaseInfo> skills) {
        if (skills != null && skills.size() != 0) {
            StringBuffer sb = new StringBuffer();
            String name;
            for (int i = 0; i < skills.size(); i++) {
                UnionDiseaseInfo disease = skills.get(i);
                if (i == skills.size() - 1) {
                    name = disease.getDiseaseName();
                    sb.append(name);
                } else {
                    name = disease.getDiseaseName();
                    sb.append(name + ",");
                }
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 往ArrayList尾部添加数据
     *
     */
    public void addData(List<DoctorUnionInfo> unions) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Non-empty input is appended. Null or empty input leaves the list as it is. Callers must
        // notify the adapter themselves.
        if (unions != null && !unions.isEmpty()) {
            list.addAll(unions);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView unionImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected LinearLayout unionNameLayout;
        protected RelativeLayout unionInfoLayout;
        protected TextView memberCountTxt;

        public MyViewHolder(View view) {
            super(view);
            unionImg = (CircleImageView) view.findViewById(R.id.union_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            memberTxt = (TextView) view.findViewById(R.id.member_txt);
            unionNameLayout = (LinearLayout) view.findViewById(R.id.union_name_layout);
            unionInfoLayout = (RelativeLayout) view.findViewById(R.id.union_info_layout);
            memberCountTxt = (TextView) view.findViewById(R.id.member_count_txt);
        }
    }

    /**
     * Read at click time, so it can be set after rows are bound.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
