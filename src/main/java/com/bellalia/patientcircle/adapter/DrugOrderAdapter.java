/*
 * Renders a drug-order list that mixes header rows and order rows. Each SimpleOrder's itemViewType
 * field decides which of two layouts its row is inflated from. Order rows show the supplier, a
 * status label and colour from the two status lookups, an item count taken from drugUrls, the
 * formatted creation time and a nested picture strip backed by LimitPicAdapter. convert binds
 * nothing for header rows, so they show only what their layout holds.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.healthplanlibrary.doctor.widget.LimitPicDisplayView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.DrugOrderListResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DrugOrderAdapter extends QuickRecyclerAdapter<DrugOrderListResponse.DrugOrderListData.SimpleOrder> {

    /**
     * Compared against SimpleOrder.itemViewType; any value other than TYPE_HEADER is drawn as
     * TYPE_ITEM.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    public DrugOrderAdapter(Context context) {
        super(context, R.layout.item_drug_order);
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Overrides the base class's single-layout inflation so headers and orders get different
        // layouts, both inflated against the parent without being attached.
        if (viewType == TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.item_drug_order_header, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, headerView);
        } else {
            View commonView = inflater.inflate(R.layout.item_drug_order, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, commonView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DrugOrderListResponse.DrugOrderListData.SimpleOrder simpleOrder = getList().get(position);
        if (simpleOrder.itemViewType == TYPE_HEADER) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DrugOrderListResponse.DrugOrderListData.SimpleOrder simpleOrder, int position) {

        if (getItemViewType(position) == TYPE_ITEM) {
            // Rows 0 and 1 have no divider. With data [header, order, order], the first order at
            // row 1 sits under the header without a line, and row 2 shows one.
            if (position > 1) {
                holder.setVisibility(R.id.line, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.line, View.GONE);
            }

            holder.setText(R.id.tv_supplier_name,simpleOrder.supplierName);

            // When MiscUitl.isEmpty reports the url list empty, the model gets a new list, so the
            // size() call and setPathList below both receive a non-null list.
            if (MiscUitl.isEmpty(simpleOrder.drugUrls)){
                simpleOrder.drugUrls = new ArrayList<>();
            }

            TextView orderStatus = (TextView) holder.getView(R.id.order_status);
            orderStatus.setText(getOrderStatus(simpleOrder.status));
            orderStatus.setTextColor(getOrderStatusColor(simpleOrder.status));

            // The count shown is the number of picture urls, e.g. three urls give 共3件.
            holder.setText(R.id.order_drug_count,"共" + simpleOrder.drugUrls.size() +"件");
            holder.setText(R.id.tv_order_time, TimeUtils.mdhm_long_3_str(simpleOrder.createTime));

            LimitPicDisplayView pics = (LimitPicDisplayView) holder.getView(R.id.pics);
            // A fresh LimitPicAdapter is built on every bind, so a recycled row never keeps the
            // previous order's pictures.
            pics.setAdapter(new LimitPicAdapter(getContext()));
            pics.setPathList(simpleOrder.drugUrls, Integer.MAX_VALUE);
        }


    }

    /**
     * Treats the int as hundredths and divides by 100 exactly: 1234 becomes "12.34" and 500
     * becomes "5". toPlainString keeps the result out of exponent notation.
     */
    private String getScalePrice(int price) {
        String priceString = String.valueOf(price);
        BigDecimal b1 = new BigDecimal(priceString);
        BigDecimal bd2 = b1.divide(new BigDecimal("100"));
        bd2.setScale(2);
        return bd2.toPlainString();
    }


    /**
     * 根据状态, 返回对应的颜色
     *
     * @param orderStatus 订单状态(0:待支付,1:已派单,2:已取消,3:待发货,4:待收货,5:已完成)
     * @return 对应的颜色
     */
    private int getOrderStatusColor(int orderStatus) {
        // Statuses 2 and 5 each get their own colour; 0, 1, 3, 4 and any unknown code share the
        // same one.
        int color;

        if (orderStatus == 0) {
            color = Color.parseColor("#3462FF");
        } else if (orderStatus == 1) {
            color = Color.parseColor("#3462FF");
        } else if (orderStatus == 2) {
            color = Color.parseColor("#CCCCCC");
        } else if (orderStatus == 3) {
            color = Color.parseColor("#3462FF");
        } else if (orderStatus == 4) {
            color = Color.parseColor("#3462FF");
        } else if (orderStatus == 5) {
            color = Color.parseColor("#222222");
        } else {
            color = Color.parseColor("#3462FF");
        }

        return color;
    }


    /**
     * 根据状态, 返回对应的文字显示
     *
     * @param orderStatus 订单状态(0:待支付,1:已派单,2:已取消,3:待发货,4:待收货,5:已完成)
     * @return 对应的文字
     */
    private String getOrderStatus(int orderStatus) {
        String state;

        // An unknown status code gives an empty string, which leaves the status view blank while
        // it still takes the shared default colour.
        if (orderStatus == 0) {
            state = "待支付";
        } else if (orderStatus == 1) {
            state = "已派单";
        } else if (orderStatus == 2) {
            state = "已取消";
        } else if (orderStatus == 3) {
            state = "待发货";
        } else if (orderStatus == 4) {
            state = "待收货";
        } else if (orderStatus == 5) {
            state = "已完成";
        } else {
            state = "";
        }

        return state;
    }

    /**
     * Binds each picture url into an item_limit_pic row through Glide, with default_img as
     * placeholder and error image; dontAnimate avoids a fade when recycled views change image.
     */
    public static class LimitPicAdapter extends QuickRecyclerAdapter<String> {

        public LimitPicAdapter(Context context) {
            super(context, R.layout.item_limit_pic);
        }

        @Override
        public void convert(QuickRecyclerHolder holder, String url, int position) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_pic);

            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false).placeholder(R.drawable.default_img).error(R.drawable.default_img).dontAnimate().into(iv);
        }
    }
}
