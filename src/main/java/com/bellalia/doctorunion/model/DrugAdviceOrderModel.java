/*
 * Holds a drug advice order: an id, a long createTime, and item lines that each carry a name and a
 * count.
 */
package com.bellalia.doctorunion.model;

import java.util.List;

public class DrugAdviceOrderModel{

    public String id;
    public long createTime;
    public List<DetailBean> detail;

    public static class DetailBean {
        public String name;
        public int number;
    }
}
