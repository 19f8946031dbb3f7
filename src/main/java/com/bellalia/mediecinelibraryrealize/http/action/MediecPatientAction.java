/*
 * Sends the patient side's drug-server requests: drug lists, shops near a place, orders, collected
 * drugs and delivery addresses. Each method starts from the inherited getRequestParams(), adds its
 * own string fields and posts to a path, parsing the answer into the given class. Any
 * HttpException goes to the caller. The address add and edit calls share addressParams, and edit
 * also adds the id.
 */
package com.bellalia.mediecinelibraryrealize.http.action;

import android.content.Context;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.HotShopTagResponse;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.model.results.AddressListResponse;
import com.bellalia.mediecinelibraryrealize.model.results.AddressResponse;
import com.bellalia.mediecinelibraryrealize.model.results.DrugShopResponse;
import com.bellalia.mediecinelibraryrealize.model.results.GetSalesLogBySalesIdResponse;
import com.bellalia.mediecinelibraryrealize.model.results.OrderDetailResponse;
import com.bellalia.mediecinelibraryrealize.model.results.StandingDrugResponse;
import com.bellalia.mediecinelibraryrealizedoctor.http.action.MediecDoctorAction;

/**
 * The patient's drug calls: drug lists, drug shops near a place, orders and delivery addresses.
 */
public class MediecPatientAction extends MediecDoctorAction {

    /**
     * The context goes to MediecDoctorAction, whose getRequestParams and post are used by every
     * method here.
     */
    public MediecPatientAction(Context context) {
        super(context);
    }

    /**
     * GetDataFromServerUtils reads this answer's recipeDetailList, and each entry's doseReminder,
     * to rebuild the local reminders.
     */
    public MediceDetialResponse getDrugList(String recipeId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("recipeId", recipeId);
        return post("drug/recipe/getRecipeDetail", params, MediceDetialResponse.class);
    }

    /** Asks the drug shop of the group about the chosen drugs (comma-joined detail ids) of a list. */
    public MediceDetialResponse sendRecepeDeatil(String groupId, String recipeId, String drugIds, String userId)
            throws HttpException {
        // drugIds is sent as given, so the caller joins the ids.
        RequestParams params = getRequestParams();
        params.put("groupId", groupId);
        params.put("recipeId", recipeId);
        params.put("recipeDetailIds", drugIds);
        params.put("userId", userId);
        return post("drug/recipe/sendRecipeDetail", params, MediceDetialResponse.class);
    }

    public BaiduMapData getMedicineShop(String recipeId, String latitude, String longitude, int pageIndex, int pageSize)
            throws HttpException {
        // Same request with an empty tag id, meaning no tag is chosen.
        return getMedicineShop(recipeId, latitude, longitude, pageIndex, pageSize, "");
    }

    /** The shops that have the list's drugs, nearest first; groupLabelId narrows them to a tag. */
    public BaiduMapData getMedicineShop(String recipeId, String latitude, String longitude, int pageIndex, int pageSize,
                                        String groupLabelId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("recipeId", recipeId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The paging numbers are put as decimal strings, like every other value here.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // groupLabelId is put even when it is empty.
        params.put("groupLabelId", groupLabelId);
        return post("drug/shop/getRecommendShop", params, BaiduMapData.class);
    }

    /**
     * A keyword search over shops: it is tied to no drug list and sends no location.
     */
    public BaiduMapData getDrugShopList(int pageIndex, int pageSize, String keyword) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("keyword", keyword);
        return post("drug/shop/searchShop", params, BaiduMapData.class);
    }

    /**
     * Sends only the base parameters.
     */
    public HotShopTagResponse getHotDrugTag() throws HttpException {
        return post("drug/shop/getHotTag", getRequestParams(), HotShopTagResponse.class);
    }

    /**
     * The answer's data is a RecomendData, which includes a distance field alongside the shop's
     * offer for the list.
     */
    public DrugShopResponse getDrugShopInfo(String recipeId, String drugStoreId, String latitude, String longitude)
            throws HttpException {
        RequestParams params = getRequestParams();
        params.put("recipeId", recipeId);
        params.put("drugStoreId", drugStoreId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return post("drug/shop/getShopInfo", params, DrugShopResponse.class);
    }

    /**
     * Every value goes as a string, so deliveryType arrives here already converted from
     * RecomendData's int (1 pick up, 2 delivery). recipeDetailIds holds the chosen drugs of the
     * list.
     */
    public BaseResponse conmitOrder(String recipeId, String drugStoreId, String userId, String deliveryType,
                                    String address, String name, String contactPhone, String areaProvince,
                                    String areaCity, String areaCounty, String recipeDetailIds) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("recipeId", recipeId);
        params.put("drugStoreId", drugStoreId);
        params.put("userId", userId);
        params.put("deliveryType", deliveryType);
        params.put("address", address);
        params.put("name", name);
        params.put("contactPhone", contactPhone);
        params.put("areaProvince", areaProvince);
        params.put("areaCity", areaCity);
        params.put("areaCounty", areaCounty);
        params.put("recipeDetailIds", recipeDetailIds);
        return post("drug/order/commitOrder", params, BaseResponse.class);
    }

    /**
     * Takes the same parameter as abandonOrder but posts to a different endpoint; the server
     * decides what separates the two.
     */
    public BaseResponse cancelOrder(String orderId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        return post("drug/order/cancelOrder", params, BaseResponse.class);
    }

    public BaseResponse abandonOrder(String orderId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        return post("drug/order/abandonOrder", params, BaseResponse.class);
    }

    /**
     * The parameters here are longitude then latitude, the reverse of the shop calls, so callers
     * must pass them in this order.
     */
    public OrderDetailResponse getOrderDetail(String orderId, String longitude, String latitude) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return post("drug/order/getOrderDetail", params, OrderDetailResponse.class);
    }

    /**
     * Takes a sales order id, and the answer lists the DrugBeans sold on it.
     */
    public GetSalesLogBySalesIdResponse getSalesLogListBySalesOrderId(String salesOrderId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("salesOrderId", salesOrderId);
        return post("drug/order/getSalesLogListBySalesOrderId", params, GetSalesLogBySalesIdResponse.class);
    }

    /**
     * Takes no user id, unlike the address calls; only the base parameters are sent.
     */
    public StandingDrugResponse getDrugCollectionDetailListByUserId() throws HttpException {
        return post("drug/collection/getDrugCollectionDetailListByUserId", getRequestParams(), StandingDrugResponse.class);
    }

    public AddressListResponse getAddressList(String userId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        return post("drug/address/getAddressList", params, AddressListResponse.class);
    }

    public AddressResponse getDefaultAddress(String userId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        return post("drug/address/getDefaultAddress", params, AddressResponse.class);
    }

    /**
     * Sends the shared address fields with no id, so the server creates a new entry.
     */
    public BaseResponse addAddress(AddressInfo info) throws HttpException {
        return post("drug/address/addAddress", addressParams(info), BaseResponse.class);
    }

    public BaseResponse editAddress(AddressInfo info) throws HttpException {
        RequestParams params = addressParams(info);
        // The id picks which stored address is overwritten by the shared fields.
        params.put("id", info.getId());
        return post("drug/address/editAddress", params, BaseResponse.class);
    }

    public BaseResponse deleteAddress(String id) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("id", id);
        return post("drug/address/deleteAddress", params, BaseResponse.class);
    }

    /**
     * Builds the fields that add and edit share. The int type is sent as a decimal string, and
     * location is passed on as given.
     */
    private RequestParams addressParams(AddressInfo info) {
        RequestParams params = getRequestParams();
        params.put("userId", info.getUserId());
        params.put("name", info.getName());
        params.put("contactPhone", info.getContactPhone());
        params.put("areaProvince", info.getAreaProvince());
        params.put("areaCity", info.getAreaCity());
        params.put("areaCounty", info.getAreaCounty());
        params.put("address", info.getAddress());
        params.put("location", info.getLocation());
        params.put("type", String.valueOf(info.getType()));
        return params;
    }
}
