/*
 * Gift description, plus a static helper that names the currency of a reward type.
 */
package com.bellalia.agoravideo.entity;

import android.content.Context;

import com.bellalia.agoravideo.R;
import com.bellalia.imsdk.ImSdk;

public class VMeetingGift {

    /**
     * Type 1 returns a fixed RMB. Types 2 and 3 read localized names from resources through the
     * SDK context. Any other type, such as 0, returns an empty string.
     */
    public static String makeCurrencyName(int rewardType) {
        Context context = ImSdk.getInstance().context;
        switch (rewardType) {
            case 1:
                return "RMB";
            case 2:
                return context.getString(R.string.vchat_currency_study_coin);
            case 3:
                return context.getString(R.string.vchat_currency_points);
        }
        return "";
    }

    public long createTime;
    public String giftId;
    public String giftName;
    public String id;
    public String resAnimationUrl;
    public String resIconUrl;
    public int rewardNumber;
    public int rewardType;
    public int sortIndex;
    public int status;

}
