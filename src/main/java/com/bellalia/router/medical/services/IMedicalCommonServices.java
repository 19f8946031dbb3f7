/*
 * Declares what the medical side offers to other components as an ARouter IProvider, so callers
 * obtain an implementation through the router and call these methods without a concrete class. The
 * methods cover logout, feature switch checks, group and red point handling, home mode switching,
 * QR code decoding with a callback or with redirect, second verification checks and service status
 * queries.
 */
package com.bellalia.router.medical.services;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Description: 医护端提供给其他组件或者壳内注册的一些服务
 **/
public interface IMedicalCommonServices extends IProvider {
	/** 退出登录 */
	void logout();
	
	/** 检查加号开关 */
	boolean checkFunOpen(String code);
	
	/** 检查并启动小组 */
	void checkAndStartCircle(Context context, String groupId);
	
	/** 更新到首页单个红点信息 */
	void queryRedPoint(Map<String,String> params);
	
	/** 切换首页模式 */
	void switchMainMode(int mode, boolean isO2O);

	/**
	 * Any number of extra objects may follow the url, including none; their order and types must
	 * match what the implementation reads.
	 */
	void handleQrCodeUrl(Activity acitivty , String url,Object ... objects);


	/**
	 * Nested in an interface, so it is implicitly public and static; success is the only outcome
	 * it can report, because there is no failure method.
	 */
	public interface QRCodeCallBack {
		/**
		 * 解析二维码成功返回数据
		 * */
		void onSuccess(String result);
	}

    /**
	 * 解析二维码
	 * */
	void decodeQrCodeImage(FragmentActivity activity, String url, QRCodeCallBack callBack);
	/**
	 * 解析二维码并跳转
	 * */
	void decodeQrCodeImageAndRedirect(FragmentActivity activity, String url);

	/**
	 * 检查并执行二次验证
	 * */
	String checkSecondAuth(boolean isSwitch, int redirectType);
    /**
     * 检查并执行二次验证
	 * @return true:需要二次验证
     * */
    boolean checkSecondAuthDialog();


	/**
	 * 编辑基本信息窗口
	 * @param manager
	 */
    void showModifyBasicInfoDialog(FragmentManager manager);


	/**
	 * 去验证我的微信号
	 */
	void toCheckAuth(Context startActivity);

	/**
	 *  删除群聊类型的小红点会话，绿点和音频会话不删除。
	 */
	void deleteReadByType(String userId,String channelId, String bizType);

	/**
	 * 查询服务开通状态
	 * */
	boolean checkJPKTService();


	/**
	 * 查询医患包服务开通状态
	 */
	boolean checkDoctorPatientService();
}
