/*
 * Tests the browsing half of the app on the tab screen: tab switching and back navigation,
 * category lists, item options with their cycling option buttons and prices, combo slots, and what
 * add to cart saves. Logged-in state comes from loggedInAs alone, with no registration on the
 * server. Every test except the empty-category one starts from startTabs' synced catalogue.
 * Product positions and prices in the checks come from that catalogue. Several tests return to the
 * main menu with two back presses before opening the next product.
 */
package com.dalnorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorio.android.activities.PMHelpActivity;
import com.dalnorio.android.activities.PMItemOptionsActivity;
import com.dalnorio.android.activities.PMItemSelectActivity;
import com.dalnorio.android.activities.PMLoginActivity;
import com.dalnorio.android.activities.PMMainMenuActivity;
import com.dalnorio.android.activities.PMMyCartActivity;
import com.dalnorio.android.activities.PMPromotionActivity;
import com.dalnorio.android.activities.PMServiceAvailabilityActivity;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.customviews.CoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppHarness {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** From the main menu: the category button, then the product at that place in the cover flow. */
    private void openProduct(int categoryButton, int position) {
        tap(categoryButton);
        CoverFlow flow = view(R.id.coverFlowView);
        // Opens the product at that position in the category's cover flow; idle lets the options
        // screen start.
        flow.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void tabScreenShowsEachTabsGroupAndBackStaysInTheTab() {
        startTabs();
        // The tab bar holds four buttons.
        assertEquals(4, ((ViewGroup) tabButton(0).getParent()).getChildCount());
        Class<?>[] shown = {PMMainMenuActivity.class, PMHelpActivity.class, PMLoginActivity.class, PMLoginActivity.class};
        // Goes from the last tab down, so on the first pass (i + 1) % 4 is tab 0, which was
        // selected at start and must now be cleared.
        for (int i = 3; i >= 0; i--) {
            tapTab(i);
            assertTrue(onScreen(shown[i]));
            // The selected tab's background sits at level 1 and the others at 0.
            assertEquals(1, tabButton(i).getBackground().getLevel());
            assertEquals(0, tabButton((i + 1) % 4).getBackground().getLevel());
        }
        tap(R.id.pizzaBtn);
        assertTrue(onScreen(PMItemSelectActivity.class));
        // Back is handled by the tab's group, which pops the item list and shows the main menu
        // again instead of closing the tab screen.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(view(R.id.pizzaBtn));
    }

    @Test
    public void categoryButtonsOpenTheirCategoryAndLogoutClearsTheSession() {
        loggedInAs(7, "Mei", 238823);
        PMPreferences.setDeliveryPc(238823);
        PMPreferences.setSpecialRequest("No onions");
        startTabs();
        int[] buttons = {R.id.pastaBtn, R.id.pizzaBtn, R.id.appetizerBtn, R.id.comboBtn, R.id.beverageBtn, R.id.dessertBtn, R.id.promotionBtn};
        // The categoryId extra each button is expected to send, in the same order as buttons.
        int[] categories = {21, 22, 24, 34, 23, 25, 37};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            // getIntExtra falls back to 0, so a button that sends no category fails here.
            assertEquals(categories[i], screen().getIntent().getIntExtra("categoryId", 0));
            // Back after each tap returns to the main menu, where the next button is.
            tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(View.VISIBLE, view(R.id.logoutBtn).getVisibility());
        assertEquals("Mei Tan", text(R.id.userNameTV));

        // After yes, the status goes back to 1, the delivery post code to -1 and the special
        // request to empty, and the name and logout button are hidden.
        tap(R.id.logoutBtn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, PMPreferences.getUserStatus());
        assertEquals(-1, PMPreferences.getDeliveryPc());
        assertEquals("", PMPreferences.getSpecialRequest());
        assertEquals(View.INVISIBLE, view(R.id.logoutBtn).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.userNameTV).getVisibility());
    }

    @Test
    public void itemSelectShowsTheCategorySortedAndOpensTheProduct() {
        startTabs();
        tap(R.id.pizzaBtn);
        CoverFlow flow = view(R.id.coverFlowView);
        // The pizza category holds two products.
        assertEquals(2, flow.getAdapter().getCount());
        // Selecting without clicking only changes the name and description shown.
        flow.setSelection(1);
        idle();
        assertEquals("Pepperoni", text(R.id.nameTV));
        assertEquals("Pepperoni and mozzarella.", text(R.id.descTV));
        flow.performItemClick(null, 0, 0);
        idle();
        assertTrue(onScreen(PMItemOptionsActivity.class));
        // Clicking position 0 opens that product's options with productId 3.
        assertEquals(3, screen().getIntent().getIntExtra("productId", 0));

        // Two back presses lead from the options through the item list to the main menu.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        openProduct(R.id.comboBtn, 0);
        // A combo opens PMPromotionActivity rather than the item options screen.
        assertTrue(onScreen(PMPromotionActivity.class));
        assertEquals(100, screen().getIntent().getIntExtra("productId", 0));
    }

    @Test
    public void emptyCategoryToastsNoItems() {
        // Assigned to tabs because view and tap read that field.
        tabs = startTabsWithoutSync();
        tap(R.id.dessertBtn);
        // Without the sync the dessert category is empty, so the button shows a toast instead of
        // opening a list.
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemOptionsPastaQuantityAndPrice() {
        startTabs();
        openProduct(R.id.pastaBtn, 1); // Arrabbiata, Carbonara
        assertEquals("Carbonara", text(R.id.itemNameTV));
        ViewGroup pastas = view(R.id.optionsLayout);
        assertEquals(3, pastas.getChildCount());
        assertEquals("S$10.50", text(R.id.priceTV));

        // Adding with no pasta chosen is refused with a toast.
        tap(R.id.addToCartBtn);
        assertEquals(tabs.getString(R.string.pasta_options_not_selected), ShadowToast.getTextOfLatestToast());

        // Choosing Fettuccine raises the price from 10.50 to 11.50.
        pastas.getChildAt(2).performClick();
        assertEquals("Fettuccine", text(R.id.attributeTV));
        assertEquals("S$11.50", text(R.id.priceTV));
        tap(R.id.qtyPlusBtn);
        assertEquals("2", text(R.id.qtyTV));
        // Two minus taps starting from 2 end at 1.
        tap(R.id.qtyMinusBtn);
        tap(R.id.qtyMinusBtn);
        assertEquals("1", text(R.id.qtyTV));
    }

    @Test
    public void optionButtonsCycleTheirValuesAndThePriceFollows() {
        startTabs();
        openProduct(R.id.pizzaBtn, 0); // Margherita: Regular, Large, Family
        assertEquals("Size : ", text(R.id.generalOptionLabelTV));
        assertEquals("Regular", text(R.id.generalOptionValueTV));
        // Each tap moves the size one step, Regular, Large, Family, then back to Regular, so three
        // taps return to the start and to 12.00.
        tap(R.id.generalOptionBtn);
        assertEquals("Large", text(R.id.generalOptionValueTV));
        assertEquals("S$16.00", text(R.id.priceTV));
        tap(R.id.generalOptionBtn);
        tap(R.id.generalOptionBtn);
        assertEquals("Regular", text(R.id.generalOptionValueTV));
        assertEquals("S$12.00", text(R.id.priceTV));
        backToMainMenu();

        openProduct(R.id.pastaBtn, 0); // Arrabbiata: spicy Mild, Hot
        // The second option button shows only for products that have a second option.
        assertEquals(View.VISIBLE, view(R.id.generalOption2Btn).getVisibility());
        tap(R.id.generalOption2Btn);
        assertEquals("Hot", text(R.id.generalOptionValue2TV));
        assertEquals("S$10.00", text(R.id.priceTV));
        backToMainMenu();

        openProduct(R.id.appetizerBtn, 0); // Chicken Wings: sauce BBQ, Buffalo
        tap(R.id.generalOption2Btn);
        assertEquals("Buffalo", text(R.id.generalOptionValue2TV));
        backToMainMenu();

        openProduct(R.id.beverageBtn, 1); // Fresh Juice: Orange, Apple
        tap(R.id.generalOptionBtn);
        assertEquals("Apple", text(R.id.generalOptionValueTV));
        assertEquals("S$4.50", text(R.id.priceTV));
        backToMainMenu();

        openProduct(R.id.dessertBtn, 0); // Gelato: another option, Vanilla, Chocolate
        // The values wrap: after Chocolate comes Vanilla again.
        tap(R.id.generalOptionBtn);
        assertEquals("Chocolate", text(R.id.generalOptionValueTV));
        tap(R.id.generalOptionBtn);
        assertEquals("Vanilla", text(R.id.generalOptionValueTV));
        backToMainMenu();

        // A size option with only one size
        com.dalnorio.android.services.db.DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getDatabase().execSQL("DELETE FROM product_attributes WHERE product_id = 5 AND option_value_id = 21");
        // With that row gone product 5 has a single size, so a tap leaves Regular.
        openProduct(R.id.beverageBtn, 0); // Cola: Regular
        tap(R.id.generalOptionBtn);
        assertEquals("Regular", text(R.id.generalOptionValueTV));
    }

    @Test
    public void olderComboScreenLeavesSlotsWithoutValuesAlone() {
        startTabs();
        // Garlic Bread has no options; Double Delight as combo type 1 has no salad of that type.
        for (int[] extras : new int[][] {{8, 0}, {100, 1}}) {
            // Built straight from an intent, outside the tab groups; the taps below find no values
            // to use, and the check is that the salad label keeps its default text.
            android.content.Intent i = new android.content.Intent(tabs, com.dalnorio.android.activities.PMComboConfigureActivity.class)
                    .putExtra("productId", extras[0]).putExtra("comboType", extras[1]);
            android.app.Activity combo = org.robolectric.Robolectric.buildActivity(
                    com.dalnorio.android.activities.PMComboConfigureActivity.class, i).setup().get();
            for (int id : new int[] {R.id.pastaType1Btn, R.id.saladBtn, R.id.selectPasta1Btn}) {
                combo.findViewById(id).performClick();
            }
            assertEquals(tabs.getString(R.string.salad), ((TextView) combo.findViewById(R.id.saladTV)).getText().toString());
        }
    }

    private void backToMainMenu() {
        // Two presses lead from the item options through the item list to the main menu.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void addToCartLoggedInSavesTheBasketAndShowsTheCart() {
        loggedInAs(7, "Mei", 238823);
        startTabs();
        openProduct(R.id.pastaBtn, 1);
        ((ViewGroup) view(R.id.optionsLayout)).getChildAt(1).performClick();
        // With Penne chosen, one plus tap makes the quantity 2.
        tap(R.id.qtyPlusBtn);
        tap(R.id.addToCartBtn);

        // The row keeps quantity 2 with amount 10.5, so amount holds the unit price; the pasta
        // choice is the one attribute row.
        assertEquals(1, count("SELECT count(*) FROM customer_basket WHERE customer_id = 7 AND quantity = 2 AND amount = 10.5 AND status = 0"));
        assertEquals(1, count("SELECT count(*) FROM customer_basket_attributes"));
        // Adding switches to tab 3, which shows PMServiceAvailabilityActivity while no delivery
        // post code is set.
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(onScreen(PMServiceAvailabilityActivity.class));
        PMPreferences.setDeliveryPc(238823);
        // With a post code set, the same tab shows the cart.
        tapTab(3);
        assertTrue(onScreen(PMMyCartActivity.class));
        assertEquals("Carbonara", ((TextView) view(R.id.itemNameTV)).getText().toString());
        assertEquals("Penne", ((TextView) view(R.id.itemOptionTV)).getText().toString());
    }

    @Test
    public void addToCartLoggedOutPushesLoginHoldingTheBasket() {
        startTabs();
        openProduct(R.id.beverageBtn, 0);
        tap(R.id.addToCartBtn);
        assertTrue(onScreen(PMLoginActivity.class));
        // The basket waits in PMLoginActivity's static, which resetApp clears, and nothing is
        // written to the database yet.
        assertEquals(5, PMLoginActivity.getBasket().getProductId());
        assertEquals(0, count("SELECT count(*) FROM customer_basket"));
    }

    @Test
    public void comboSlotsFillCycleAndAddToCart() {
        loggedInAs(7, "Mei", 238823);
        startTabs();
        openProduct(R.id.comboBtn, 0); // Double Delight
        // Double Delight shows one pasta, one pasta type, one pizza and the salad, and hides the
        // second and third slots.
        for (int id : new int[] {R.id.pasta1TV, R.id.pastaType1TV, R.id.pizza1TV, R.id.SaladLayout}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        for (int id : new int[] {R.id.pasta2TV, R.id.pasta3TV, R.id.pizza2TV, R.id.pastaType2TV}) {
            assertEquals(View.INVISIBLE, view(id).getVisibility());
        }
        // With the slots still empty, add to cart only shows the Combo Selection dialog and saves
        // nothing.
        tap(R.id.addToCartBtn);
        assertEquals("Combo Selection", shadowOfTitle());
        assertEquals(0, count("SELECT count(*) FROM customer_basket"));

        tap(R.id.selectPasta1Btn);
        // The strip offers two pastas; the second is the Carbonara.
        ViewGroup strip = view(R.id.imagesLL);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(1).performClick();
        settle();
        assertEquals("Carbonara", text(R.id.pasta1TV));
        tap(R.id.selectPizza1Btn);
        ((ViewGroup) view(R.id.imagesLL)).getChildAt(0).performClick();
        settle();
        assertEquals("Margherita", text(R.id.pizza1TV));

        tap(R.id.pastaType1Btn);
        tap(R.id.pastaType1Btn);
        tap(R.id.pastaType1Btn);
        assertEquals("Penne", text(R.id.pastaType1TV)); // Penne, Spaghetti, then Penne again
        // Two taps on the first drink land on Lemon Tea.
        tap(R.id.drink1Btn);
        tap(R.id.drink1Btn);
        assertEquals("Lemon Tea", text(R.id.drink1TV));
        for (int id : new int[] {R.id.drink2Btn, R.id.drink3Btn, R.id.drink4Btn, R.id.saladBtn}) {
            tap(id);
        }
        assertEquals("Caesar Salad", text(R.id.saladTV));
        // The combo is saved at its price of 25.9, with eight attribute rows, one for each slot
        // filled.
        tap(R.id.addToCartBtn);

        assertEquals(1, count("SELECT count(*) FROM customer_basket WHERE product_id = 100 AND amount = 25.9"));
        // pasta, pasta type, pizza, salad and the four drinks
        assertEquals(8, count("SELECT count(*) FROM customer_basket_attributes"));
        assertEquals(3, tabs.getCurrentTab());

        // Mega Meal: a main course above 136 hides its pasta type, and option 33 hides drinks 3 and 4.
        tapTab(0);
        // Position 2 in the combo list is the Mega Meal.
        openProduct(R.id.comboBtn, 2);
        assertEquals("Mega Meal", text(R.id.comboTypeTV));
        assertEquals(View.INVISIBLE, view(R.id.drink3TV).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.drink4TV).getVisibility());
        tap(R.id.selectPasta1Btn);
        ((ViewGroup) view(R.id.imagesLL)).getChildAt(0).performClick();
        settle();
        assertEquals("Baked Lasagne", text(R.id.pasta1TV));
        // Baked Lasagne hides the first pasta type, so only the second pasta type is tapped.
        assertEquals(View.INVISIBLE, view(R.id.pastaType1TV).getVisibility());
        tap(R.id.selectPasta2Btn);
        ((ViewGroup) view(R.id.imagesLL)).getChildAt(0).performClick();
        settle();
        assertEquals("Arrabbiata", text(R.id.pasta2TV));
        for (int id : new int[] {R.id.pastaType2Btn, R.id.drink1Btn, R.id.drink2Btn, R.id.addToCartBtn}) {
            tap(id);
        }
        // 13 − 8 = 5 new attribute rows: two pastas, one pasta type and two drinks.
        assertEquals(1, count("SELECT count(*) FROM customer_basket WHERE product_id = 101 AND amount = 19.9"));
        assertEquals(13, count("SELECT count(*) FROM customer_basket_attributes"));
    }

    private static String shadowOfTitle() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Lets the scroller slide out and the chosen image fly to its slot. */
    private static void settle() {
        // Advances the main looper's clock by three seconds so that delayed animation steps finish
        // before the slot text is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }
}
