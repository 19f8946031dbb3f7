package com.bellalia.mediecinelibraryrealizedoctor.utils;

public class CompareDatalogic {
}
