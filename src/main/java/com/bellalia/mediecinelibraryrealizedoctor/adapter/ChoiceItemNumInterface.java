package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.List;

/**
 * Told the drug whose chosen number changed in a drug list.
 */
public interface ChoiceItemNumInterface {
    void getList(List<MedicineInfo> list);
}
