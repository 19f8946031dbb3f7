package com.bellalia.profile.common.activity;

import com.bellalia.common.BellaLiaBaseActivity;

/**
 * 基类页面
 */

public class BaseActivity extends BellaLiaBaseActivity
{
}
