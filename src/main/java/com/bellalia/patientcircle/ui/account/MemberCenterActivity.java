/*
 * Declares an empty, deprecated activity that only inherits BaseActivity.
 */
package com.bellalia.patientcircle.ui.account;

import com.bellalia.common.BaseActivity;

@Deprecated
public class MemberCenterActivity extends BaseActivity {
}
