package com.bellalia.patientcircle.utils;

public class ProgressDialogUtil extends com.bellalia.common.utils.ProgressDialogUtil {
}
