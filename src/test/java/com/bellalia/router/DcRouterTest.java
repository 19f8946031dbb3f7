/*
 * Exercises generated route proxies under Robolectric: an activity proxy's builder starts its
 * screen with typed extras that the same proxy's with(Intent) reads back, and a service path's
 * navigation() yields a provider. The two tests share no state.
 */
package com.bellalia.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.doctorunion.activity.SetMyselfManageActivity;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application's DcRouter.init makes the routes of the build's tables reachable. */
@RunWith(RobolectricTestRunner.class)
public class DcRouterTest {

    @Test
    public void proxyOpensItsScreenWithItsExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UnionPaths.ActivitySetMyselfManage.create().setUnionId("u7").setIsFirst(true).start(from);
        // Robolectric records started activities instead of launching them, and the shadow hands
        // back the intent the proxy built, so its target class and extras can be checked.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(SetMyselfManageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u7", UnionPaths.ActivitySetMyselfManage.with(opened).getUnionId());
        assertTrue(UnionPaths.ActivitySetMyselfManage.with(opened).getIsFirst());
    }

    @Test
    public void serviceRouteReturnsItsProvider() {
        assertNotNull(BusinessLivePaths.SERVICE_BUSINESS_LIVE.navigation());
    }
}
