package com.bellalia.mediecinelibraryrealizedoctor.adapter;

/**
 * Adds a drug of a list row to the standing drugs, or removes it.
 */
public interface SetStandingDrugInterface {
    void addDrug(String goodId, int position);

    void deleteDrug(String goodId, int position);
}
