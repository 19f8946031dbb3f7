/*
 * Describes one header entry as an item id, a drawable resource id and a label. makeDefault maps
 * each ITEM_ID constant to its drawable and to a label read from string resources. It reads them
 * through the SDK's application context, so that context must be set before it is called.
 */
package com.bellalia.agoravideo.entity;

import android.content.Context;

import com.bellalia.agoravideo.R;
import com.bellalia.imsdk.ImSdk;

public class HeaderItem {
    public static final int ITEM_ID_JOIN_MEETING = 0;
    public static final int ITEM_ID_MY_ROOM = 1;
    public static final int ITEM_ID_ORDER_MEETING_OLD = 2;  //专业版单般预约会议
    public static final int ITEM_ID_HOST_MEETING = 3;
    public static final int ITEM_ID_MEETING_HISTORY = 4;
    public static final int ITEM_ID_START_MEETING = 5;      //专业版立即会议
    public static final int ITEM_ID_MEETING_CALENDAR = 6;   //专业版日历会议

    /**
     * Holds one of the ITEM_ID constants when built by makeDefault; the public constructor accepts
     * any int.
     */
    public int itemId;
    public int resId;
    public String text;

    public HeaderItem(int itemId, int resId, String text) {
        this.itemId = itemId;
        this.resId = resId;
        this.text = text;
    }

    /**
     * Maps each known id to a fixed icon and label pair. Any id not listed, such as 99, falls
     * through to the join-meeting item.
     */
    public static HeaderItem makeDefault(int itemId) {
        Context context = ImSdk.getInstance().context;
        switch (itemId) {
            case ITEM_ID_MY_ROOM:
                return new HeaderItem(itemId,
                        R.drawable.vmeeting_personal_start,
                        context.getString(R.string.vchat_my_meeting_room));
            case ITEM_ID_ORDER_MEETING_OLD:
                return new HeaderItem(itemId,
                        R.drawable.vmeeting_start,
                        context.getString(R.string.vmeeting_plan_meeting));
            case ITEM_ID_HOST_MEETING:
                return new HeaderItem(itemId,
                        R.drawable.vmeeting_main_manage,
                        context.getString(R.string.vchat_manage_meeting));
            case ITEM_ID_MEETING_HISTORY:
                return new HeaderItem(itemId,
                        R.drawable.vmeeting_main_record,
                        context.getString(R.string.vmeeting_room_detail_history));
            case ITEM_ID_START_MEETING:
                return new HeaderItem(itemId,
                        R.drawable.vmeeting_start_v2,
                        context.getString(R.string.vmeeting_main_item_start)
                );
            case ITEM_ID_MEETING_CALENDAR:
                return new HeaderItem(itemId,
                        R.drawable.vmeeting_main_calendar,
                        context.getString(R.string.vchat_meeting_schadule));
            case ITEM_ID_JOIN_MEETING:
            default:
                // Passes ITEM_ID_JOIN_MEETING rather than itemId, so an unknown input such as 42
                // comes back with itemId 0.
                return new HeaderItem(ITEM_ID_JOIN_MEETING,
                        R.drawable.vmeeting_join,
                        context.getString(R.string.vmeeting_join_meeting));
        }
    }
}
