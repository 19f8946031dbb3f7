/*
 * Wraps four drug-library endpoints for the drug screens. Each public method starts from
 * getRequestParams, adds its own fields and hands them with an endpoint path to the shared post
 * helper. That helper resolves the path with getURL, passes the params through getSignParams,
 * sends them with the inherited httpManager and maps the text into the given response class with
 * jsonToBean. Failures arrive as HttpException, which every method passes up to its caller.
 */
package com.bellalia.mediecinelibraryrealizedoctor.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.mediecinelibraryrealizedoctor.model.request.AddRecipeRequest;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddDrugResponse;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddRecipeResponse;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.DrugUnitDataResponse;

/**
 * The drug calls of the drug screens. Each one posts its params and parses the answer; an empty
 * answer gives null.
 */
public class MediecDoctorAction extends BaseAction {

    public MediecDoctorAction(Context context) {
        super(context);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so jsonToBean is skipped for them;
     * callers must check for null before reading data.
     */
    protected <T> T post(String path, RequestParams params, Class<T> type) throws HttpException {
        String response = httpManager.post(mContext, getURL(path), getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response, type) : null;
    }

    /**
     * Each request field is sent under a param of the same name; detailJson goes as text, so the
     * caller must build the JSON first.
     */
    public AddRecipeResponse addRecipe(AddRecipeRequest request) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("orderId", request.orderId);
        params.put("type", request.type);
        params.put("doctorId", request.doctorId);
        params.put("patientId", request.patientId);
        params.put("userId", request.userId);
        params.put("groupId", request.groupId);
        params.put("detailJson", request.detailJson);
        return post("drug/recipe/addRecipe", params, AddRecipeResponse.class);
    }

    /**
     * Sends only the base params from getRequestParams, with no fields of its own.
     */
    public DrugUnitDataResponse getUnitData() throws HttpException {
        return post("drug/goods/getUnitData", getRequestParams(), DrugUnitDataResponse.class);
    }

    public AddDrugResponse addDrugCollection(String goodsId, String userType) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("goodsId", goodsId);
        params.put("userType", userType);
        return post("drug/collection/addDrugCollection", params, AddDrugResponse.class);
    }

    /**
     * Parsed into the plain BaseResponse, as the answer carries no data this code reads.
     */
    public BaseResponse deleteDrug(String id) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("id", id);
        return post("drug/collection/deleteDrugCollection", params, BaseResponse.class);
    }
}
