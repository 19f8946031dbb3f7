/*
 * Turns one drug into the drug detail sheet. The constructor keeps the host activity and the
 * MedicineInfo, and ShowDialog copies its goods fields into a new DrugBean and shows a new
 * GetDrugDetailDialog with it. Each call builds its own bean and dialog.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;

import com.bellalia.mediecinelibraryrealize.entity.DrugBean;
import com.bellalia.mediecinelibraryrealize.view.GetDrugDetailDialog;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

/**
 * Shows a drug's detail (picture, specification, indications, usage, manual) in the drug detail
 * sheet.
 */
public class GetMedieDetaiInfo {
    private final Activity mActivity;
    private final MedicineInfo mInfo;

    public GetMedieDetaiInfo(Activity activity, MedicineInfo info) {
        mActivity = activity;
        mInfo = info;
    }

    public void ShowDialog() {
        DrugBean bean = new DrugBean();
        bean.setGoodsTitle(mInfo.title);
        // getDrugImageUrl takes goods$image_url, else goods$image, else image_url.
        bean.setGoodsImageUrl(mInfo.getDrugImageUrl());
        bean.setGoodsManufacturer(mInfo.goods$manufacturer);
        bean.setGoodsSpecification(mInfo.goods$specification);
        bean.setGoodsPackSpecification(mInfo.goods$pack_specification);
        // goods$form may be absent; the form text is then null and no NullPointerException occurs.
        bean.setFormText(mInfo.goods$form == null ? null : mInfo.goods$form.name);
        bean.setIndicationsText(mInfo.indicationsDes);
        bean.setGeneralUsageDes(mInfo.generalUsageDes);
        bean.setNumber(mInfo.goods$number);
        bean.setManual(mInfo.manual);
        new GetDrugDetailDialog(mActivity, bean).show();
    }
}
