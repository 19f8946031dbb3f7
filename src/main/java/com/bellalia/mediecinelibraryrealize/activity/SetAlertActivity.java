package com.bellalia.mediecinelibraryrealize.activity;

public class SetAlertActivity {
}
