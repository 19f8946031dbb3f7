/*
 * Plain event whose only payload is the int extType, set by the constructor.
 */
package com.bellalia.patientcircle.event;

/**
 * 套餐服务购买成功
 *
 */
public class HealthCareExtraServiceBuyEvent {

    public int extType;

    public HealthCareExtraServiceBuyEvent(int extType) {
        this.extType = extType;
    }

}
