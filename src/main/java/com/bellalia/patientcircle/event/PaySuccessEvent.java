package com.bellalia.patientcircle.event;

public class PaySuccessEvent {

    /**
     * Code passed in at construction; the event itself does not interpret it.
     */
    public int errCode;

    /** The WeChat order the answer is for. */
    public String prepayId;

    public PaySuccessEvent(int errCode) {
        this.errCode = errCode;
    }
}
