package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.util.List;

/**
 * Told the drugs of a finished drug list.
 */
public interface DateChangeInterface {
    void DateChangeNotify(List<MedicineInfo> infolist);
}
