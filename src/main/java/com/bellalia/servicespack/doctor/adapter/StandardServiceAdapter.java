/*
 * Lists standard services with a highlighted price and count, lets the user check services, and
 * computes figures over the checked ones. Each calculation rebuilds the checked list from the
 * items through getCheckedServiceList, so results follow the latest taps. Amounts are treated as
 * cents: getTotalPrice divides by 100. Taps on an item that has not been edited are handed to the
 * listener's onEdit rather than toggling it.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.CreateServicePackageBody.ServiceContentsBean;
import com.bellalia.servicespack.doctor.bean.StandardServiceResponse.StandardService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StandardServiceAdapter extends QuickRecyclerAdapter<StandardService> {

    private OnStandardServiceListener onStandardServiceListener;
    /**
     * Colour applied to the matched price and count substrings.
     */
    private int color = Color.parseColor("#F85D5D");

    public StandardServiceAdapter(Context context) {
        super(context, R.layout.sp_item_service);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final StandardService item, final int position) {

        holder.setText(R.id.tv_service_name, item.serviceName);
        holder.setText(R.id.tv_service_desc, item.serviceDesc);

        // The same price substring is passed to matcherSearchTitle so that part of the formatted
        // text can be styled with the colour.
        String price = "¥" + item.getServicePrice();
        String servicePrice = String.format(getResources().getString(R.string.sp_service_price), String.valueOf(price));
        SpannableString mSpannableString = MiscUitl.matcherSearchTitle(color, servicePrice, price);
        TextView tvServicePrice = (TextView) holder.getView(R.id.tv_service_price);
        tvServicePrice.setText(mSpannableString);

        String serviceTime = String.format(getResources().getString(R.string.sp_service_times), item.defaultTimes);
        SpannableString newServiceTime = MiscUitl.matcherSearchTitle(color, serviceTime, item.defaultTimes + "");
        TextView tvServiceNum = (TextView) holder.getView(R.id.tv_service_num);
        tvServiceNum.setText(newServiceTime);

        // The edit row is visible only for services already edited.
        holder.setVisibility(R.id.ll_service, item.hasEdit ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onStandardServiceListener != null) {
                    onStandardServiceListener.onEdit(item, position);
                }
            }
        });

        ImageView checkIv = (ImageView) holder.getView(R.id.iv_check);
        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default-checked items ignore taps. Unedited items go to onEdit. Edited items
                // flip isCheck, swap the icon in place without a rebind, and then call onSelect so
                // the host can refresh totals.
                if (!item.isDefaultCheck) {
                    if (!item.hasEdit) {
                        if (onStandardServiceListener != null) {
                            onStandardServiceListener.onEdit(item, position);
                        }
                    } else {
                        if (item.isCheck) {
                            item.isCheck = false;
                        } else {
                            item.isCheck = true;
                        }
                        if (item.isCheck) {
                            checkIv.setImageResource(R.drawable.icon_service_s);
                        } else {
                            checkIv.setImageResource(R.drawable.icon_service_n);
                        }
                        if (onStandardServiceListener != null) {
                            onStandardServiceListener.onSelect();
                        }
                    }
                }
            }
        });
        // The icon is set from the model on every bind because holders are recycled between items.
        if (item.isCheck) {
            checkIv.setImageResource(R.drawable.icon_service_s);
        } else {
            checkIv.setImageResource(R.drawable.icon_service_n);
        }
    }

    /**
     * The positive button dismisses the dialog and forwards the service and position to onEdit.
     */
    private void showSettingDialog(final StandardService standardService, final int editPosition) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                if (onStandardServiceListener != null) {
                    onStandardServiceListener.onEdit(standardService, editPosition);
                }
            }
        }).setMessage("该服务尚未设置价格和服务次数，请先设置").setPositive("去设置");
        builder.create().show();
    }

    /**
     * Copies each checked service into a new content bean, carrying defaultPrice and defaultTimes
     * over as price and times.
     */
    public List<ServiceContentsBean> getCheckedServiceList() {
        List<ServiceContentsBean> result = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            StandardService item = getList().get(i);
            if (item.isCheck) {
                ServiceContentsBean contentsBean = new ServiceContentsBean();
                contentsBean.price = item.defaultPrice;
                contentsBean.times = item.defaultTimes;
                contentsBean.serviceDesc = item.serviceDesc;
                contentsBean.serviceName = item.serviceName;
                contentsBean.serviceType = item.serviceType;
                result.add(contentsBean);
            }
        }
        return result;
    }

    public String getServicePackTotal() {
        List<ServiceContentsBean> result = getCheckedServiceList();
        int total = 0;
        for (int i = 0; i < result.size(); i++) {
            // Each line adds price times count: 1500×2 plus 50×1 gives 3050, which getTotalPrice
            // renders as "30.5".
            total += result.get(i).price * result.get(i).times;
        }
        String totalPrice = getTotalPrice(total);
        // The resource string is filled with the number of checked services and the yuan total.
        return getResources().getString(R.string.sp_service_pack_total, result.size(), totalPrice);
    }

    public int getServicePackTotalPrice() {
        List<ServiceContentsBean> result = getCheckedServiceList();
        int total = 0;
        for (int i = 0; i < result.size(); i++) {
            total += result.get(i).price * result.get(i).times;
        }
        // The cent total is converted to whole yuan, rounded down, so a whole-yuan price above
        // the total (31 against 30.50) is refused.
        return total / 100;

    }

    /**
     * The integer division runs before scaling: 3050 becomes 30, then 30×0.8 = 24.0, which rounds
     * to 24.
     */
    public int getAdviceServicePackTotalPrice() {
        List<ServiceContentsBean> result = getCheckedServiceList();
        int total = 0;
        for (int i = 0; i < result.size(); i++) {
            total += result.get(i).price * result.get(i).times;
        }
        return Math.round(total / 100 * 0.8f);

    }

    /**
     * 建议价格（乘以0.8）
     */
    private String getAdvicePrice(int price) {
        // Multiplies by 0.8 exactly: 35 gives "28.0".
        String priceStr = String.valueOf(price);
        BigDecimal bigDecimal = new BigDecimal(priceStr);
        BigDecimal advicePrice = bigDecimal.multiply(new BigDecimal("0.8"));
        advicePrice.setScale(2);
        return advicePrice.toPlainString();
    }

    /**
     * 转化成元
     */
    private String getTotalPrice(int price) {
        String priceStr = String.valueOf(price);
        BigDecimal bigDecimal = new BigDecimal(priceStr);
        // Division by 100 always terminates, so the exact divide cannot throw; 3050 gives 30.5.
        BigDecimal totalPrice = bigDecimal.divide(new BigDecimal("100"));
        totalPrice.setScale(2);
        return totalPrice.toPlainString();
    }

    public void setOnStandardServiceListener(OnStandardServiceListener onStandardServiceListener) {
        this.onStandardServiceListener = onStandardServiceListener;
    }

    /**
     * Callbacks to the host: onEdit for services needing setup or an edit tap, onSelect after a
     * check toggles.
     */
    public interface OnStandardServiceListener {
        void onEdit(StandardService standardService, int editPosition);

        void onSelect();
    }
}
