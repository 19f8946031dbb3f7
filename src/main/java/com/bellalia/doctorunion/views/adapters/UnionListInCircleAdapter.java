/*
 * A RecyclerView adapter for DoctorUnionInfo with two row types. When the list is empty it shows
 * one placeholder row whose create button calls OnEmptyListener. Otherwise each union row shows
 * the logo through Universal Image Loader, the name, the member count, an optional manager line
 * and the introduction. Tapping a union row starts the union home screen through the router with
 * that union's id. addData appends or resets the list the same way the pack adapter does.
 */
package com.bellalia.doctorunion.views.adapters;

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

import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UnionListInCircleAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so before any data arrives the adapter already reports one row: the
     * empty placeholder.
     */
    private List<DoctorUnionInfo> list = new ArrayList<>();
    /**
     * View type of the single placeholder row shown when there is no data.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    protected Context context;
    private OnEmptyListener emptyListener;

    public UnionListInCircleAdapter(Context context) {
        this.context = context;
    }

    public List<DoctorUnionInfo> getList() {
        return list;
    }

    /**
     * Non-empty input is appended; null or empty input replaces the list with a new empty one, so
     * the empty row comes back. The caller must notify the view.
     */
    public void addData(List<DoctorUnionInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) { // 构造一个空视图
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            // The empty row only wires its create button to the listener.
            EmptyViewHolder emptyHolder = new EmptyViewHolder(view);
            // Bound once at creation because the placeholder carries no per-position data.
            emptyHolder.bindData();
            return emptyHolder;
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_list_in_circle_item, parent, false);
            return new UnionHolder(view);
        }

        // getItemViewType only produces the two types above, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EMPTY:
                break;

            case TYPE_ITEM:
                UnionHolder unionHolder = (UnionHolder) holder;
                // The position maps directly to the list index, because the placeholder appears
                // only when the list is empty.
                final DoctorUnionInfo info = list.get(position);
                if (info == null) {
                    return;
                }

                unionHolder.bindUnionData(info);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // For example, no items give 1 (the placeholder) and three items give 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 没有数据时使用TYPE_EMPTY，否则使用TYPE_ITEM
        if (position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }


    /**
     * Looks up the union row views once per inflated layout.
     */
    class UnionHolder extends RecyclerView.ViewHolder {

        protected CircleImageView headImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected TextView managerTxt;
        protected TextView introduceTxt;
        protected LinearLayout unionInfoLayout;

        public UnionHolder(View view) {
            super(view);

            headImg = (CircleImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            memberTxt = (TextView) view.findViewById(R.id.member_txt);
            managerTxt = (TextView) view.findViewById(R.id.manager_txt);
            introduceTxt = (TextView) view.findViewById(R.id.introduce_txt);
            unionInfoLayout = (LinearLayout) view.findViewById(R.id.union_info_layout);
        }

        /**
         * The manager line is hidden when there are no managers. Otherwise it shows the first
         * manager's name, plus the count when there is more than one.
         */
        void bindUnionData(final DoctorUnionInfo info) {
            // The CommonUtils options use union_icon_default_image for this row's logo.
            ImageLoader.getInstance().displayImage(info.getLogoUrl(), headImg, CommonUtils
                    .getOptions(R.drawable.union_icon_default_image));
            nameTxt.setText(info.getName());
            // Only the member count fills this string; the manager text goes on its own line
            // below.
            memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_str), info
                    .getMemberCount()));
            if (info.getManagerList() != null && info.getManagerList().size() > 0) {
                managerTxt.setVisibility(View.VISIBLE);
                String adminName;
                if (info.getManagerList().size() > 1) {
                    adminName = String.format(context.getResources()
                            .getString(R.string.union_admin_name_more_tip_str), info.getManagerList().get(0).getName(),
                            info.getManagerList().size());
                } else {
                    adminName = String.format(context.getResources()
                            .getString(R.string.union_admin_name_tip_str), info.getManagerList().get(0).getName());
                }
                managerTxt.setText(adminName);
            } else {
                managerTxt.setVisibility(View.GONE);
            }

            // A null or empty introduction is set as "", so a reused row never keeps the previous
            // union's text.
            introduceTxt.setText(TextUtils.isEmpty(info.getIntroduction()) ? "" : info.getIntroduction());

            unionInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is captured by the listener, so each tap opens the union that was bound
                    // last to this row.
                    UnionPaths.ActivityDoctorUnionHome.create().setUnionId(info.getId()).start(context);
                }
            });
        }
    }

    /**
     * Holds the placeholder row; only createBtn gets behaviour, and the other views keep their
     * layout content.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView headImg;
        protected TextView nameTxt;
        protected Button createBtn;
        protected LinearLayout emptyLayout;

        public EmptyViewHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            createBtn = (Button) view.findViewById(R.id.create_btn);
            emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        }

        void bindData() {
            createBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read on click, so setOnEmptyListener may be called after the
                    // row exists.
                    if (emptyListener != null) {
                        emptyListener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * 点击创建按钮回调接口
     */
    public void setOnEmptyListener(OnEmptyListener listener) {
        // Replaces any earlier listener; null turns off the create button's callback.
        this.emptyListener = listener;
    }

    /**
     * Fired by the create button on the empty placeholder row.
     */
    public interface OnEmptyListener {
        void onHeaderClick();
    }


}
