/*
 * Shows friend-join requests grouped by category. Each item row holds a title and a nested
 * RecyclerView backed by a fresh FriendsApplyListAdapter for that category's requests. isAddHeader
 * puts a search header at position 0, and isRecordList or a header turns an empty list into one
 * empty-state row. getItemCount and getItemViewType must agree on these rules, and binding shifts
 * positions back by one when the header is present. Agree and refuse actions from nested rows,
 * plus header and empty-row clicks, are passed up through this adapter's listeners.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.JoinRecordCategoryInfo;
import com.bellalia.doctorunion.model.bean.JoinRecordStatusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请列表
 */
public class FriendApplyTitleListAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    protected Context context;
    /**
     * Set only by the constructor, so whether the header is present is fixed for the adapter's
     * life.
     */
    private boolean isAddHeader;
    /**
     * Chooses which empty-state text appears. Without a header, it also decides whether an empty
     * list still shows an empty row.
     */
    private boolean isRecordList;
    private List<JoinRecordCategoryInfo> list = new ArrayList<>();

    public FriendApplyTitleListAdapter(Context context) {
        this.context = context;
    }

    public FriendApplyTitleListAdapter(Context context, boolean isAddHeader) {
        this.context = context;
        this.isAddHeader = isAddHeader;
    }

    public List<JoinRecordCategoryInfo> getList() {
        return list;
    }

    public void setRecordList(boolean recordList) {
        isRecordList = recordList;
    }

    /**
     * 添加数据
     */
    public void addData(List<JoinRecordCategoryInfo> objects) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Null or empty input replaces the list with a new empty one rather than leaving it
        // unchanged. No notify is issued here.
        if (objects != null && !objects.isEmpty()) {
            list.addAll(objects);
        } else {
            list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_friends_apply_has_title, parent, false);
            return new ItemHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent, false);
            return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 == null) {
            return;
        }
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EMPTY:
                EmptyViewHolder holder0 = (EmptyViewHolder) holder1;
                holder0.bindData();
                break;
            case TYPE_ITEM:// 各个项目
                final ItemHolder holder2 = (ItemHolder) holder1;
                // 这里把header 算作position
                int pos2 = position;
                // With a header, the list index is the position minus one, so position 1 maps to
                // list item 0.
                if (isAddHeader) {
                    pos2 = pos2 - 1;
                }
                // Positions past the end of the list are skipped rather than read out of range.
                if (pos2 >= list.size()) {
                    return;
                }
                final JoinRecordCategoryInfo info = list.get(pos2);
                if (info == null) {
                    return;
                }
                holder2.bindData(info);
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder1;
                headerViewHolder.bindData();
                break;
        }
    }


    @Override
    public int getItemCount() {
        // With a header, an empty list gives 2 rows (header and empty row), and three categories
        // give 4. Without a header, a record list shows 1 empty row when empty, and any other
        // empty list gives 0 rows.
        if (isAddHeader) {// 添加头部
            return list == null || list.size() == 0 ? 2 : list.size() + 1;
        } else {
            if (isRecordList) {
                return list == null || list.size() == 0 ? 1 : list.size();
            } else {
                return list == null || list.size() == 0 ? 0 : list.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so position 0 with a header is always the header, even when the list is
        // empty.
        if (isAddHeader && position == 0) {
            return TYPE_HEADER;
        }
        // The empty-state row sits at position 1 behind the header. Without a header, only record
        // lists get an empty row, at position 0.
        if (isAddHeader && position == 1 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        }
        if (isRecordList && position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        }
        // Every other position, including all positions when the list has data, is a category row.
        return TYPE_ITEM;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {// 空数据

        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }

        /**
         * The text is chosen by isRecordList at bind time: approval-record wording for record
         * lists and pending-check wording otherwise. Tapping the text calls emptyListener if one
         * is set.
         */
        void bindData() {
            tvEmpty.setText(isRecordList ? context.getString(R.string.union_no_approval_record_tip_str) : context.getString(R.string.union_no_check_pending_tip_str));
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.union_icon_nodata_leg), null, null);
            tvEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyListener != null) {
                        emptyListener.onEmptyClick();
                    }
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        protected TextView searchHit;
        protected RelativeLayout layoutSearch;

        public HeaderViewHolder(View view) {
            super(view);
            searchHit = (TextView) view.findViewById(R.id.search_hit);
            layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
        }

        /**
         * The search field only shows a hint. Taps on the whole search layout go to headerListener
         * instead of taking input here.
         */
        void bindData() {
            searchHit.setHint(context.getString(R.string.union_search_doctor_name_tip_str));
            layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerListener != null) {
                        headerListener.onHeaderClick();
                    }
                }
            });
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        protected TextView titleTxt;
        protected RecyclerView recyclerView;

        public ItemHolder(View view) {
            super(view);
            titleTxt = (TextView) view.findViewById(R.id.title_txt);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            // The layout manager and animator are set once per holder, while the nested adapter is
            // replaced on each bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        /**
         * A new nested adapter is created on every bind, so no state carries over from a recycled
         * row. Categories with no items clear and hide the nested list.
         */
        void bindData(JoinRecordCategoryInfo info) {
            if (info == null) {
                return;
            }
            titleTxt.setText(CommonUtils.isEmpty(info.title));
            List<JoinRecordStatusInfo> items = info.items;
            if (items != null && items.size() > 0) {
                final FriendsApplyListAdapter adapter = new FriendsApplyListAdapter(context);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                // Clears whatever the newly created adapter's list already holds, so after addData
                // it contains only this category's items.
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }

                // Nested agree events with a null or empty joinId are dropped. Others are
                // forwarded with the position the nested adapter reports, not this adapter's
                // position.
                adapter.setAgreeListener(new FriendsApplyListAdapter.OnAgreeListener() {
                    @Override
                    public void agree(int position, String joinId) {
                        if (TextUtils.isEmpty(joinId)) return;
                        if (agreeListener != null) {
                            agreeListener.agree(position, joinId);
                        }
                    }
                });

                // Refusals are filtered and forwarded the same way as agree events.
                adapter.setRefuseListener(new FriendsApplyListAdapter.OnRefuseListener() {
                    @Override
                    public void refuse(int position, String joinId) {
                        if (TextUtils.isEmpty(joinId)) return;
                        if (refuseListener != null) {
                            refuseListener.refuse(position, joinId);
                        }
                    }
                });
                // Items are added after the listeners are attached, and then the nested adapter is
                // told to redraw.
                adapter.addData(items);
                adapter.notifyDataSetChanged();
            } else {
                // Removing the adapter stops a recycled holder from showing a previous category's
                // requests.
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    public interface OnEmptyListener {// 空的回调

        void onEmptyClick();
    }

    public interface OnHeaderListener {// 点击头部搜索

        void onHeaderClick();
    }

    public interface OnAgreeListener {// 同意回调

        void agree(int position, String joinId);
    }

    public interface OnRefuseListener {// 拒绝回调

        void refuse(int position, String joinId);
    }

    /**
     * These fields are read when events happen, so setting a listener after binding still takes
     * effect. Any of them may be null, and each call site checks before use.
     */
    private OnEmptyListener emptyListener;
    private OnHeaderListener headerListener;
    private OnAgreeListener agreeListener;
    private OnRefuseListener refuseListener;

    public void setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setRefuseListener(OnRefuseListener refuseListener) {
        this.refuseListener = refuseListener;
    }
}
