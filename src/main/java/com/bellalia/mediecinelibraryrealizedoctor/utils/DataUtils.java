package com.bellalia.mediecinelibraryrealizedoctor.utils;

public class DataUtils {
}
