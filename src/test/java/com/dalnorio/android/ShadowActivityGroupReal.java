package com.dalnorio.android;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host shadow: ActivityGroup keeps its real getCurrentActivity(). */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupReal extends ShadowActivityRealParent {
}
