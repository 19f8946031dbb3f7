/*
 * Sets up the application: common library hooks, the network configuration, the cache path and, in
 * the main process only, the SDK and analytics. The listener passed to DcBaseImpl supplies
 * NetCheckIntercept as the OkHttp interceptor. Subclasses supply the business callback through
 * setCallBack.
 */
package com.bellalia.common;

import android.app.Application;

import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.impl.DcBaseImpl;
import com.bellalia.common.listener.DCommonLibListener;
import com.bellalia.common.utils.CacheManager;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Interceptor;

public class BellaLiaApplication extends BellaliaBaseApplication {


	/**
	 * Static so that getCallBackInstance can be called from anywhere; it stays null until a
	 * subclass calls setCallBack.
	 */
	private static BellaliaBusinessCallBack callBack;

	public static boolean showNotificationDialog;

	@Deprecated
	protected boolean skipAppLike;

	/**
	 * A subclass can set this to false before super.onCreate runs to skip AppConfig.init.
	 */
	public boolean initNetDefault = true;

	public static Application getUniqueInstance() {
		return app;
	}

	public static BellaliaBusinessCallBack getCallBackInstance(){
		return callBack;
	}

	protected void setCallBack(BellaliaBusinessCallBack cbk){
		callBack = cbk;
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate, so the parent's onCreate can already use Cts.
		Cts.setContext(this);
		super.onCreate();
		AbsDCommonSdk.NETWORK_ERR_MSG = BellaliaBaseApplication.getApplicationInstance().getString(R.string.network_exception_tips);
		DcBaseImpl.getInstance().setDCommonLibListener(new DcBaseListener());

		if(initNetDefault){
			AppConfig.init();
		}

		CacheManager.setSysCachePath(getCacheDir().getPath());

		// Secondary processes stop here, so SDK and analytics setup happen in the main process
		// only.
		if(!isMainProcess){
			return;
		}


		//初始化SDK
		DCommonSdk.initSdk(getBaseContext(),
				BaseAction.getAgentInfo(getPackageName(),false),
				BaseAction.getAgentInfo(getPackageName(),true));
		initUMENG();
	}

	/**
	 * 设置友盟统计的场景类型
	 */
	protected void	initUMENG(){
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * 是否是调试模式
	 */
	@Override
	public boolean isDebug() {
		return false;
	}

	private static class DcBaseListener implements DCommonLibListener {
		@Override
		public Interceptor getInterceptor() {
			// Returns a new interceptor on each call.
			return new NetCheckIntercept();
		}

	}
}
