package com.bellalia.openbridges.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * The light apps the user pays without a password.
 */
public class AppInfos extends Result {
    public List<PayBridgeModel> data;
}
