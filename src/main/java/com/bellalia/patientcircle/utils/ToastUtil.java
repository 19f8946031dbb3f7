package com.bellalia.patientcircle.utils;

public class ToastUtil extends com.bellalia.common.utils.ToastUtil {
}
