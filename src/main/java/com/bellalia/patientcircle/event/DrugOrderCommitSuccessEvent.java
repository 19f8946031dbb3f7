package com.bellalia.patientcircle.event;

/**
 * 订单提交成功事件
 */
public class DrugOrderCommitSuccessEvent {
}
