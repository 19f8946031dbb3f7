package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * Params of a business notice message (type 8): its business params.
 */
public class EightMsgParam {
    public Map<String, String> bizParam;
}
