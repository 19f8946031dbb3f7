package com.bellalia.doctorunion.base;

import com.bellalia.common.BellaLiaBaseActivity;

/**
 * Adds no behaviour of its own to BellaLiaBaseActivity.
 */
public class BaseActivity extends BellaLiaBaseActivity {

}
