/*
 * Shows a list of menu items in a 136dp-wide focusable popup anchored to a view, and reports the
 * tapped item's type to a listener. The items live in the inner adapter, so item count, insert,
 * remove and badge updates all go through it. The popup dismisses on an outside touch and on any
 * item tap, before the listener runs.
 */
package com.bellalia.yiyaoren.videomeeting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.R;
import com.bellalia.yiyaoren.videomeeting.adapter.BaseRecyclerAdapter;
import com.bellalia.yiyaoren.videomeeting.adapter.IClickViewHolder;
import com.bellalia.yiyaoren.videomeeting.adapter.RecyclerSpace;
import com.bellalia.yiyaoren.videomeeting.entity.SimplePopItemInfo;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SimplePop {
    private Context mContext;
    private List<SimplePopItemInfo> mData;
    SimplePopAdapter adapter = new SimplePopAdapter();
    private SimplePopItemClickListener mItemClickListener;

    /**
     * Can be set after construction because the click handler reads the field at tap time; with no
     * listener a tap only dismisses the popup.
     */
    public void setOnItemClickListener(SimplePopItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    private PopupWindow mPopupWindow;
    private RecyclerView rvSimple;

    public SimplePop(Context context, List<SimplePopItemInfo> data) {
        mContext = context;
        mData = data;
        init();
    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.pop_simple, null);
        mPopupWindow = new PopupWindow(contentView, Utils.dipToPx(136), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);

        rvSimple = contentView.findViewById(R.id.rv_simple);
        rvSimple.setAdapter(adapter);
        rvSimple.addItemDecoration(new RecyclerSpace(1, Utils.getColor(R.color.color_f7f7f7)));
        rvSimple.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setData(mData);
        adapter.setOnItemClickListener((holder, adapterPosition, itemBean) -> {
            mPopupWindow.dismiss();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemBean.getType());
            }
        });
    }

    public int itemCount() {
        return adapter.getItemCount();
    }

    public void remove(int index) {
        adapter.remove(index);
    }

    public void insert(int index, SimplePopItemInfo itemInfo) {
        adapter.insert(index, itemInfo);
    }

    /**
     * A markNum of 0 hides the badge; any other value is shown as the number. The index must be
     * within the adapter's items.
     */
    public void setMarkNum(int index, int markNum) {
        SimplePopItemInfo item = adapter.getItem(index);
        item.setMarkNum(markNum);
        adapter.update(index);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    /**
     * Estimates the popup height as 40dp per item plus 10dp, from the list given to the
     * constructor; if that would run past the screen bottom, the popup is shifted up by the
     * overflow. For example, with a 2000px screen, an anchor ending at 1800px and an estimated
     * 300px height, the y offset is 2000 - 1800 - 300 = -100.
     */
    public void showAsDropDown(View anchor) {
        int height = mData.size() * Utils.dipToPx(40) + Utils.dipToPx(10);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int bottomY = location[1] + anchor.getMeasuredHeight();
        if ((bottomY + height) > Utils.getHeightPixels()) {
            mPopupWindow.showAsDropDown(anchor, 0, Utils.getHeightPixels() - bottomY - height);
        } else {
            mPopupWindow.showAsDropDown(anchor);
        }
    }


    private class SimplePopAdapter extends BaseRecyclerAdapter<SimplePopAdapter.ViewHolder, SimplePopItemInfo> {

        @NotNull
        @Override
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflateView(parent, R.layout.item_simple_pop));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, SimplePopItemInfo itemBean) {
            holder.tvName.setText(itemBean.getName());
            holder.tvName.setTextColor(itemBean.getTextColor());
            holder.ivIcon.setImageResource(itemBean.getIconRes());
            // Icon resource 0 means no icon, so the view is hidden.
            holder.ivIcon.setVisibility(itemBean.getIconRes() == 0 ? View.GONE : View.VISIBLE);
            // Views are recycled, so visibility, text and enabled state are set in both branches
            // to clear what a previous item left.
            if (itemBean.getMarkNum() == 0) {
                holder.tvMark.setVisibility(View.GONE);
                holder.tvMark.setText("");
            } else {
                holder.tvMark.setVisibility(View.VISIBLE);
                holder.tvMark.setText(String.valueOf(itemBean.getMarkNum()));
            }
            if (itemBean.isEnabled()) {
                holder.itemView.setEnabled(true);
                holder.itemView.setAlpha(1);
            } else {
                holder.itemView.setEnabled(false);
                holder.itemView.setAlpha(0.8f);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder implements IClickViewHolder {
            private ImageView ivIcon;
            private TextView tvMark;
            private TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Receives the type of the tapped item, not its position.
     */
    public interface SimplePopItemClickListener {
        void onItemClick(int type);
    }
}
