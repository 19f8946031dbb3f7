/*
 * Lists coupons in a RecyclerView and, in choose mode, lets the user pick at most one of them.
 * onBindViewHolder writes each CouponInfo's price, type, name, validity dates, scope and remark.
 * It then uses useStatus to choose the colours, a status image, and either the use button or a
 * radio image. For couponType 1 or 2, a click goes to the OnItemSelectedListener or toggles the
 * selection through resetCheckState, which getCheckedCoupon later reads back. Other coupon types
 * fetch upgrade info and show an upgrade dialog, which requires the context to be an Activity.
 */
package com.bellalia.patientcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.UpgradeInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.MyViewHolder> {

    private Context context;
    private List<CouponInfo> list;
    private OnItemSelectedListener itemClickListener;
    /**
     * Set once in the constructor. When true, usable coupons show a radio image instead of the use
     * button, and row taps toggle the selection.
     */
    private boolean isChooseCouponMode = false;
    /**
     * The colours are resolved once here, so binding does not look them up again for every row.
     */
    private int orangeColor;
    private int blackColor;
    private int grayColor;
    private int litterColor;

    public List<CouponInfo> getList() {
        return list;
    }

    public CouponAdapter(Context context, boolean chooseMode) {
        this.context = context;
        this.orangeColor = context.getResources().getColor(R.color.color_F65843);
        this.blackColor = context.getResources().getColor(R.color.color_222222);
        this.grayColor = context.getResources().getColor(R.color.color_999999);
        this.litterColor = context.getResources().getColor(R.color.color_666666);
        this.isChooseCouponMode = chooseMode;
    }

    /**
     * Defaults to list mode, where usable rows show the use button and row taps do nothing.
     */
    public CouponAdapter(Context context) {
        this(context, false);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.patient_coupon_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CouponInfo info = list.get(position);
        if (null == info) {
            return;
        }
        holder.priceTxt.setText(CommonUtils.getNormalMoney(info.price));
        holder.couponLabelTxt.setText(info.getCouponTypeName(context));
        // An empty coupon name yields an empty string rather than the formatted template with
        // nothing in it.
        holder.nameTxt.setText(TextUtils.isEmpty(info.couponName) ? "" : String.format(context.getResources().getString(R.string.patient_ca_coupon_tip_str), info.couponName));
        holder.timeTxt.setText(String.format(context.getString(R.string.union_start_end_tip_str), TimeUtils.getTimeDay10(info.startTime), TimeUtils.getTimeDay10(info.endTime)));
        String serviceType = "";
        // packType 1, 9, 2 and 6 each map to a service name; any other value leaves the service
        // part of the scope line empty.
        switch (info.packType) {
            case 1:
                serviceType = context.getString(R.string.union_by_consulting_tip_str);
                break;
            case 9:
                serviceType = context.getString(R.string.common_continue_medicine);
                break;
            case 2:
                serviceType = context.getString(R.string.union_health_care_tip_str);
                break;
            case 6:
                serviceType = context.getString(R.string.union_service_package_tip);
                break;
            default:
                break;
        }
        // The scope line joins the doctor name, the service name and the union name, and each part
        // is empty when missing.
        holder.rangeTxt.setText(String.format(context.getString(R.string.union_coupon_range_tip_str), TextUtils.isEmpty(info.doctorName) ? "" : info.doctorName, serviceType, TextUtils.isEmpty(info.unionName) ? "" : info.unionName));
        String remark = "";
        if (TextUtils.isEmpty(info.remark)) {
            remark = "";
        } else {
            remark = info.remark;
        }
        // The remark row is hidden when there is no remark; for useStatus -1 it is shown again
        // further down with a reason.
        holder.remarkTxt.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        holder.remarkTxt.setText(TextUtils.isEmpty(remark) ? "" : remark);
        // The top spacer appears only above the first row.
        holder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        Drawable drawable;
        // These defaults apply to a usable coupon: name black, range and time 666666, price and
        // unit orange. Every status other than 0 turns all four gray.
        int color = this.blackColor;
        int bottomColor = this.litterColor;
        int color3 = this.litterColor;
        int color2 = this.orangeColor;
        switch (info.useStatus) {
            // Status 0 is usable. In choose mode the radio image mirrors info.isCheck; otherwise
            // the use button is shown instead.
            case 0:
                holder.statusImg.setVisibility(View.GONE);
                if (isChooseCouponMode) {
                    holder.usedTxt.setVisibility(View.GONE);
                    holder.checkImg.setVisibility(View.VISIBLE);
                    holder.checkImg.setImageResource(info.isCheck ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
                } else {
                    holder.usedTxt.setVisibility(View.VISIBLE);
                    holder.checkImg.setVisibility(View.GONE);
                }
                break;
            // Statuses 1, 2 and -1 hide the use button and the radio, and show the used, overdue
            // or wrong icon respectively.
            case 1://已使用
            case 2://已过期
            case -1://不可用
                color = this.grayColor;
                bottomColor = this.grayColor;
                color3 = this.grayColor;
                color2 = this.grayColor;
                holder.usedTxt.setVisibility(View.GONE);
                holder.statusImg.setVisibility(View.VISIBLE);
                holder.checkImg.setVisibility(View.GONE);
                drawable = context.getResources().getDrawable(R.drawable.patient_coupon_used);
                if (info.useStatus == 1) {
                    drawable = context.getResources().getDrawable(R.drawable.patient_coupon_used);
                } else if (info.useStatus == 2) {
                    drawable = context.getResources().getDrawable(R.drawable.patient_coupon_overdue);
                } else if (info.useStatus == -1) {
                    drawable = context.getResources().getDrawable(R.drawable.mine_icon_wrong);
                }
                holder.statusImg.setImageDrawable(drawable);
                // For -1 the reason depends on the clock. If now lies between startTime and
                // endTime inclusive, the formatted reason names the doctor and the pack type;
                // otherwise a fixed literal message is shown.
                if (info.useStatus == -1) {
                    holder.remarkTxt.setVisibility(View.VISIBLE);
                    String msg;
                    long currentTime = System.currentTimeMillis();
                    if (currentTime >= info.startTime && currentTime <= info.endTime) {
                        msg = context.getString(R.string.can_not_use_coupon_reason, info.doctorName, info.getPackTypeName(context));
                    } else {
                        msg = "不可用原因：未到使用时间";
                    }
                    holder.remarkTxt.setText(msg);
                }
                break;
            // An unknown status only turns the text gray.
            default:
                color = this.grayColor;
                bottomColor = this.grayColor;
                color3 = this.grayColor;
                color2 = this.grayColor;
                break;
        }
        holder.priceUnitTxt.setTextColor(color2);
        holder.priceTxt.setTextColor(color2);
        holder.nameTxt.setTextColor(color);
        holder.rangeTxt.setTextColor(bottomColor);
        holder.timeTxt.setTextColor(color3);
        // The use button reports the position and info for coupon types 1 and 2, and fetches
        // upgrade info for any other type. The position captured here is kept current because
        // removeItem rebinds the rows below a removed one.
        holder.usedTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == info.couponType || 2 == info.couponType) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemSelected(position, info);
                    }
                } else {
                    requestUpdateInfo();
                }
            }
        });
        // Row taps act only in choose mode. For types 1 and 2, coupons that are not usable are
        // ignored, and a usable one toggles its selection. The full refresh afterwards updates
        // every row's radio image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChooseCouponMode) {
                    if (1 == info.couponType || 2 == info.couponType) {
                        if (0 != info.useStatus) {
                            return;
                        }
                        resetCheckState(position);
                        notifyDataSetChanged();
                    } else {
                        requestUpdateInfo();
                    }
                }
            }
        });
    }

    public CouponInfo getCheckedCoupon() {
        // Returns the first coupon whose isCheck is set, or null when none is. resetCheckState
        // keeps at most one coupon checked, and the list must be non-null when this runs.
        CouponInfo info = null;
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            if (info.isCheck) {
                return info;
            }
        }
        return null;
    }

    /**
     * 重置选择状态
     * @param currentPosition
     */
    private void resetCheckState(int currentPosition) {
        // Toggles the tapped coupon and clears all the others. With three coupons and index 1
        // checked, tapping 1 leaves none checked, and tapping 2 checks only 2.
        for (int i = 0; i < list.size(); i++) {
            CouponInfo info = list.get(i);
            if (currentPosition == i) {
                info.isCheck = !info.isCheck;
            } else {
                info.isCheck = false;
            }
        }
    }

    /**
     * 追加数据
     * @param values
     */
    public void addData(List<CouponInfo> values) {
        if (null == list) {
            list = new ArrayList<>();
        }
        // A null or empty argument replaces the list with a new empty one; otherwise the values
        // are appended. No notify call is made here.
        if (null == values || values.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(values);
        }
    }

    /**
     * 移除
     * @param position
     */
    public void removeItem(int position){
        // Does nothing on a null or empty list; otherwise position must be a valid index.
        if (null == list || 0 == list.size()) {
            return;
        }
        list.remove(position);
        // notifyItemRemoved animates the removal. notifyItemRangeChanged then rebinds the rows
        // from position onward, which refreshes their captured positions and the first-row top
        // spacer.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the row's views once per inflated layout so binding can set them directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView priceUnitTxt;
        protected TextView priceTxt;
        protected TextView couponLabelTxt;
        protected RelativeLayout leftLayout;
        protected View middleLayout;
        protected TextView nameTxt;
        protected TextView timeTxt;
        protected TextView rangeTxt;
        protected TextView remarkTxt;
        protected LinearLayout contentLayout;
        protected TextView usedTxt;
        protected RelativeLayout rightLayout;
        protected View topView;
        protected ImageView statusImg;
        protected ImageView checkImg;

        public MyViewHolder(View view) {
            super(view);
            this.priceUnitTxt = (TextView) view.findViewById(R.id.price_unit_txt);
            this.priceTxt = (TextView) view.findViewById(R.id.price_txt);
            this.couponLabelTxt = (TextView) view.findViewById(R.id.coupon_label_txt);
            this.leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
            this.middleLayout = view.findViewById(R.id.middle_layout);
            this.nameTxt = (TextView) view.findViewById(R.id.name_txt);
            this.timeTxt = (TextView) view.findViewById(R.id.time_txt);
            this.rangeTxt = (TextView) view.findViewById(R.id.range_txt);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            this.remarkTxt = (TextView) view.findViewById(R.id.remark_txt);
            this.usedTxt = (TextView) view.findViewById(R.id.used_txt);
            this.rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
            this.statusImg = (ImageView) view.findViewById(R.id.status_img);
            this.topView = view.findViewById(R.id.top_view);
            this.checkImg = (ImageView) view.findViewById(R.id.check_img);
        }
    }

    /**
     * Receives the adapter position and the coupon whose use button was tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, CouponInfo info);
    }

    private void requestUpdateInfo() {
        // The context is cast to Activity for the upgrade dialog, so an adapter built with any
        // other context fails here with ClassCastException.
        final Activity mActivity = (Activity) context;
        // Sends a GET to the upgrade-info endpoint. On success with data it shows the upgrade
        // suggestion dialog; a failure shows nothing.
        DcNet.with(context).doAsynRequest(RequestBean.builder().setUrl(UnionConstants.GET_UPGRADE_INFO).setMethod("GET"), new NormalResponseCallback<UpgradeInfo>() {
            @Override
            public void onSuccessful(String msg, UpgradeInfo data) {
                if (null == data) {
                    return;
                }
                CommonUiTools.sugesstUpgradeDialog(mActivity, data.info, data.downloadUrl);
            }

            @Override
            public void onFailure(int status, String msg, String code, ResponseBean<UpgradeInfo> responseBean) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
