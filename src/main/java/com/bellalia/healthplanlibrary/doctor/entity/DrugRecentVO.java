/*
 * Holds one recent drug entry: the DrugData goods, a count, and creation and update times.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;

public class DrugRecentVO {
    public String createTime;
    public DrugData goods;
    public String id;
    public String lastUpdateTime;
    public int count;
    public String userId;
}
