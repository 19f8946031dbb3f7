/*
 * Groups up to two ChatGroupPo chats under one list entry and tracks the newest updateStamp in ts,
 * so a sorted list puts the most recently active entry first.
 */
package com.bellalia.im.entity;

import com.bellalia.imsdk.db.po.ChatGroupPo;

public class OrderItem implements Comparable<OrderItem>{
    // 是否属于订单的会话
    public boolean isOrder;
    public ChatGroupPo majorChat;
    public ChatGroupPo secondChat;
    public long ts;

    public OrderItem() {
        isOrder = true;
    }

    /**
     * bizType "1_3" fills majorChat and "1_2" fills secondChat. Any other value only raises ts. A
     * repeated bizType replaces the earlier chat.
     */
    public void addChat(ChatGroupPo chat){
        if("1_3".equals(chat.bizType)){
            majorChat = chat;
        }
        if("1_2".equals(chat.bizType)){
            secondChat = chat;
        }
        ts = Math.max(chat.updateStamp, ts);
    }

    public void setMajorChat(ChatGroupPo groupPo) {
        majorChat = groupPo;
        ts = Math.max(groupPo.updateStamp, ts);
    }

    @Override
    public int compareTo(OrderItem another) {
        // Orders items newest first. For example, an item with ts 200 compared to one with ts 100
        // returns -1, so it sorts ahead.
        if (another.ts>ts){
            return 1;
        }
        if (another.ts<ts){
            return -1;
        }
        return 0;
    }

    /**
     * ts is left at 0 here, so these items sort after any item with a positive ts.
     */
    public static OrderItem makeNoneOrder(ChatGroupPo chatGroupPo) {
        OrderItem orderItem = new OrderItem();
        orderItem.isOrder = false;
        orderItem.majorChat = chatGroupPo;
        return orderItem;
    }
}
