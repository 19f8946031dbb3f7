/*
 * Binds medicine search results to RecyclerView rows for the patient flow: name, specification,
 * manufacturer, price, picture, drug type and supplier. The quantity editor starts from the count
 * held in the shared DrugBoxForPatient instance, writes each change into the item's num and
 * forwards the item to the optional count listener. With isFromDrugRecommend set, a row whose
 * supplier stock is zero or below shows a no-stock label in place of the editor.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBoxForPatient;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;
import com.bellalia.mediecinelibraryrealizedoctor.widget.SimilarDialog;

import java.math.BigDecimal;

public class DrugSearchResultForPatientAdapter extends QuickRecyclerAdapter<MedicineInfo> {
    private SimilarDialog similarDialog;

    public void setDrugSelectCountChangeListener(CategoryDrugAdapter.DrugSelectCountChangeListener drugSelectCountChangeListener) {
        this.drugSelectCountChangeListener = drugSelectCountChangeListener;
    }

    /**
     * Optional; checked for null before each call.
     */
    private CategoryDrugAdapter.DrugSelectCountChangeListener drugSelectCountChangeListener;
    /**
     * False by default, so stock never hides the editor unless setFromDrugRecommend(true) is
     * called before rows are bound.
     */
    private boolean isFromDrugRecommend;

    public void setFromDrugRecommend(boolean fromDrugRecommend) {
        isFromDrugRecommend = fromDrugRecommend;
    }

    public DrugSearchResultForPatientAdapter(Context context) {
        super(context, R.layout.me_item_drug_search_result_for_patient);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo item, int position) {
        holder.setText(R.id.tv_drug_name, item.title);
        holder.setText(R.id.tv_packages, item.getDrugSpec());
        holder.setText(R.id.tv_company, item.goods$manufacturer);
        TextView tvDrugMoney = holder.getView(R.id.tv_drug_money);
        tvDrugMoney.setText("¥" + item.getGoodsPrice());
        //药品图片
        ImageView drugPicture = holder.getView(R.id.drug_pic);
        // DiskCacheStrategy.DATA caches the downloaded source data; one icon serves as placeholder
        // and error image.
        Glide.with(context)
                .load(item.getDrugImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.image_download_fail_icon)
                .error(R.drawable.image_download_fail_icon)
                .into(drugPicture);

        //无货图标
        TextView tvNoStock = holder.getView(R.id.tv_no_stock);

        //增加、删除按钮
        final GoodsCarEditView subviewAdd = holder.getView(R.id.subview_add);

        //设置编辑框初始数字
        subviewAdd.setNumber(DrugBoxForPatient.getInstance().getDrugNumber(item));

        //监听编辑框数字变化
        subviewAdd.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {
            @Override
            public void onNumberChange(int num) {
                // Both branches store the new count, so the item passed to the listener always
                // carries it.
                if (item.num == 0 && num == 1) {
                    item.num = num;
                } else {
                    item.num = num;
                }

                if (drugSelectCountChangeListener != null) {
                    drugSelectCountChangeListener.onNumChange(item);
                }
            }
        });
        // Both conditions must hold; INVISIBLE keeps the editor's space in the layout, while GONE
        // collapses the label in the other case.
        if (item.currentSupplierInfo.supplierStoreQty <= 0 && isFromDrugRecommend) {//来自药品推荐且无库存时显示无货
            tvNoStock.setVisibility(View.VISIBLE);
            subviewAdd.setVisibility(View.INVISIBLE);
        } else {
            tvNoStock.setVisibility(View.GONE);
            subviewAdd.setVisibility(View.VISIBLE);
        }
        TextView mTvDrugType = holder.getView(R.id.tv_drug_type);
        String mDrugType = item.getDrugType();
        if (TextUtils.isEmpty(mDrugType)) {
            mTvDrugType.setVisibility(View.GONE);
        } else {
            mTvDrugType.setVisibility(View.VISIBLE);
            mTvDrugType.setText(mDrugType);
        }
        TextView tvSupplier = holder.getView(R.id.tv_supplier);
        // currentSupplierInfo is read without a null check here and above.
        tvSupplier.setText(item.currentSupplierInfo.supplierName + " 提供");
    }

    /**
     * Treats the value as hundredths: 1234 becomes "12.34" and 5 becomes "0.05"; dividing by 100
     * always terminates, and the decimal separator follows the default locale.
     */
    public String getScalePrice(int value) {//处理价格
        BigDecimal decimal = new BigDecimal(String.valueOf(value));
        return String.format("%.2f", decimal.divide(new BigDecimal("100")).doubleValue());
    }


}
