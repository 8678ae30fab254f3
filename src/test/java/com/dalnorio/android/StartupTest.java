/*
 * Drives the app's start-up under Robolectric: a splash screen that syncs the catalogue and
 * images, then either the terms or the announcements, then the tab host with the main menu.
 * launchAndSync starts the splash and blocks until its sync is done. next checks which activity
 * the previous screen started and that the screen finished, and hands that intent to the next
 * buildActivity, so screens are chained the way the app chains them. The splash test asserts both
 * versions at 0 and the first-launch test asserts user status 0 before anything runs, so each
 * depends on a fresh state.
 */
package com.dalnorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.dalnorio.android.activities.PMAnnouncementActivity;
import com.dalnorio.android.activities.PMLaunchActivity;
import com.dalnorio.android.activities.PMMainMenuActivity;
import com.dalnorio.android.activities.PMTabActivity;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.SyncService;
import com.dalnorio.android.model.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppHarness {

    /**
     * setup() takes the splash through create, start and resume. The condition polls until the
     * progress bar turns INVISIBLE. The check for 100 afterwards turns a bar hidden before the
     * sync completed into a test failure.
     */
    private PMLaunchActivity launchAndSync() {
        PMLaunchActivity splash = Robolectric.buildActivity(PMLaunchActivity.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.ProgressBarSplash);
        waitFor(() -> bar.getVisibility() == View.INVISIBLE);
        assertEquals(100, bar.getProgress());
        return splash;
    }

    @Test
    public void splashSyncFillsTheCatalogueAndSavesTheImages() {
        Version before = DalnorioApp.getCurrentVersion();
        assertEquals(0, (int) before.getDbVersion());
        assertEquals(0, (int) before.getImageVersion());

        // carbonara.png must be absent before the sync, so finding it later proves the sync
        // downloaded it.
        File images = new File(Environment.getExternalStorageDirectory(), "dalnorio/images");
        assertFalse(new File(images, "carbonara.png").exists());
        launchAndSync();

        Version after = DalnorioApp.getCurrentVersion();
        // After the sync the stored db and image versions are 3 and 2, and every listed category
        // id has at least one product row.
        assertEquals(3, (int) after.getDbVersion());
        assertEquals(2, (int) after.getImageVersion());
        for (int category : new int[] {21, 22, 23, 24, 25, 34, 37}) {
            assertTrue(count("SELECT count(*) FROM products WHERE category_id = " + category) > 0);
        }
        assertEquals(1, count("SELECT count(*) FROM options WHERE id = 12 AND name = 'Spicy'"));
        assertEquals(1, count("SELECT count(*) FROM option_values WHERE id = 9 AND name = 'Fettuccine'"));
        // Carbonara (1) offers three pastas, each with its price.
        assertEquals(3, count("SELECT count(*) FROM product_attributes WHERE product_id = 1 AND option_id = 3"));

        // Both files must have bytes, not merely exist, so a file that was created but not yet
        // written does not pass.
        waitFor(() -> new File(images, "familytreat.png").length() > 0 && new File(images, "carbonara.png").length() > 0);
        // The product screens now find the downloaded 120 px image instead of no_image.
        Drawable carbonara = DalnorioApp.getDrawableIdForProductName("Carbonara.png", RuntimeEnvironment.getApplication());
        // The cast assumes the lookup returned a BitmapDrawable; any other drawable type fails
        // here with ClassCastException rather than at the width check.
        assertEquals(120, ((BitmapDrawable) carbonara).getBitmap().getWidth());
    }

    /**
     * Only the id and name are set. The first sync below shows that this is enough for syncDB to
     * insert a product row.
     */
    private static com.dalnorio.android.model.Product product(int id, String name) {
        com.dalnorio.android.model.Product p = new com.dalnorio.android.model.Product();
        p.setProductId(id);
        p.setName(name);
        return p;
    }

    @Test
    public void syncWritesLargeCataloguesAndStopsAtAFailedInsert() {
        // The test calls syncDB directly on the app's own database, without the splash, so it
        // controls the catalogue and version number exactly.
        android.database.sqlite.SQLiteDatabase db = com.dalnorio.android.services.db.DatabaseHelper
                .getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        com.dalnorio.android.model.ProductList products = new com.dalnorio.android.model.ProductList();
        com.dalnorio.android.model.MainOptionValueList values = new com.dalnorio.android.model.MainOptionValueList();
        // 600 products and 600 option values are built with ids 1 to 600, so each count below must
        // be exactly 600.
        for (int i = 1; i <= 600; i++) {
            products.add(product(i, "Dish " + i));
            com.dalnorio.android.model.MainOptionValue v = new com.dalnorio.android.model.MainOptionValue();
            v.setOptionValueId(i);
            v.setName("Value " + i);
            values.add(v);
        }
        com.dalnorio.android.model.Catalogue catalogue = new com.dalnorio.android.model.Catalogue();
        catalogue.setProductList(products);
        catalogue.setMainOptionValueList(values);
        // 5 is the db version this sync records. The failing call below passes 6, and the check at
        // the end shows the version stayed at 5.
        SyncService.syncDB(catalogue, 5, db);
        assertEquals(600, count("SELECT count(*) FROM products"));
        assertEquals(600, count("SELECT count(*) FROM option_values"));

        // Two products under one id: the sync ends before their attributes and the new version.
        com.dalnorio.android.model.ProductAttribute attribute = new com.dalnorio.android.model.ProductAttribute();
        attribute.setAttributeId(77);
        attribute.setPrice("0.00");
        com.dalnorio.android.model.Option option = new com.dalnorio.android.model.Option();
        option.setAttributes(java.util.Arrays.asList(attribute));
        com.dalnorio.android.model.Product clash = product(1, "Other dish");
        clash.setOptions(java.util.Arrays.asList(option));
        products = new com.dalnorio.android.model.ProductList();
        products.add(product(1, "Dish 1"));
        products.add(clash);
        catalogue.setProductList(products);
        // syncDB must throw android.database.SQLException. fail() turns a normal return into a
        // test failure.
        try {
            SyncService.syncDB(catalogue, 6, db);
            fail();
        } catch (android.database.SQLException expected) {
        }
        // The only attribute in the catalogue (id 77) belongs to the second product with id 1, so
        // zero attribute rows means the sync stopped at that product.
        assertEquals(0, count("SELECT count(*) FROM product_attributes"));
        assertEquals(5, (int) DalnorioApp.getCurrentVersion().getDbVersion());
    }

    @Test
    public void firstLaunchShowsTheTermsAndAcceptOpensTheMenu() {
        assertEquals(0, PMPreferences.getUserStatus());
        PMLaunchActivity splash = launchAndSync();

        // The tap on bgIV comes before acceptBtn. Both views belong to the splash, which then
        // stores status 1, starts PMTabActivity and finishes.
        splash.findViewById(R.id.bgIV).performClick();
        splash.findViewById(R.id.acceptBtn).performClick();
        assertEquals(1, PMPreferences.getUserStatus());
        // The tab host is built from the exact intent the splash started and is assigned to the
        // inherited tabs field.
        tabs = Robolectric.buildActivity(PMTabActivity.class, next(splash, PMTabActivity.class)).setup().get();
        assertTrue(onScreen(PMMainMenuActivity.class));
    }

    @Test
    public void laterLaunchShowsTheAnnouncementsThenTheMenu() {
        // Status 1 is the value the accept button stores, and with it the bgIV tap starts
        // PMAnnouncementActivity instead of showing the terms.
        PMPreferences.setUserStatus(1);
        PMLaunchActivity splash = launchAndSync();

        splash.findViewById(R.id.bgIV).performClick();
        Activity announce = Robolectric.buildActivity(PMAnnouncementActivity.class,
                next(splash, PMAnnouncementActivity.class)).setup().get();
        // Robolectric's WebView shadow records the last URL passed to the view without fetching
        // it, so only the scheme of the page is checked.
        String page = shadowOf((android.webkit.WebView) announce.findViewById(R.id.web_engine)).getLastLoadedUrl();
        assertTrue(page.startsWith("https://"));
        // button1 leaves the announcements for the tab host, checked through next the same way as
        // the splash.
        announce.findViewById(R.id.button1).performClick();
        tabs = Robolectric.buildActivity(PMTabActivity.class, next(announce, PMTabActivity.class)).setup().get();
        assertTrue(onScreen(PMMainMenuActivity.class));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts. If nothing was started, next is null and getComponent() throws NullPointerException
     * before the assert.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }
}
