/*
 * Drives a settings list whose first row is a header for the personal service pack and whose
 * remaining rows each show one entry of the region list passed to the constructor. Header values
 * come from setPersonPackData, and the header's pack id and sell price are also read when each
 * region row is bound or toggled. When the user flips a switch by touch, a GET request opens or
 * closes the personal pack or a union pack. The activity's progress dialog stays up until the
 * callback, which then either stores the new open state or redraws the old one.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.activity.ServicePackSettingActivity;
import com.bellalia.servicespack.doctor.adapter.holder.EmpowerPackHolder;
import com.bellalia.servicespack.doctor.bean.PackSettingUnion;
import com.bellalia.servicespack.doctor.bean.ServicePacksListResponse;

import java.util.List;

public class ServicePackSettingAdapter extends BaseRecyclerAdapter {

    /**
     * Row type codes: getItemViewType returns TYPE_HEADER only for position 0 and TYPE_ITEM for
     * every other position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Serves as the inflater context and supplies the mDialog progress dialog shown around both
     * requests.
     */
    private ServicePackSettingActivity mContext;

    /*********** header ***********/
    private String mPersonPackId;
    private String mPersonPackName;
    private boolean mPersonPackOpen;
    private int mPersonSellPrice;
    private int mPersonCostPrice;

    /*********** empower service pack data ***********/
    private List<PackSettingUnion> mRegionList;

    public ServicePackSettingAdapter(ServicePackSettingActivity context, List<PackSettingUnion> regionList) {
        mContext = context;
        mRegionList = regionList;
    }

    /**
     * Only stores the values without notifying, so a header already on screen shows them after its
     * next rebind.
     */
    public void setPersonPackData(String packId, String name, boolean open, int sellPrice, int costPrice) {
        mPersonPackId = packId;
        mPersonPackName = name;
        mPersonPackOpen = open;
        mPersonSellPrice = sellPrice;
        mPersonCostPrice = costPrice;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty region list still yields one row.
        return mRegionList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_service_pack_setting_header, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_service_pack_setting_item, parent, false);
            return new EmpowerPackHolder(mContext, view);
        }
        // Only reached for a view type other than the two returned by getItemViewType.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (viewHolder == null)
            return;

        if (viewHolder instanceof EmpowerPackHolder) {

            bindEmpowerItem((EmpowerPackHolder) viewHolder, position);

        } else if (viewHolder instanceof HeaderHolder) {

            bindPersonalGraphic((HeaderHolder) viewHolder);
        }
    }

    private void bindPersonalGraphic(final HeaderHolder holder) {
        // The close layout appears only when at least one region row follows the header.
        if (mRegionList != null && mRegionList.size() > 0) {
            holder.mCloseLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mCloseLayout.setVisibility(View.GONE);
        }
        holder.mPackNameText.setText(mPersonPackName);
        holder.mPriceText.setText("\u00a5" + mPersonSellPrice);
        holder.mCostPriceText.setText("\u00a5" + mPersonCostPrice);
        // The listener is detached before setChecked so that setting a recycled switch does not
        // fire the previous binding's listener.
        holder.mCheckBtn.setOnCheckedChangeListener(null);
        holder.mCheckBtn.setChecked(mPersonPackOpen);
        holder.mCheckBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user touch from programmatic changes, so the rollback in
                // the request callback does not send another request.
                if (buttonView.isPressed()) {
                    requestPersonalOpenOrClose(mPersonPackId, holder.mCheckBtn);
                }
            }
        });
    }

    /**
     * Reads the switch after the toggle and sends "1" for on, "0" for off. Only the response is
     * checked, not the success flag: a null or unsuccessful response flips the switch back and
     * rebinds every row from the unchanged mPersonPackOpen.
     */
    public void requestPersonalOpenOrClose(String packId, final Switch checkBtn) {
        ProgressDialogUtil.show(mContext.mDialog);
        final boolean isCheck = checkBtn.isChecked();
        String open = isCheck ? "1" : "0";
        QuiclyHttpUtils.createMap().get().put("packageId", packId).put("openPersonal", open)
                .request("service-package/servicePackage/openOrClosePersonalPackage/", ServicePacksListResponse.class, new QuiclyHttpUtils.Callback<ServicePacksListResponse>() {
                    @Override
                    public void call(boolean success, ServicePacksListResponse response, String msg) {
                        ProgressDialogUtil.dismiss(mContext.mDialog);
                        if (response == null || !response.isSuccess()) {
                            // 显示之前的状态
                            checkBtn.setChecked(!isCheck);
                            notifyDataSetChanged();
                        } else {
                            mPersonPackOpen = isCheck;
                        }
                    }
                });
    }

    /**
     * Converts adapter position to list index: position 1 is index 0.
     */
    private void bindEmpowerItem(EmpowerPackHolder viewHolder, final int position) {

        final PackSettingUnion unionRegion = mRegionList.get(position - 1);

        // The divider is hidden only on the final row; with three regions, position 3 equals the
        // size, so showLastLine receives false.
        viewHolder.showLastLine(position != mRegionList.size());
        viewHolder.bindEmpowerServicePack(unionRegion, mPersonSellPrice, "定制诊疗方案",
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // The request reads union.id, so an entry without a union gets a toast
                            // instead of a request.
                            if (unionRegion.union == null) {
                                ToastUtil.showToast(mContext, "此条数据异常!");
                            } else {
                                String unionId = unionRegion.union.id;
                                requestTeamOpenOrClose(unionRegion, viewHolder.check_btn, position);
                            }
                        }
                    }
                });
    }

    /**
     * On success the new state is written into the region entry. notifyItemChanged then runs in
     * every case, rebinding the row from that entry, so a failure redraws the stored state. The
     * position is the one captured at bind time.
     */
    public void requestTeamOpenOrClose(final PackSettingUnion unionRegion, final Switch checkBtn, final int position) {
        ProgressDialogUtil.show(mContext.mDialog);
        final boolean isCheck = checkBtn.isChecked();
        String open = isCheck ? "1" : "0";
        QuiclyHttpUtils.createMap().get().put("packageId", mPersonPackId).put("open", open).put("unionId", unionRegion.union.id)
                .request("service-package/servicePackage/openOrCloseUnionPackage/", ServicePacksListResponse.class, new QuiclyHttpUtils.Callback<ServicePacksListResponse>() {
                    @Override
                    public void call(boolean success, ServicePacksListResponse response, String msg) {
                        ProgressDialogUtil.dismiss(mContext.mDialog);
                        if (response != null && response.isSuccess()) {
                            unionRegion.open = isCheck;
                        }
                        notifyItemChanged(position);
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;

    }

    /**
     * Looks up the header row's views once per holder; the cost price is drawn struck through.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView mPackNameText;
        public TextView mPriceText;
        public TextView mCostPriceText;

        public Switch mCheckBtn;
        public View mCloseLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            mPackNameText = (TextView) itemView.findViewById(R.id.sp_name_text);
            mPriceText = (TextView) itemView.findViewById(R.id.price_text);
            mCostPriceText = (TextView) itemView.findViewById(R.id.cost_price_text);
            mCheckBtn = (Switch) itemView.findViewById(R.id.check_btn);
            mCloseLayout = itemView.findViewById(R.id.close_layout);
            mCostPriceText.setPaintFlags(mCostPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
