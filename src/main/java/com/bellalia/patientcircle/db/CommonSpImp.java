/*
 * Stores small app-wide settings in the store named by SP_NAME through CommonSp's getValue and
 * setValue, building each key from a fixed part plus a caller id or the current user id. The
 * dialog flags are per user because their keys end with UserSp.getUserId(""), so switching users
 * reads a different entry.
 */
package com.bellalia.patientcircle.db;

import android.content.Context;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.patient.login.db.CommonSp;
import com.bellalia.patient.login.db.UserSp;

/**
 * 公用表 逻辑改变不大 或者 全局使用，独立出来重新定义 key value 可更改
 * 如果会使用不同进程去修改或读取，不应该使用此表，应该重新建表，用contentProvider去修改或读取
 */
public class CommonSpImp extends CommonSp{

	private static CommonSpImp instance = null;

	public static final CommonSpImp getInstance() {
        if (instance == null) {
            synchronized (CommonSpImp.class) {
                if (instance == null) {
                    // Built once from the application-wide instance, so the store outlives any
                    // single screen.
                    instance = new CommonSpImp(BellaLiaApplication.getUniqueInstance());
                }
            }
        }
        return instance;
    }

    private CommonSpImp(Context context) {
		// SP_NAME is a compile-time constant, so using it here before its declaration is legal.
		super(context, SP_NAME);
	}
    
    private static final String SP_NAME = "common_sp_imp";
	private static final String BODY_LIST_DATA = "LOCAL_BODY_LIST_DATA";
	private static final String KEY_USABLE_COUPON_DIALOG = "usable_coupon_dialog";
	private static final String KEY_USABLE_CHAT_ADD_FAMILY_MEMBER = "chatAddFamilyMember";//聊天页面添加家庭成员提示
	private static final String KEY_REPORT_DIALOG = "report_dialog";//历史报告添加弹框提示
	
	public String getBodyListData(String str, String defalutValue) {
		// The caller's string is a prefix: str "42" reads the key "42LOCAL_BODY_LIST_DATA" and
		// returns defalutValue when that key is absent.
		return getValue(str + BODY_LIST_DATA, defalutValue);
	}
	
	public void setBodyListData(String str,String value) {
		setValue(str+BODY_LIST_DATA, value);
	}
	
	public void setUsableCouponDialog(boolean dialog) {
		setValue(KEY_USABLE_COUPON_DIALOG + UserSp.getUserId(""), dialog);
	}
	
	public boolean getUsableCouponDialog() {
		return getValue(KEY_USABLE_COUPON_DIALOG + UserSp.getUserId(""), false);
	}
	
	public void setChatAddFamilyMemberTip(String chatUserId, boolean isShow) {
		setValue(KEY_USABLE_CHAT_ADD_FAMILY_MEMBER+ chatUserId, isShow);
	}
	
	public boolean getChatAddFamilyMemberTip(String chatUserId) {
		// Defaults to true, so the tip shows for a chat until it is set to false; the coupon and
		// report flags default to false instead.
		return getValue(KEY_USABLE_CHAT_ADD_FAMILY_MEMBER + chatUserId, true);
	}
	
	public void setReportDialog(boolean dialog) {
		setValue(KEY_REPORT_DIALOG + UserSp.getUserId(""), dialog);
	}
	public boolean getReportDialog() {
		return getValue(KEY_REPORT_DIALOG + UserSp.getUserId(""), false);
	}
	
	
}
