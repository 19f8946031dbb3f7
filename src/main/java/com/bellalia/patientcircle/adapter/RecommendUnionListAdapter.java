/*
 * Shows a list of recommended doctor unions in a RecyclerView, with a single placeholder row when
 * there is no data. Callers append entries with addData and may set a search string that is
 * highlighted in each union name. getItemCount and getItemViewType both read the shared list, so
 * an empty list gives exactly one TYPE_EMPTY row. ItemHolder.bindData fills each row and wires two
 * clicks: the attention button goes to the registered OnItemListener, and the row body starts the
 * union's patient home screen.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.patientcircle.R;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class RecommendUnionListAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; TYPE_EMPTY is used only for position 0 of an empty list.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    protected Context context;
    /**
     * Backing data shared by the count, type and bind methods; it starts empty, so a fresh adapter
     * shows the placeholder row.
     */
    private List<DoctorUnionInfo> list = new ArrayList<>();
    private OnItemListener listener;
    /**
     * When non-empty, every occurrence of this text in a union name is drawn in the highlight
     * colour; it is read at bind time, so a change shows only on rebinding.
     */
    private String searchStr;

    public RecommendUnionListAdapter(Context context) {
        this.context = context;
    }

    public void setSearchStr(String str) {
        searchStr = str;
    }

    public List<DoctorUnionInfo> getList() {
        return list;
    }

    /**
     * Appends a page of results to the list, which suits paged loading. It does not notify the
     * RecyclerView, so the caller must trigger the refresh.
     */
    public void addData(List<DoctorUnionInfo> newList) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null or empty batch replaces the whole list with a new empty one rather than
        // appending, so earlier rows are dropped and the placeholder row appears on the next
        // refresh.
        if (newList == null || newList.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(newList);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.patient_recommend_union_item, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // The view type is recomputed from the current list, so it matches the holder only if the
        // list has not changed since the holder was created.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                // The placeholder row gets its tip text, with a drawable above it as the top
                // compound drawable.
                emptyViewHolder.tvEmpty.setText(context.getString(R.string.patient_no_union_list_tip_str));
                emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                        context.getResources().getDrawable(R.drawable.default_images_form), null, null);
                break;

            case TYPE_ITEM:
                ItemHolder holder = (ItemHolder) viewHolder;
                // For TYPE_ITEM the position maps straight onto the list, because no header row
                // comes before the items; a null entry leaves the recycled row unbound.
                DoctorUnionInfo info = list.get(position);
                if (info == null) {
                    return;
                }
                holder.bindData(info, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so the placeholder can show; for example, 0
        // unions give a count of 1 and 3 unions give 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the placeholder; every other position is treated as
        // a union item.
        if (position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Row holder for one union: logo, name, a line with the master doctor and member count, a
     * specialty line, an attention button and a clickable content area.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        protected CircleImageView headImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected LinearLayout unionInfoLayout;
        protected TextView attentionTxt;
        protected TextView goodsTxt;
        protected ConstraintLayout contentLayout;
        protected View lineView;

        public ItemHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            memberTxt = itemView.findViewById(R.id.member_txt);
            unionInfoLayout = itemView.findViewById(R.id.union_info_layout);
            attentionTxt = itemView.findViewById(R.id.attention_txt);
            goodsTxt = itemView.findViewById(R.id.goods_txt);
            contentLayout = itemView.findViewById(R.id.content_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }

        /**
         * Binds one union and installs fresh click listeners. The anonymous listeners capture this
         * bind's info, so a recycled row always acts on the union it currently shows.
         */
        void bindData(final DoctorUnionInfo info, int position) {
            if (info == null) {
                return;
            }
            GlideUtils.loadCircleHead(context, info.getLogoUrl(), headImg, R.drawable.union_icon_default_image);
            // With a search string, the name is passed through CommonUtils.getColorSpannBuilder
            // with that string as the only keyword to colour; otherwise the plain name is set.
            if (!TextUtils.isEmpty(searchStr)) {
                int highColor = context.getResources().getColor(R.color.patient_basic_high_text);
                nameTxt.setText(CommonUtils.getColorSpannBuilder(highColor, info.getName(), new String[]{searchStr}));
            } else {
                nameTxt.setText(info.getName());
            }
            // The master doctor's name is used when present and non-empty, otherwise the
            // nothing_str resource, so the formatted line below always has a name to insert.
            String master = "";
            if (info.getMasterDoctor() != null && !TextUtils.isEmpty(info.getMasterDoctor().getName())) {
                master = info.getMasterDoctor().getName();
            } else {
                master = context.getString(R.string.nothing_str);
            }
            // Fills the master-and-member template with the master name and the member count
            // turned into a string, such as a master name and "12".
            String str = String.format(context.getResources().getString(R.string.union_master_and_member_tip_str), master, String.valueOf(info.getGroupMemberCount()));
            // Colours the master name inside the formatted line, passed as the single keyword to
            // the span builder.
            memberTxt.setText(CommonUtils.getColorSpannBuilder(context.getResources().getColor(R.color.color_3462FF), str, new String[]{master}));
            goodsTxt.setText(getSkill(info));
            // The listener is read when the click happens, not at bind time, so setOnItemListener
            // may be called after rows are bound; with no listener the click does nothing.
            attentionTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
            // A tap on the row body opens the union patient home screen for this union's id
            // through the router path, without going through OnItemListener.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnionPaths.ActivityUnionPatientHome.create().setUnionId(info.getId()).start(context);
                }
            });
        }
    }

    /**
     * Builds the specialty text: disease names from getDiseaseList joined with commas, then the
     * supplement disease, all inserted into the union_good_at_str template.
     */
    private String getSkill(DoctorUnionInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        List<UnionDiseaseInfo> list = info.getDiseaseList();
        String result = "";
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                UnionDiseaseInfo model = list.get(i);
                // No comma after the last name, so names A and B give "A,B".
                if (i == size - 1) {
                    stringBuffer.append(model.getDiseaseName());
                } else {
                    stringBuffer.append(model.getDiseaseName());
                    stringBuffer.append(",");
                }
            }
        }
        // The supplement text is joined with a comma only when disease names came before it, so
        // names A, B with supplement C give "A,B,C", and C alone gives "C".
        if (!TextUtils.isEmpty(info.getSupplementDisease())) {
            if (stringBuffer.length() > 0)
                stringBuffer.append(",");
            stringBuffer.append(info.getSupplementDisease());
        }
        // When there are no names and no supplement, the nothing_str resource stands in, so the
        // template is never filled with empty text.
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            result = context.getResources().getString(R.string.nothing_str);
        } else {
            result = stringBuffer.toString();
        }
        return context.getResources().getString(R.string.union_good_at_str, result);
    }

    /**
     * Holder for the placeholder row; only tvEmpty is set during binding.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            llEmpty = itemView.findViewById(R.id.ll_empty);
        }
    }

    /**
     * Registers the receiver for attention-button clicks; passing null turns those clicks off.
     */
    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onItemClick(DoctorUnionInfo info);
    }
}
