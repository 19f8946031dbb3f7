/*
 * One batch of meeting messages for a business type and id, plus a more flag.
 */
package com.bellalia.agoravideo.entity;

import java.util.List;

public class VMeetingMsgResponse {
    public boolean more;
    public List<VMeetingMsg> msgList;
    public String bizType;
    public String bizId;
}
