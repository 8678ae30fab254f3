/*
 * Gives the Robolectric tests one OrderServer for the whole run, opens the app's tab screen, and
 * drives it through taps, typing and dialog answers. The server and the API root property are set
 * only on the first @Before, while the clock property and the app's statics and database are reset
 * around every test. Lookups go through the tabs field: view, tap and tabButton search the tab
 * screen's window, and screen reads the current tab's embedded activity. A test must therefore set
 * tabs, through startTabs or by assigning startTabsWithoutSync's result, before using them.
 * waitFor drains the main looper between checks so that work posted by background tasks gets to
 * run.
 */
package com.dalnorio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dalnorio.android.activities.PMActivityGroup;
import com.dalnorio.android.activities.PMConfirmOrderActivity;
import com.dalnorio.android.activities.PMLoginActivity;
import com.dalnorio.android.activities.PMTabActivity;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.services.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

/**
 * Shared by the tests: starts the order-server stand-in once and points the app at it,
 * starts the tab screen as a device would, finds the views on screen, taps and waits.
 */
public abstract class AppHarness {

    /**
     * Static, so the server started by the first test serves every later test in the same class
     * loader.
     */
    static OrderServer server;
    /**
     * Counts calls to newEmail so that each registration in a run uses a different address on the
     * shared server.
     */
    static int emailCounter;

    protected PMTabActivity tabs;
    protected org.robolectric.android.controller.ActivityController<PMTabActivity> tabsController;

    /**
     * Runs before every test: the server starts only once, but the clock property goes back to
     * noon each time, undoing any test that set another time.
     */
    @Before
    public void startServer() throws Exception {
        // The dalnorio.api.root property is set only together with the start, so the app keeps
        // pointing at the first server for the whole run.
        if (server == null) {
            server = OrderServer.start(new File("stubs"), 0);
            System.setProperty("dalnorio.api.root", server.url());
        }
        // Noon: the stores are open and it is not off-peak.
        System.setProperty("orderserver.time", "12:00");
    }

    @After
    public void resetApp() {
        // The app keeps these in statics, which outlive one test in the same class loader.
        PMLoginActivity.setBasket(null);
        PMConfirmOrderActivity.clearNewAddress();
        // Dropping the database means basket rows written by one test are not counted in the next.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).deleteDatabase();
    }

    /** Runs the start-up sync as the splash does, then opens the tab screen. */
    protected PMTabActivity startTabs() {
        // The sync runs before the tab screen is built so that the catalogue tables already hold
        // the products its menus list.
        DalnorioApp.synchronize(null);
        // Kept in tabsController so that a test can pause and resume the tab screen later.
        tabsController = Robolectric.buildActivity(PMTabActivity.class).setup();
        tabs = tabsController.get();
        idle();
        return tabs;
    }

    /** The tab screen before any sync: the catalogue tables are still empty. */
    static PMTabActivity startTabsWithoutSync() {
        // Returns the activity without setting the tabs field; the caller assigns it before using
        // view or tap.
        PMTabActivity t = Robolectric.buildActivity(PMTabActivity.class).setup().get();
        idle();
        return t;
    }

    protected static void idle() {
        // Runs every message queued on the main looper, including results posted by finished
        // background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a registered customer in as the login screen does on success. */
    protected static void loggedInAs(int id, String first, int postCode) {
        // Only the preferences change and nothing is sent to the server; CheckoutTest pairs this
        // with registerCustomer so that the id also exists there.
        com.dalnorio.android.model.Customer c = new com.dalnorio.android.model.Customer();
        c.setId(id);
        c.setFirstName(first);
        c.setLastName("Tan");
        c.setPostCode(postCode);
        com.dalnorio.android.app.PMPreferences.setCustomer(c);
        com.dalnorio.android.app.PMPreferences.setUserStatus(2);
    }

    /**
     * Reads column 0 of the first row, so the SQL must return at least one row, as a count(*)
     * does.
     */
    protected static int count(String sql) {
        android.database.Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Taps tab i of the tab bar. */
    protected void tapTab(int i) {
        tabButton(i).performClick();
        idle();
    }

    protected View tabButton(int i) {
        // Relies on the tab screen's layout: the first child of the content view is the root, and
        // the root's second child holds one button per tab, in tab order.
        ViewGroup root = (ViewGroup) ((ViewGroup) tabs.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(1)).getChildAt(i);
    }

    /** Lets background tasks and the main looper run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once 10000 ms have passed without the condition holding; the
            // condition is checked after each idle, so a result posted during the last pass still
            // counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity whose window the current tab's group shows. */
    protected Activity screen() {
        // PMActivityGroup.group is a static, so this reads whichever group was set last, which is
        // the group of the tab on show.
        PMActivityGroup group = PMActivityGroup.group;
        View shown = ((ViewGroup) group.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        LocalActivityManager lam = group.getLocalActivityManager();
        // Only these embedded ids are tried; an activity started under any other id never matches,
        // and the method then returns null.
        for (String id : new String[] {"activity0", "activity1", "activity2", "activity3", "activity4",
                "MainMenuActivity", "MyCartActivity", "HelpActivity", "PMOrderStatusActivity"}) {
            Activity a = lam.getActivity(id);
            // Matches by comparing the group's shown content view with each activity's decor view.
            if (a != null && a.getWindow().getDecorView() == shown) return a;
        }
        return null;
    }

    protected boolean onScreen(Class<?> type) {
        Activity a = screen();
        return a != null && type.isInstance(a);
    }

    /** A view on the tab screen by id, looking inside the embedded windows too. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // Searches the whole decor view, which also holds the windows of activities embedded in
        // the tab groups. The cast is unchecked, so a view of the wrong type only fails where the
        // caller uses it.
        return (T) find(tabs.getWindow().getDecorView(), id);
    }

    static View find(View v, int id) {
        // Depth-first in child order, returning the first match.
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void tap(int id) {
        View v = view(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle();
    }

    /** Taps a button of the latest dialog. */
    protected static void answer(int button) {
        // Always acts on the most recent alert dialog; button takes a constant such as
        // AlertDialog.BUTTON_POSITIVE.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Registers Mei Tan on the stand-in at the post code, with password "secret1". */
    protected static com.dalnorio.android.model.Customer registerCustomer(String email, String postCode) throws Exception {
        return (com.dalnorio.android.model.Customer) com.dalnorio.android.services.net.DalnorioAPI.registerNewUser(
                new com.dalnorio.android.services.parser.RegisterParser(), "Ms", "Mei", "Tan", email, "91234567",
                postCode, "", "#05-01", "secret1", "secret1");
    }

    /** Whether a dialog with this message has been shown. */
    protected static boolean dialogShown(String message) {
        // Looks through every dialog shown during the test, not just the latest; String.valueOf
        // turns a null message into "null" instead of throwing.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog
                    && message.equals(String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    protected static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static boolean broadcast(String action) {
        // Checks every intent the application has broadcast during the test.
        for (android.content.Intent i : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    protected static String newEmail() {
        // The counter is incremented before use, so the first address carries 1.
        return "user" + (++emailCounter) + "@mail.example";
    }
}
