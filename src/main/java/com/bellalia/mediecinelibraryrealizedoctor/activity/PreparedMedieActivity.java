package com.bellalia.mediecinelibraryrealizedoctor.activity;

public class PreparedMedieActivity {
}
