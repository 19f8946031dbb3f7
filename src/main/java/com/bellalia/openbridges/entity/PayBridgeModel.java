package com.bellalia.openbridges.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A payment a light app asks for, with the user's answer and the result. The stored columns keep
 * each light app's payment settings per user (free-password flag and limit, pay type).
 */
@DatabaseTable(tableName = "pay_bridge_model")
public class PayBridgeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String usrId;
    @DatabaseField
    public String appId;
    @DatabaseField
    public String actionCode;
    @DatabaseField
    public String appId_actionCode_userId;
    @DatabaseField
    public String appName;
    @DatabaseField
    public String headPic;
    /** "USE" when the user pays this app without a password up to limit. */
    @DatabaseField
    public String freePasswordFlag;
    @DatabaseField
    public int limit;
    /** 3 for a payment that asks to turn on paying without a password. */
    @DatabaseField
    public int payType;
    @DatabaseField
    public long updateTime;

    public String appKey;
    public String sign;
    public long timestamp;
    public String sceneName;
    public String describe;
    public String payerOpenId;
    public String prePayId;
    public String password;
    /** The amount, in points. */
    public int feeAmount;
    public String cashFee;
    public String creditFee;
    public String leftPoint;
    public String leftCompanyPoint;
    public int orderPayType;
    /** Point accounts the app takes: 1 the user's points, 2 company points. */
    public List<Integer> accountType;
    /** Cash ways the app takes; empty for none. */
    public List<Integer> cashStatus;
    public PayeeInfo payeeInfo;
    public boolean choiceCompany;
    public boolean canSetFreePassword;
    public boolean setFreePassword;
    public boolean payWeiXinBack;
    public boolean payHalf;
    /** Portrait or landscape (Configuration.ORIENTATION_...) of the app's screen. */
    public int screenState;

    public int status;
    public String resultMsg;
    public String errormessage;
    public int payErrorCode;
    public int thirdPayStatus;
    public boolean finishAll;

    /** Who is paid. */
    public static class PayeeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String headPic;
    }
}
