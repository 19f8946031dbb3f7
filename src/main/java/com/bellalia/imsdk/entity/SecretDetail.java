package com.bellalia.imsdk.entity;

import java.io.Serializable;

/**
 * A secret (read-once) message as the server gives it to its reader: 1 text, 2 picture, 3 voice.
 */
public class SecretDetail implements Serializable {
    public String msgId;
    public String groupId;
    public int subType;
    public String content;
    public String uri;
    /** voice length in seconds */
    public int time;
    /** seconds the message stays after it was read */
    public int expire;
}
