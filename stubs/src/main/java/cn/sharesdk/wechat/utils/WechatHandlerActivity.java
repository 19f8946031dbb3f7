// Stand-in for ShareSDK's WechatHandlerActivity: the activity WeChat calls back into.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
