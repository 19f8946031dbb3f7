/*
 * Response type extending BaseResponse whose data field carries an ArrayList of
 * AddMedicalCaseItemModel items.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;

import java.util.ArrayList;

public class SchemeSelectResultResponse extends BaseResponse {
    public ArrayList<AddMedicalCaseItemModel> data;
}
