package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class DepartmentResponse extends BaseResponse {
}
