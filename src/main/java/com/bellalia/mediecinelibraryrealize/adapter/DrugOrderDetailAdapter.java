/*
 * Lists the drugs of an order in rows of the item_drug_detial layout, each showing an image, name,
 * specification, maker, quantity and a usage line. setData hands the adapter a list by reference,
 * and getView reads it by position. A null list yields no rows, and a null entry leaves its row
 * unfilled. The usage line is assembled from each bean's dosing fields: period, times, dose
 * quantity and unit, method and suggested days.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;

import java.util.List;

/**
 * @ClassName: DrugOrderDetailAdapter
 * @Description: 数据适配
 */
public class DrugOrderDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null until setData is called; getCount and getItem treat null as an empty list.
     */
    private List<DrugBean> mData;

    static class ViewHolder {
        ImageView mDrugIv;      // 药品
        TextView mNameTv;
        TextView mNumberTv;
        TextView mCompanyTv;
        TextView mNeedByTv;
        TextView mUseTv;

    }

    public DrugOrderDetailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mData != null) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are inflated and cached only for a fresh row; a recycled row brings its
        // ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_detial, null);

            vh = new ViewHolder();
            vh.mDrugIv = (ImageView) convertView.findViewById(R.id.drug_iv);
            vh.mNameTv = (TextView) convertView.findViewById(R.id.name_tv);
            vh.mNumberTv = (TextView) convertView.findViewById(R.id.number_tv);
            vh.mCompanyTv = (TextView) convertView.findViewById(R.id.company_tv);
            vh.mNeedByTv = (TextView) convertView.findViewById(R.id.need_by_tv);
            vh.mUseTv = (TextView) convertView.findViewById(R.id.use_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }

        DrugBean bean;
        if (mData != null) {
            bean = mData.get(position);
            if (bean != null) {
                // 药品  使用 ImageLoaderHelper 统一加载图片
                ImageLoaderHelper.getInstance().displayImage(bean.getGoodsImageUrl(), vh.mDrugIv);
                vh.mNameTv.setText(bean.getGoodsTitle());

                // Empty specification parts become empty strings so neither prints as null, and
                // the two are joined by two spaces.
                vh.mNumberTv.setText((TextUtils.isEmpty(bean.getGoodsSpecification()) ? "" : bean.getGoodsSpecification()) + "  " +
                        (TextUtils.isEmpty(bean.getGoodsPackSpecification()) ? "" : bean.getGoodsPackSpecification()));
                vh.mCompanyTv.setText(bean.getGoodsManufacturer());
                vh.mNeedByTv.setText(bean.getGoodsNumber() + bean.getGoodsPackUnit());

                int doseDays = 0;           // 建议用药天数
                String needTimes, dose, dosePeriodText, method, needDays;       // 每天2次，一次2片，服用方法， 建议几天
                int periodTimes = bean.getPeriodTimes();
                String periodUnit = bean.getPeriodUnit();
                Object doseQuantity = bean.getDoseQuantity();
                int periodNum = bean.getPeriodNum();
                String doseUnit = bean.getDoseUnit();
                // Only a positive day count is used. Zero or a negative count leaves doseDays at
                // 0, which drops the suggested-days clause.
                if (bean.getDoseDays() > 0) {
                    doseDays = bean.getDoseDays();
                }

                // The method and days clauses each start with a full-width comma so they can be
                // appended directly; each is an empty string when absent.
                method = TextUtils.isEmpty(bean.getDoseMothod()) ? "" : ("，" + bean.getDoseMothod());
                needDays = (doseDays > 0) ? ("，建议用药" + doseDays + "天") : "";

                // Without a period unit the line falls back to 无. With one, say periodNum 1, unit
                // 日, periodTimes 3, a quantity doubleTrans renders as 2, dose unit 片, method 口服
                // and 7 days, the text becomes 用法用量：  每1日3次，每次2片，口服，建议用药7天.
                if (!TextUtils.isEmpty(periodUnit)) {
                    // When the rendered quantity contains 适量, the dose unit is left out after it.
                    if (CommonUtils.doubleTrans(doseQuantity).contains("适量")) {

                        dosePeriodText = "每" + periodNum + periodUnit + periodTimes + "次";
                        dose = "，每次" + CommonUtils.doubleTrans(doseQuantity) + method + needDays;
                        needTimes = "用法用量：  " + dosePeriodText + dose;
                        vh.mUseTv.setText(needTimes);

                    } else {

                        dosePeriodText = "每" + periodNum + periodUnit + periodTimes + "次";
                        String mDoseUnit = !TextUtils.isEmpty(doseUnit) ? doseUnit : "";
                        dose = "，每次" + CommonUtils.doubleTrans(doseQuantity) + mDoseUnit + method + needDays;
                        needTimes = "用法用量：  " + dosePeriodText + dose;
                        vh.mUseTv.setText(needTimes);
                    }
                } else {

                    needTimes = "用法用量:  " + "无";
                    vh.mUseTv.setText(needTimes);
                }

            }
        }
        return convertView;
    }

    /**
     * Stores the caller's list by reference and does not notify the view, so callers refresh it
     * themselves, for example with notifyDataSetChanged.
     */
    public void setData(List<DrugBean> mData) {
        this.mData = mData;
    }
}
