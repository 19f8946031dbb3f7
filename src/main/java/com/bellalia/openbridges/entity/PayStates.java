package com.bellalia.openbridges.entity;

import java.io.Serializable;

/**
 * The result of a payment handed back to the light app: its order (prePayId), amount and status.
 */
public class PayStates implements Serializable {
    public String prePayId;
    public int feeAmount;
    public int status;
    public String message;
}
