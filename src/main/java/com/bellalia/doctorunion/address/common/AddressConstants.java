/*
 * Holds the relative request paths used by the address models, the extra keys for passing address
 * data between screens, and the integer codes for address levels and for whether the detail screen
 * adds or edits an address.
 */
package com.bellalia.doctorunion.address.common;

/**
 * @Description:地址管理常量类
 */
public class AddressConstants {

    public static final String GET_ADDRESS_LIST = "health/group/hospital/area";
    //获取地址管理列表
    public static final String GET_ADDRESS_MANAGE_LIST = "health/user/getAddressList";
    //新增地址
    public static final String ADD_ADDRESS = "health/user/addAddress";
    //编辑地址
    public static final String EDIT_ADDRESS = "health/user/updateAddress";
    //删除地址
    public static final String DELETE_ADDRESS = "health/user/delAddress/";
    //获取家庭成员列表
    public static final String GET_FAMILY_MEMBER_LIST = "health/user/findByUserId";

    /*
    获取地址参数
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_STRING = "extra_string";
    public static final String EXTRA_BOOLEAN = "extra_boolean";
    public static final String EXTRA_INT = "extra_int";

    /**
     * Address level codes, ordered from 0 for none through province, city and area.
     */
    public static class AddressType{
        public static final int NULL = 0;
        public static final int PROVINCE = 1;
        public static final int CITY = 2;
        public static final int AREA = 3;
    }

    /**
     * Used as the type argument of AddressDetailPresenter.controlAddress, where 1 routes to
     * addAddress and 2 to editAddress.
     */
    public static class EditType{
        public static final int ADD = 1;
        public static final int EDIT = 2;
    }
}
