/*
 * Overrides Robolectric's getParent() so that, when the shadow holds no parent, the real
 * Activity's mParent field is read by reflection instead.
 */
package com.dalnorio.android;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host shadow: an activity embedded in an ActivityGroup gets the group as its parent. */
@Implements(Activity.class)
public class ShadowActivityRealParent extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        // A parent set through the shadow wins; otherwise mParent is the value Activity.attach
        // stores when another component embeds the activity.
        return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
