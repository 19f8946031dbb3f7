package com.bellalia.im.httppolling.entity;

import java.util.List;
import java.util.Map;

/**
 * A message of the polling notices: type, time (ts), address and params, and its cards (mpt).
 */
public class MessagePL {
    public String msgId;
    public int type;
    public long ts;
    public String uri;
    public Map<String, String> param;
    public List<ImgTextMsg> mpt;
}
