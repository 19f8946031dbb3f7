package com.bellalia.mediecinelibraryrealize.activity;

public class AdviceActivity {
}
