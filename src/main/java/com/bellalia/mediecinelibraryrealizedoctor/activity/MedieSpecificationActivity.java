package com.bellalia.mediecinelibraryrealizedoctor.activity;

public class MedieSpecificationActivity {
}
