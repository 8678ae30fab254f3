package com.dalnorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;


import com.dalnorio.android.activities.PMLaunchActivity;
import com.dalnorio.android.activities.PMMainMenuActivity;
import com.dalnorio.android.activities.PMTabActivity;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.model.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppHarness {

    @Test
    public void firstLaunchSyncsThenTermsLeadToTheTabScreen() {
        Version before = DalnorioApp.getCurrentVersion();
        assertEquals(0, (int) before.getDbVersion());
        assertEquals(0, (int) before.getImageVersion());

        PMLaunchActivity splash = Robolectric.buildActivity(PMLaunchActivity.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.ProgressBarSplash);
        waitFor(() -> bar.getVisibility() == View.INVISIBLE);
        assertEquals(100, bar.getProgress());

        splash.findViewById(R.id.bgIV).performClick();
        splash.findViewById(R.id.acceptBtn).performClick();
        assertEquals(1, PMPreferences.getUserStatus());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PMTabActivity.class.getName(), next.getComponent().getClassName());
        tabs = Robolectric.buildActivity(PMTabActivity.class, next).setup().get();
        assertTrue(onScreen(PMMainMenuActivity.class));
    }
}
