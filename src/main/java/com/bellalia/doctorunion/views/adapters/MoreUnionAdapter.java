/*
 * Lists doctor unions in a RecyclerView, optionally preceded by one header row at position 0 when
 * isAddHeader is set. getItemViewType picks the header only for position 0 with the flag on,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder shifts item positions by one
 * to index the data list. Header creation and binding are protected hooks, so subclasses can swap
 * the header layout; the default header forwards clicks to OnHeaderListener. Tapping a union row
 * opens that union's home screen through the router, passing its id.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des：更多门诊
 */
public class MoreUnionAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected Context context;
    /**
     * Starts as an empty list rather than null, but addData can replace it.
     */
    private List<DoctorUnionInfo> list = new ArrayList<>();
    private boolean isAddHeader;
    public MoreUnionAdapter(Context context) {
        this.context = context;
    }

    public MoreUnionAdapter(Context context, boolean isAddHeader) {
        this.context = context;
        this.isAddHeader = isAddHeader;
    }

    public List<DoctorUnionInfo> getList() {
        return list;
    }

    //加数据
    public void addData(List<DoctorUnionInfo> data) {
        // A non-empty batch is appended, while a null or empty batch replaces the list with a new
        // empty one; no notify is called, so the caller must refresh the view.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_HEADER or TYPE_ITEM, so the null return is not reached
        // through that path.
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_more_list_item, parent, false);
            return new UnionHolder(view);
        }
        return null;
    }

    @NonNull
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        int type = getItemViewType(position);
        if(type == TYPE_HEADER){
            onBindHeaderViewHolder(holder);
        }else if (type == TYPE_ITEM) {
            UnionHolder unionHolder = (UnionHolder) holder;
            // With a header, adapter position 3 maps to list index 2; without one, the two indexes
            // are equal.
            int tempPosition = isAddHeader ? position - 1 : position;
            DoctorUnionInfo doctorUnionInfo = list.get(tempPosition);
            // A null entry skips binding.
            if (doctorUnionInfo == null) return;
            unionHolder.bindUnionData(doctorUnionInfo);
        }
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        // The listener is set again on every bind; a click while headerListener is null does
        // nothing.
        headerViewHolder.layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headerListener != null){
                    headerListener.onHeaderClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The header adds one row: a header plus 5 unions gives 6, and no header with a null list
        // gives 0.
        return (isAddHeader ? 1 : 0) + (list == null ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With the flag off, position 0 is an ordinary union row.
        if(position == 0 && isAddHeader){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    class UnionHolder extends RecyclerView.ViewHolder {
        protected ImageView unionImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected LinearLayout unionNameLayout;
        protected Button addBtn;
        protected TextView checkTxt;
        protected RelativeLayout unionInfoLayout;
        protected View lineView;

        public UnionHolder(View view) {
            super(view);
            unionImg = (ImageView) view.findViewById(R.id.union_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            memberTxt = (TextView) view.findViewById(R.id.member_txt);
            unionNameLayout = (LinearLayout) view.findViewById(R.id.union_name_layout);
            addBtn = (Button) view.findViewById(R.id.add_btn);
            checkTxt = (TextView) view.findViewById(R.id.check_txt);
            unionInfoLayout = (RelativeLayout) view.findViewById(R.id.union_info_layout);
            lineView = view.findViewById(R.id.line_view);
        }

        void bindUnionData(DoctorUnionInfo unionInfo) {
            ImageLoader.getInstance().displayImage(unionInfo.getLogoUrl(), unionImg,
                    CommonUtils.getOptions(R.drawable.union_icon_default_image));//群头像
            nameTxt.setText(unionInfo.getName());//群名字
            //获取管理员
            String manager;
            // Two or more managers show the first name and the total count; for example, 3
            // managers fill the first name and 3 into union_admin_name_more_tip_str. One manager
            // shows just that name. None puts the nothing_str text into the single-manager
            // pattern.
            if (unionInfo.getManagerList() != null && unionInfo.getManagerList().size() > 0) {
                if (unionInfo.getManagerList().size() > 1) {
                    manager = String.format(context.getResources().
                            getString(R.string.union_admin_name_more_tip_str), unionInfo.getManagerList().get(0).getName(), unionInfo.getManagerList().size());
                } else {
                    manager = String.format(context.getResources().
                            getString(R.string.union_admin_name_tip_str), unionInfo.getManagerList().get(0).getName());
                }
            } else {
                manager = String.format(context.getResources().
                        getString(R.string.union_admin_name_tip_str), context.getResources().getString(R.string.nothing_str));
            }
            // The member count and the manager text are filled into one format string.
            memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), unionInfo.getMemberCount(), manager));
            // A join status of exactly 2 shows checkTxt and hides the add button, and any other
            // value does the reverse; both views are set on every bind, so a recycled row never
            // keeps the previous row's state.
            addBtn.setVisibility(unionInfo.getJoinStatus() != 2 ? View.VISIBLE : View.GONE);
            checkTxt.setVisibility(unionInfo.getJoinStatus() == 2 ? View.VISIBLE : View.GONE);
            // The click uses the unionInfo captured at this bind, so the id opened always belongs
            // to the row as last bound.
            unionInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unionInfo != null)
                        UnionPaths.ActivityDoctorUnionHome.create().setUnionId(unionInfo.getId()).start(context);
                }
            });
        }
    }

    /**
     * Holder for the default search header; only layoutSearch is given a click handler.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView searchHit;
        protected RelativeLayout layoutSearch;

        public HeaderViewHolder(View view) {
            super(view);
            searchHit = (TextView) view.findViewById(R.id.search_hit);
            layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
        }
    }

    /**
     * May stay null; header clicks are then ignored.
     */
    private OnHeaderListener headerListener;

    public void setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public interface OnHeaderListener {
        void onHeaderClick();
    }
}
