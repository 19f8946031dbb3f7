package com.bellalia.patientcircle.utils;

public class MiscUitl extends com.bellalia.common.utils.MiscUitl {
}
