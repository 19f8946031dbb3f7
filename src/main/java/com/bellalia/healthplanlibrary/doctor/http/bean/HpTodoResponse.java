/*
 * A response wrapper whose data field carries a list of HpTodo entries.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class HpTodoResponse extends BaseResponse{
    public List<HpTodo> data;
}
