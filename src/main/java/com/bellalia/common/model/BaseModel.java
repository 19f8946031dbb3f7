package com.bellalia.common.model;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.DcNet;

/**
 * Base of MVP models: reqLife sends requests bound to the presenter's (and so the screen's)
 * life; the presenter sets it when it makes the model.
 */
public class BaseModel implements BaseContract.IModel {

    protected DcNet reqLife;

    public void setReqLife(DcNet reqLife) {
        this.reqLife = reqLife;
    }
}
