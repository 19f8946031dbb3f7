/*
 * Holds the endpoint paths for points, payment-password, order and reward requests, plus a page
 * path and the WeChat app id used by the payment bridge. Most paths are built at class
 * initialization by joining a service prefix (Server, INTEGRAL_SERVER, PAYGATE, QA or TEST_SERVER)
 * with a fixed suffix. Callers read these static fields directly.
 */
package com.bellalia.openbridges.app;

public class Constants {


    public final static String BUSINESS_INFO = "drugorg/web/h5/attachments/payDesc.html";

    public static String WeiXinAppID = "YOUR_WEIXIN_APP_ID";
    /**
     * The prefixes are non-final, but derived paths copy their values once at class load, so
     * reassigning a prefix later does not change paths already built.
     */
    public static String Server = "securitypay";
    public static String INTEGRAL_SERVER = "integral";
    public static String TEST_SERVER = "";
    public static String PAYGATE = "paygate";

    public static String QA = "/qora";


    public static final String companypointid = "/integral/companyCurrencyAccount/queryBalance";//公司－获取积分余额
    public static final String URL_POINT_BALABCE = "/integral/user/queryBalance";//个人－获取积分余额
    /**
     * URL_RECORDLIST below is built from the same prefix and suffix, so both fields hold the same
     * path.
     */
    public final static String URL_BASE_REWARD_REWARD = INTEGRAL_SERVER + "/pay/transferOfDrugorg";//公司－我的积分   打赏

    //公司 积分转赠记录
    public final static String URL_RECORDLIST = INTEGRAL_SERVER + "/pay/transferOfDrugorg";

    public static String GET_PUBLIC_KEY = Server + "/userPay/getPublicKey";      //公钥获取

    //获取支持的交易类型
    public static String GET_ACTION_CODE = INTEGRAL_SERVER + "/pay/getActionType";

    /**
     * Paths written as whole literals start with a slash, while those whose first part is
     * INTEGRAL_SERVER or Server do not, so code joining them to a host meets both forms.
     */
    public static String GET_PAY_SIGN = "/drugorg/sign/getSign";

    public static String THIRDPAYAPPNOTIFY = TEST_SERVER + PAYGATE + "/pay/thirdPayAppNotify";
    public static String CANCEL_ORDER = TEST_SERVER + PAYGATE + "/pay/cancelPay";      // 取消订单



    public static String GET_PAY_PREPAY = "/paygate/pay/prepayId";              // 微信获取预订单信息

    /**
     * Here the order is INTEGRAL_SERVER then TEST_SERVER, unlike the order-related paths further
     * down that put TEST_SERVER first.
     */
    public static String GET_NOPASSWORDLIST = INTEGRAL_SERVER + TEST_SERVER + "/free/list";  //免密额度查询
    public static String SET_NOPASSWORD = INTEGRAL_SERVER + TEST_SERVER + "/free/setting";   //设置免密额度
    public static String IS_PASSWORD_SET = Server + TEST_SERVER + "/userPay/isSetPwd";      //判断支付密码是否可用

    public static String CANCEL_NOPASSWORDLIST = INTEGRAL_SERVER + TEST_SERVER + "/free/cancel";//取消免密


    public static String SET_PAY_PASSWORD = Server + TEST_SERVER + "/userPay/setPassWord";   //设置密码

    public static String PAY = INTEGRAL_SERVER + TEST_SERVER + "/user/userChangeIntegral";   //积分支付
    public static String PAYTYPE1 = INTEGRAL_SERVER + TEST_SERVER + "/pay/transferUser";      //积分转帐支付
    public static String ORDERINFO = TEST_SERVER + PAYGATE + "/pay/queryOrderPay";          // 用户订单支付信息查询
    public static String CHECK_ORDERINFO = TEST_SERVER + PAYGATE + "/pay/checkOrderExist";       //验证订单是否存在
    public static String WEIXINPAYINFO = TEST_SERVER + PAYGATE + "/pay/orderPay";               //获取微信支付信息
    public  static String PRIVATE2PRIVATE="/paygate/pay/transferPay";
    public static String CHECKPASSWORD = TEST_SERVER + PAYGATE + "/pay/checkPassword";          //验证支付密码




    //抢任务
    public final static String URL_REWARD_RANK = QA + "/reward/rank";
    //打赏任务
    public final static String URL_REWARD_REWARD = QA + "/reward/reward";
    //我的问题详情
    public final static String URL_REWARD_DETAIL = QA + "/reward/question/list";

}
