/*
 * Lists doctor unions for selection, optionally preceded by a search header row at position 0 when
 * built with isAddSearch. getItemViewType, getItemCount and onBindViewHolder all apply the same
 * one-row offset, so the list index is the position minus one when the header is present. A single
 * OnItemClickListener receives both the header tap and a union name tap, the latter with the
 * union's id, name and its columns converted to CommonColumnSimpleInfo. addData appends result
 * pages or clears the list.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.bean.CommonColumnSimpleInfo;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.CommunityInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectUnionAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private List<DoctorUnionInfo> list = new ArrayList<>();
    protected View rootView;
    private OnItemClickListener clickListener;
    /**
     * Fixed at construction; true adds the header row and shifts every union row down by one.
     */
    private boolean isAddSearch;

    public SelectUnionAdapter(Context context) {
        this.context = context;
    }

    public SelectUnionAdapter(Context context, boolean isAddSearch) {
        this.context = context;
        this.isAddSearch = isAddSearch;
    }

    public List<DoctorUnionInfo> getList() {
        return list;
    }

    public void addData(List<DoctorUnionInfo> data) {
        // Non-empty data is appended to the current rows; null or empty data replaces them with a
        // new empty list, so an empty page clears the list. The caller must notify the adapter
        // afterwards.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            this.list.addAll(data);
        } else {
            this.list = new ArrayList<>();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types returned by getItemViewType reach here.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.union_more_list_item, parent, false);
            return new UnionHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // The header only wires its search area to the listener and shows no list data.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while no listener is set.
                    if (clickListener != null) {
                        clickListener.onHeaderItemSelected();
                    }

                }
            });
        } else if (holder instanceof UnionHolder) {

            UnionHolder unionHolder = (UnionHolder) holder;
            // With the header present, position 3 reads list index 2; without it, position and
            // index match.
            int adapterPosition = isAddSearch ? position - 1 : position;
            final DoctorUnionInfo info = list.get(adapterPosition);
            if (info == null) {
                return;
            }
            unionHolder.bindUnionData(info);
        }

    }

    @Override
    public int getItemCount() {
        if (isAddSearch) {
            // The header row counts even with no unions, so a null or empty list still yields one
            // row.
            return list == null || list.size() == 0 ? 1 : 1 + list.size();
        }
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a union row unless the search header is enabled.
        if (position == 0 && isAddSearch) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * The same listener serves both header and union-row taps; passing null makes taps do nothing.
     */
    public void setOnHeaderListener(OnItemClickListener listener) {
        this.clickListener = listener;

    }

    class UnionHolder extends RecyclerView.ViewHolder {
        protected ImageView unionImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected LinearLayout unionNameLayout;
        protected RelativeLayout unionInfoLayout;
        protected View lineView;

        public UnionHolder(View itemView) {
            super(itemView);
            unionImg = (ImageView) itemView.findViewById(R.id.union_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            memberTxt = (TextView) itemView.findViewById(R.id.member_txt);
            unionNameLayout = (LinearLayout) itemView.findViewById(R.id.union_name_layout);
            unionInfoLayout = (RelativeLayout) itemView.findViewById(R.id.union_info_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }

        /**
         * Loads the logo with the default union icon as placeholder, then picks one of two
         * member-count templates.
         */
        void bindUnionData(final DoctorUnionInfo info) {
            ImageLoader.getInstance().displayImage(info.getLogoUrl(), unionImg, CommonUtils.getOptions(R.drawable.union_icon_default_image));
            nameTxt.setText(info.getName());
            String masterName = "";
            if (info.getMasterDoctor() != null && !TextUtils.isEmpty(info.getMasterDoctor().getName())) {
                masterName = info.getMasterDoctor().getName();
            }
            // Without a non-empty master doctor name the line shows only the member count;
            // otherwise the count and master name fill the two-slot template.
            if (TextUtils.isEmpty(masterName)) {
                memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_str), info.getMemberCount()));
            } else {
                memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), info.getMemberCount(), masterName));
            }
            unionNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The column list is converted at tap time, one CommonColumnSimpleInfo per
                    // CommunityInfo in the same order, so it reflects the union's columns as of
                    // the click.
                    if (info != null && clickListener != null) {
                        ArrayList<CommonColumnSimpleInfo> columnList = new ArrayList<>();
                        for (CommunityInfo communityInfo : info.getColumnList()) {
                            CommonColumnSimpleInfo columnInfo = new CommonColumnSimpleInfo();
                            columnInfo.columnId = communityInfo.getColumnId();
                            columnInfo.columnName = communityInfo.getColumnName();
                            columnList.add(columnInfo);
                        }
                        clickListener.onItemSelected(info.getId(), info.getName(), columnList);
                    }
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView searchHit;
        protected RelativeLayout layoutSearch;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            searchHit = (TextView) itemView.findViewById(R.id.search_hit);
            layoutSearch = (RelativeLayout) itemView.findViewById(R.id.layout_search);
        }
    }

    /**
     * Both callbacks are invoked from view click handlers, so they run on the main thread.
     */
    public interface OnItemClickListener {
        void onHeaderItemSelected();

        void onItemSelected(String unionId, String unionName, ArrayList<CommonColumnSimpleInfo> columnList);
    }
}
