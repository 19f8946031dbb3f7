package com.bellalia.mediecinelibraryrealizedoctor.adapter;

public class SetStandingDrugInterface {
}
