/*
 * Describes a meeting number and the state of its room, and formats two fields for display. The
 * number is grouped in threes from the right, and the em and en tags in the invalid message become
 * colored font tags. A main method prints the grouping for a set of sample inputs.
 */
package com.bellalia.meet.patient.model;

public class MeetingNumberInfoVO {


    /**
     * activation : 0
     * allowLongTermUse : 0
     * cubeVolume : 100
     * expireTime : 4094342400000
     * invalidMessage : 无效id：<en>...</en>
     * meetingNumber : 111
     * name :
     * roomType : 0
     * serverTime : 1530585638764
     * timeVolume : 0
     * type : org
     * upgradeEnable : 0
     * upgradeMessage :
     * validStatus : 1
     * volumeType : cube
     */

    public int activation;
    public int allowLongTermUse;
    public int cubeVolume;
    public long expireTime;
    public String invalidMessage;
    public String meetingNumber;
    public String name;
    /**
     * 会议号类型 0员工号，1部门号
     */
    public int roomType;
    public long serverTime;
    public long timeVolume;
    /**
     *  dept(部门),person(个人),org(组织)
     */
    public String type;
    public int upgradeEnable;
    public String upgradeMessage;
    public int validStatus;
    public String volumeType;
    public int changeNameFlag;


    /**
     * 会议号从末尾起按3位一组用空格分割
     */
    public String formatRoomNumber() {
        if (meetingNumber != null) {
            StringBuilder numBuilder = new StringBuilder(meetingNumber);
            // Reversing first lets groups be counted from the left, so once the string is reversed
            // back the short group sits at the front.
            numBuilder.reverse();
            int index = 0;
            while (index < numBuilder.length()) {
                index += 3;
                // A space goes in only when characters remain after the group, so no trailing
                // space appears; e.g. "1234567" reversed is "7654321", becomes "765 432 1", then
                // "1 234 567".
                if (index < numBuilder.length()) {
                    numBuilder.insert(index, " ");
                    index += 1;
                }
            }
            numBuilder.reverse();
            return numBuilder.toString();
        }
        // A null number gives an empty string, not null.
        return "";
    }

    public String formatHTMLMessage() {
        // Each opening and closing tag is replaced on its own, so unpaired tags are still swapped;
        // a null message gives an empty string.
        if (invalidMessage != null)
            return invalidMessage
                    .replace("<em>", "<font color='#007FFF'>")
                    .replace("</em>", "</font>")
                    .replace("<en>", "<font color='#FA5151'>")
                    .replace("</en>", "</font>");
        else
            return "";
    }

    public static void main(String[] args) {
        MeetingNumberInfoVO meetingNumberInfoVO = new MeetingNumberInfoVO();
        String[] examples = new String[]{
                "",
                "1",
                "12",
                "123",
                "1234",
                "12345",
                "123456",
                "1234567",
                "12345678",
                "123456789",
                "1234567890",
                "1234567890A",
                "12345678999999999999999999999",
        };
        for (String example : examples) {
            meetingNumberInfoVO.meetingNumber = example;
            System.out.println(example + "\t" + "---> \t" + meetingNumberInfoVO.formatRoomNumber());
        }
    }

}
