package com.bellalia.imsdk.activities;

import com.bellalia.common.BaseActivity;

/**
 * Base of the IM screens.
 */
public class ImBaseActivity extends BaseActivity {
}
