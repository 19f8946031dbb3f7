/*
 * Binds medicine entries into editable recycler rows in one of two modes. In delete mode each row
 * shows a delete icon. In any other mode it shows a check radio whose state is loaded from the
 * UnionDrugLibBox singleton, plus an optional low-stock warning. Clicking the edit area toggles
 * the check outside delete mode, then hands the entry to the registered onEditListener.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;

public class UnionDrugEditAdapter extends QuickRecyclerAdapter<MedicineInfo> {

    /**
     * Mode values compared against the mode field. Any value other than MODE_DEL behaves as select
     * mode.
     */
    public static int MODE_DEL = 1;
    public static int MODE_SELECT = 2;

    /**
     * Receives the clicked entry after any check toggle has been applied to it.
     */
    public interface onEditListener {
        void onEditDrug(MedicineInfo info);
    }

    private int mode = MODE_DEL;
    private onEditListener onEditListener;
    /**
     * Takes effect only in select mode, and only for entries whose isStockWarning() is true.
     */
    private boolean isDisplayStockWarning;

    public UnionDrugEditAdapter(Context context) {
        super(context, R.layout.hp_item_drug_for_edit);
    }

    public void setDisplayStockWarning(boolean isDisplayStockWarning) {
        this.isDisplayStockWarning = isDisplayStockWarning;
    }

    /**
     * Existing rows change only when they are rebound, so call a refresh after switching modes.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnEditListener(UnionDrugEditAdapter.onEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo media, final int position) {
        TextView tvDrugType = (TextView) holder.getView(R.id.tv_drug_type);
        String drugType = media.getDrugType();
        // Empty or null drug types hide the label, so a recycled row never keeps an old type.
        if (TextUtils.isEmpty(drugType)) {
            tvDrugType.setVisibility(View.GONE);
        } else {
            tvDrugType.setVisibility(View.VISIBLE);
            tvDrugType.setText(drugType);
        }
        final ImageView imgView = (ImageView) holder.getView(R.id.img_listview);
        TextView drugNameTv = (TextView) holder.getView(R.id.tv_medicine_name);
        TextView companyTv = (TextView) holder.getView(R.id.tv_company);
        TextView packagesTv = (TextView) holder.getView(R.id.tv_packages);
        final LinearLayout editLayout = (LinearLayout) holder.getView(R.id.ll_edit);
        final ImageView editImg = (ImageView) holder.getView(R.id.iv_edit);
        packagesTv.setText(media.getDrugSpec());
        drugNameTv.setText(media.title);
        companyTv.setText(media.goods$manufacturer);
        String image = media.getDrugImageUrl();
        View belowLineView = holder.getView(R.id.below_line_view);
        // Hides the divider under the last row. Position 4 of a 5-item list has no line.
        belowLineView.setVisibility(position == getList().size() - 1 ? View.GONE : View.VISIBLE);

        final TextView warningTv = (TextView) holder.getView(R.id.tv_red_drug);
        if (!TextUtils.isEmpty(image)) {
            // The same icon serves as placeholder and error image. Entries without an image URL
            // get it directly, without a Glide request.
            Glide.with(context)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.image_download_fail_icon).error(R.drawable.image_download_fail_icon).dontAnimate()
                    .into(imgView);
        } else {
            imgView.setImageResource(R.drawable.image_download_fail_icon);
        }
        // Delete mode always hides the stock warning and shows the edit area.
        if (mode == MODE_DEL) {
            editImg.setImageResource(R.drawable.hp_icon_delete_green);
            warningTv.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            // Each bind overwrites media.check with the state held by UnionDrugLibBox, so the
            // box's value is what a rebound row shows.
            media.check = UnionDrugLibBox.getInstance().getDrugCheckState(media);
            if (media.check) {
                editImg.setImageResource(R.drawable.hp_icon_radio_check);
            } else {
                editImg.setImageResource(R.drawable.hp_icon_radio_uncheck);
            }
            if (media.isStockWarning() && isDisplayStockWarning) {
                warningTv.setVisibility(View.VISIBLE);
                // Shows the highest supplier stock quantity after the low-stock text; it reads
                // thirdSupplierInfoStockHighestVO whenever the warning is shown.
                warningTv.setText("库存紧张 余量"+ media.thirdSupplierInfoStockHighestVO.supplierStoreQty);
            } else {
                warningTv.setVisibility(View.GONE);
            }
        }
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the entry's own field and the icon in place, without rebinding.
                // The listener is called in both modes, after the toggle.
                if (mode != MODE_DEL) {
                    media.check = !media.check;
                    if(media.check){
                        editImg.setImageResource(R.drawable.hp_icon_radio_check);
                    }else{
                        editImg.setImageResource(R.drawable.hp_icon_radio_uncheck);
                    }
                }
                if (onEditListener != null)
                    onEditListener.onEditDrug(media);
            }
        });

    }

    private void goToDrugDetail(int position, MedicineInfo info) {
        DrugDetailActivity.start(context, position, info, 200);
    }
}
