/*
 * A serializable to-do record with text names and ids, integer status, type, source and counters,
 * and a long creation time.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class HpTodo implements Serializable {
    public String todoName, carePlanName, targetId;
    public int status;
    public int todoType;
    public int todoSource;
    public int count;
    public int completeCount;
    public long createTime;
    public String revert;
}
