/*
 * Lists the patients held in MyselfManageInfo entries, optionally below a search header row. With
 * the header enabled, adapter position 0 is the header and the rows after it map to list indices
 * one lower. If the list is empty, position 1 shows an empty-state row instead. getItemCount and
 * getItemViewType must agree on this layout, and onBindViewHolder undoes the header offset before
 * reading the list. Data arrives through addData or getList with no notification, and clicks go to
 * the item and header listeners.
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
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.doctorunion.model.bean.PatientInfo;

import java.util.ArrayList;
import java.util.List;

public class MyselfManagePatientListAdapter extends RecyclerView.Adapter {
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder and onBindViewHolder; the
     * three values only need to differ.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;

    protected Context context;
    private List<MyselfManageInfo> list = new ArrayList<>();
    private OnItemListener listener;
    private OnHeaderListener headerListener;
    /**
     * Set only by the two-argument constructor. It defaults to false, which gives a plain list
     * with no header and no empty row.
     */
    private boolean isAddHeader;

    public MyselfManagePatientListAdapter(Context context) {
        this.context = context;
    }

    public MyselfManagePatientListAdapter(Context context, boolean isAddHeader) {
        this.context = context;
        this.isAddHeader = isAddHeader;
    }

    public  interface OnItemListener {
        void onItemClick(MyselfManageInfo item);
    }

    public interface OnHeaderListener {
        void onHeaderClick();
    }

    /**
     * Returns the live list, so changes made through it show once the caller notifies the adapter.
     */
    public List<MyselfManageInfo> getList() {
        return list;
    }

    /**
     * 往ArrayList尾部添加数据
     *
     * @param datas
     */
    public void addData(List<MyselfManageInfo> datas) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Non-empty input is appended. Null or empty input leaves the earlier rows as they are.
        // Nothing is notified here.
        if (datas != null && !datas.isEmpty()) {
            list.addAll(datas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these three values, so the trailing null return is not
        // reached.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_myself_manage_patient_item, parent, false);
            return new ItemHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent, false);
            return new HeaderViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ITEM : {
                ItemHolder itemHolder = (ItemHolder)holder;
                // Shifts from adapter position to list index, so with a header, adapter position 1
                // reads list index 0. With three patients, positions 1, 2 and 3 read indices 0, 1
                // and 2.
                if (isAddHeader) {
                    position -= 1;
                }
                // Returns without binding if the shifted index is past the end of the list.
                if (position >= list.size()) {
                    return;
                }

                final MyselfManageInfo item = list.get(position);

                if (item == null) {
                    return;
                }

                itemHolder.bindData(item, position);
                break;
            }
            case TYPE_HEADER : {
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
                // The header only shows a hint and forwards clicks; it does no searching itself.
                headerHolder.searchHit.setHint(context.getString(R.string.union_search_patient_name_tip_str));
                headerHolder.layoutSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (headerListener != null) {
                            headerListener.onHeaderClick();
                        }
                    }
                });
                break;
            }
            case TYPE_EMPTY : {
                EmptyViewHolder emptyHolder = (EmptyViewHolder)holder;
                emptyHolder.tvEmpty.setText(context.getString(R.string.union_no_patient_myself_manage_tip_str));
                // Places the default image above the empty-state text.
                emptyHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.common_dp_default_img), null, null);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a header, the count is the list size plus one for the header, or 2 when the list is
        // null or empty (header plus empty row). Three patients give 4, and none give 2. Without a
        // header the count is just the list size, so an empty list shows no rows at all.
        if (isAddHeader) {
            return list != null && list.size() != 0 ? list.size() + 1 : 2;
        } else {
            return list == null ? 0 : list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only header mode has special positions; without a header, every position is an item.
        if (isAddHeader && position == 0) {
            return TYPE_HEADER;
        } else if (isAddHeader && position == 1) {
            return list == null || list.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected CircleImageView patientImg;
        protected TextView nameTxt;
        protected TextView patientAge;
        protected TextView tipTxt;
        protected LinearLayout patientNameLayout;
        protected RelativeLayout patientInfoLayout;
        protected View lineView;

        public ItemHolder(View view) {
            super(view);
            patientImg = (CircleImageView) view.findViewById(R.id.patient_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            patientAge = (TextView) view.findViewById(R.id.patient_age);
            tipTxt = (TextView) view.findViewById(R.id.tip_txt);
            patientNameLayout = (LinearLayout) view.findViewById(R.id.patient_name_layout);
            patientInfoLayout = (RelativeLayout) view.findViewById(R.id.patient_info_layout);
            lineView = view.findViewById(R.id.line_view);
        }

        /**
         * position is the list index already shifted in onBindViewHolder. An entry without a
         * patient leaves the row unbound.
         */
        void bindData(final MyselfManageInfo manageInfo, int position) {
            PatientInfo patient = manageInfo.patient;
            if (patient == null) {
                return;
            }

            GlideUtils.loadCircleHead(context, patient.headPicFileName, patientImg, R.drawable.patient_default);

            nameTxt.setText(TextUtils.isEmpty(patient.name) ? "" : patient.name);

            UIUtils.setSexInfo(patientAge, patient.sex, patient.age);

            tipTxt.setText(!TextUtils.isEmpty(manageInfo.showLastMsg) ? manageInfo.showLastMsg : "");

            // The last-message line takes up no space when there is no message.
            tipTxt.setVisibility(TextUtils.isEmpty(manageInfo.showLastMsg) ? View.GONE : View.VISIBLE);

            // Hides the divider under the last row only; with three patients, index 2 gets none.
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

            patientInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(manageInfo);
                    }
                }
            });
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);
            tvEmpty = (TextView) this.itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) this.itemView.findViewById(R.id.ll_empty);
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
    }

    /**
     * Both listeners are read at click time and may stay null, in which case clicks do nothing.
     */
    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setOnHeaderListener(OnHeaderListener listener) {
        this.headerListener = listener;
    }
}
