/*
 * Event carrying a count and its reward type; the constructor takes the count first.
 */
package com.bellalia.agoravideo.entity.event;

public class UserMoneyEvent {
    public int rewardType;
    public int num; //用户的钥匙、金币数量

    public UserMoneyEvent(int num, int rewardType) {
        this.num = num;
        this.rewardType = rewardType;
    }

}
