package com.bellalia.imsdk.activities;

public class ApplyToGroupListActivity {
}
