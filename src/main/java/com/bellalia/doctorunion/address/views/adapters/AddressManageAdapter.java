/*
 * Drives a RecyclerView list of saved addresses, with a single placeholder row that stands in for
 * an empty list. The adapter reports its row count and row type from the shared `list` field,
 * creates an inflated holder for each type, then binds either the empty view or one address per
 * row. Data is only appended or reset through addData, which does not notify the RecyclerView, so
 * the caller triggers the refresh. Clicks on the placeholder's add button, a row's content area or
 * its edit icon are passed to whichever listener has been registered through the setters; if none
 * is set, the click is ignored.
 */
package com.bellalia.doctorunion.address.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.doctorunion.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * With an empty list the adapter still shows one row of type TYPE_EMPTY; otherwise every row is
 * TYPE_ITEM.
 */
public class AddressManageAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    protected Context context;
    /**
     * Backing data; getList hands out this same reference, so outside edits change what is shown.
     */
    private List<AddressManageInfo> list = new ArrayList<>();
    /**
     * The three listeners are read when a click happens, not when a row is bound, so setting them
     * after binding still takes effect.
     */
    private OnEmptyListener emptyListener;
    private OnItemListener onItemListener;
    private OnEditorListener onEditorListener;

    public AddressManageAdapter(Context context) {
        this.context = context;
    }

    public List<AddressManageInfo> getList() {
        return list;
    }

    /**
     * A non-empty argument is appended to the current entries, while null or an empty list
     * replaces them with a fresh empty list, which clears the addresses. For example, adding two
     * then passing null leaves zero entries and one placeholder row.
     */
    public void addData(List<AddressManageInfo> addressManageInfos) {
        if (null == list) {
            list = new ArrayList<>();
        }
        if (null != addressManageInfos && !addressManageInfos.isEmpty()) {
            list.addAll(addressManageInfos);
        } else {
            list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.address_empty, parent, false);
            return new EmptyViewHolder(emptyView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.address_manage_item, parent, false);
            return new ItemHolder(itemView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        // The type is worked out again from the position so the holder can be cast to the class
        // that onCreateViewHolder built for it.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_EMPTY) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.bindData();
        } else if (viewType == TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;
            AddressManageInfo addressManageInfo = list.get(position);
            // A null entry is skipped, and the holder is left without a new binding.
            if (null == addressManageInfo) {
                return;
            }
            itemHolder.bindAddressData(addressManageInfo, position);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row exists; for example, no
        // addresses gives 1 and three addresses gives 3.
        return (null == list || list.size() == 0) ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the placeholder, which matches the single row that
        // getItemCount reports in that case.
        if (position == 0 && (null == list || list.size() == 0)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected Button addBtn;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            addBtn = itemView.findViewById(R.id.add_btn);
        }

        /**
         * The click listener is attached on every bind, which replaces the one from any earlier
         * bind of this recycled holder.
         */
        void bindData() {
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != emptyListener) {
                        emptyListener.onEmptyClick();
                    }
                }
            });
        }

    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected TextView phoneTxt;
        protected TextView labelTxt;
        protected LinearLayout infoLayout;
        protected TextView detailAddressTxt;
        protected ImageView editImg;
        protected View lineView;
        protected LinearLayout contentLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            phoneTxt = itemView.findViewById(R.id.phone_txt);
            labelTxt = itemView.findViewById(R.id.label_txt);
            infoLayout = itemView.findViewById(R.id.info_layout);
            detailAddressTxt = itemView.findViewById(R.id.detail_address_txt);
            editImg = itemView.findViewById(R.id.edit_img);
            lineView = itemView.findViewById(R.id.line_view);
            contentLayout = itemView.findViewById(R.id.content_layout);

        }

        void bindAddressData(final AddressManageInfo addressManageInfo, int position) {
            // Empty fields are shown as blank text; the phone number is displayed only after it
            // passes through CommonUtils.encryptPhone.
            nameTxt.setText(TextUtils.isEmpty(addressManageInfo.getName()) ? "" : addressManageInfo.getName());
            phoneTxt.setText(TextUtils.isEmpty(addressManageInfo.getTelephone()) ? "" : CommonUtils.encryptPhone(addressManageInfo.getTelephone()));
            // The label is shown only for the default address and removed from the layout for all
            // others.
            labelTxt.setVisibility(addressManageInfo.isDefaultAddress() ? View.VISIBLE : View.GONE);
            // Province, city, area and detail address are joined with single spaces into one line.
            detailAddressTxt.setText(com.bellalia.common.utils.CommonUtils.jointSomeString(" ", addressManageInfo.getProvince(), addressManageInfo.getCity(), addressManageInfo.getArea(), addressManageInfo.getDetailAddress()));
            // The divider is hidden only on the last row; for example, with three addresses,
            // position 2 hides it and positions 0 and 1 show it.
            lineView.setVisibility(list.size() - 1 == position ? View.GONE : View.VISIBLE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemListener) {
                        onItemListener.onItemClick(addressManageInfo);
                    }
                }
            });

            editImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onEditorListener) {
                        onEditorListener.onEditor(addressManageInfo);
                    }
                }
            });
        }
    }

    public interface OnEmptyListener {
        void onEmptyClick();
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }


    public interface OnItemListener {
        void onItemClick(AddressManageInfo addressManageInfo);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnEditorListener {
        void onEditor(AddressManageInfo addressManageInfo);
    }

    public void setOnEditorListener(OnEditorListener onEditorListener) {
        this.onEditorListener = onEditorListener;
    }
}
