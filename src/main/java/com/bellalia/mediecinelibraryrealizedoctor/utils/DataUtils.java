package com.bellalia.mediecinelibraryrealizedoctor.utils;

import android.content.Context;

import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;

/**
 * Forgets the drugs being chosen: the cart, the selected drugs and the waiting listener.
 */
public class DataUtils {

    public static void cleanMediInfo(Context context) {
        MedicineList.getMedicineList().clearShopingcard();
        DrugBox.getInstance().clearDrugBox();
        DataChanges.info = null;
    }
}
