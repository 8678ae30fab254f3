/*
 * Runs the app's launch path as a manual check rather than an assertion: it builds the splash
 * screen, waits for its sync, taps through it and prints the visible texts of each screen. The
 * splash's progress bar is used as the signal that the sync is done. The intent the splash then
 * fires decides whether the tab screen is built and printed as well.
 */
package com.dalnorio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnorio.android.activities.PMLaunchActivity;
import com.dalnorio.android.activities.PMTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app in Robolectric as a device would, with
 * DalnorioApp as the application and PMLaunchActivity as the launcher, and prints the screens
 * on the way to the tab screen. -Ddalnorio.api.root points it at the order server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(PMLaunchActivity.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.ProgressBarSplash);
        // Polls until the bar is no longer VISIBLE, draining the main looper on each pass so that
        // the sync's posted progress and completion can run.
        while (bar.getVisibility() == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Splash: sync progress " + bar.getProgress() + ", bar hidden");
        splash.findViewById(R.id.bgIV).performClick();
        print("After a tap on the splash", splash.getWindow().getDecorView());
        View accept = splash.findViewById(R.id.acceptBtn);
        // findViewById returns null when the layout shown has no accept button, so it is tapped
        // only when present.
        if (accept != null) {
            accept.performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Next screen: " + next.getComponent().getShortClassName());
        // Compares the full class name; only the tab screen is built, from the started intent so
        // that it sees the same extras.
        if (next.getComponent().getClassName().equals(PMTabActivity.class.getName())) {
            Activity tabs = Robolectric.buildActivity(PMTabActivity.class, next).setup().get();
            print("Tab screen", tabs.getWindow().getDecorView());
        }
    }

    private static void print(String title, View root) {
        System.out.println(title + ":");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // Skips GONE and INVISIBLE views together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels print as well; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + ((TextView) v).getText() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
