/*
 * End-to-end checkout tests against OrderServer: each registers a new customer there, logs them
 * in, adds products through the menu screens and walks the cart, confirm order and order status
 * screens. The helpers chain in order, loggedInCustomer, add, openCart and then
 * confirmOrderScreen, and each expects the screen the previous one leaves. Prices in the checks
 * follow from the catalogue and the delivery charges. Several tests change the orderserver.time
 * property to steer the server's answers. Results are read from the views, the customer_basket
 * table, toasts and dialogs.
 */
package com.dalnorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnorio.android.activities.PMConfirmOrderActivity;
import com.dalnorio.android.activities.PMMyCartActivity;
import com.dalnorio.android.activities.PMNewAddressActivity;
import com.dalnorio.android.activities.PMOrderAckwActivity;
import com.dalnorio.android.activities.PMOrderStatusActivity;
import com.dalnorio.android.activities.PMSpecialRequestActivity;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.customviews.CoverFlow;
import com.dalnorio.android.model.AddressList;
import com.dalnorio.android.model.Customer;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.AddressListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends AppHarness {

    /**
     * Set by loggedInCustomer; tests use its id for their calls to the server.
     */
    private Customer customer;

    /** A customer registered on the stand-in, logged in, with the tab screen open. */
    private void loggedInCustomer(String postCode) throws Exception {
        // Registers first so that the id logged in below exists on the server that lists addresses
        // and takes orders.
        customer = registerCustomer(newEmail(), postCode);
        loggedInAs(customer.getId(), "Mei", Integer.parseInt(postCode));
        startTabs();
    }

    /** Adds a product through item options; pasta is the pasta button to tap, or -1. */
    private void add(int categoryButton, int position, int pasta) {
        // Goes to tab 0 first so that the main menu and its category buttons are shown, whatever
        // screen the previous step left.
        tapTab(0);
        tap(categoryButton);
        ((CoverFlow) view(R.id.coverFlowView)).performItemClick(null, position, position);
        // Lets the item options screen open before the pasta or add button is looked up.
        idle();
        // pasta indexes the children of optionsLayout; with -1 no option is tapped.
        if (pasta >= 0) {
            ((ViewGroup) view(R.id.optionsLayout)).getChildAt(pasta).performClick();
        }
        tap(R.id.addToCartBtn);
    }

    private void openCart(int deliveryPc) {
        // Setting the delivery post code first makes the cart tab show the cart; without one,
        // MenuTest finds PMServiceAvailabilityActivity there instead.
        PMPreferences.setDeliveryPc(deliveryPc);
        tapTab(3);
        assertTrue(onScreen(PMMyCartActivity.class));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private ViewGroup cells(int listId) {
        return view(listId);
    }

    /** From the cart: order now (answering the minimum charge question), then wait for the addresses. */
    private void confirmOrderScreen(int addresses) {
        tap(R.id.orderNowBtn);
        // The minimum charge question only comes up for an order below the minimum; otherwise the
        // tap has already reached the confirm screen.
        if (!onScreen(PMConfirmOrderActivity.class)) {
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        assertTrue(onScreen(PMConfirmOrderActivity.class));
        // The address list fills in from the server after the screen opens, so the count is
        // awaited rather than read at once.
        waitFor(() -> cells(R.id.addressListLayout).getChildCount() == addresses);
    }

    /** A Margherita in the cart of a customer at 238823, on the confirm order screen. */
    private void pizzaToConfirmOrder() throws Exception {
        loggedInCustomer("238823");
        add(R.id.pizzaBtn, 0, -1);
        openCart(238823);
        confirmOrderScreen(1);
    }

    @Test
    public void orderStatusShowsNoOrderThenOneRowPerOrder() throws Exception {
        loggedInCustomer("238823");
        tapTab(2);
        // With no orders the screen has no orderLL, so its absence marks the empty state.
        waitFor(() -> onScreen(PMOrderStatusActivity.class) && view(R.id.orderLL) == null);

        java.util.Map<String, String> order = new java.util.HashMap<>();
        order.put("customer_id", String.valueOf(customer.getId()));
        // Placed straight through DalnorioAPI: four of product 8, the Garlic Bread, at 3.50 each
        // come to 14.00.
        order.put("cart_items", "[{\"id\":\"8\",\"qty\":\"4\"}]");
        order.put("selected_address", "238823");
        String ref = ((com.dalnorio.android.model.OrderResponse) DalnorioAPI.confirmOrder(
                new com.dalnorio.android.services.parser.OrderResponseParser(), order)).getOrderRef();
        tapTab(2);
        // Tapping the tab again fetches the orders anew.
        waitFor(() -> view(R.id.orderLL) != null && cells(R.id.orderLL).getChildCount() == 1);
        ViewGroup row = (ViewGroup) cells(R.id.orderLL).getChildAt(0);
        // The row shows the order reference followed by ".0".
        assertEquals(ref + ".0", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("Received", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("Mei Tan, 12 Orchard Road, Singapore- 238823", ((TextView) row.getChildAt(3)).getText().toString());
        assertEquals("S$17.50", ((TextView) row.getChildAt(4)).getText().toString()); // 14.00 + 3.50

        // Leaving the app and coming back fetches the orders again, without repeating the rows.
        tabsController.pause().resume();
        // Waits until no shown dialog is still showing before counting; one row afterwards means
        // the refetch replaced the rows instead of adding to them.
        waitFor(() -> dialogsDismissed());
        assertEquals(1, cells(R.id.orderLL).getChildCount());
    }

    private static boolean dialogsDismissed() {
        // Also true when no dialog was ever shown.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return false;
        }
        return true;
    }

    @Test
    public void cartCellsChangeQuantityDeleteAndOrderBelowTheMinimum() throws Exception {
        loggedInCustomer("238823");
        add(R.id.pastaBtn, 1, 1); // Carbonara, Penne
        add(R.id.appetizerBtn, 1, -1); // Garlic Bread
        PMPreferences.setSpecialRequest("Ring twice");
        openCart(238823);

        ViewGroup list = cells(R.id.cartListLayout);
        assertEquals(2, list.getChildCount());
        View carbonara = list.getChildAt(1); // newest first
        assertEquals("Carbonara", text(carbonara, R.id.itemNameTV));
        assertEquals("Penne", text(carbonara, R.id.itemOptionTV));
        // 10.50 for the Carbonara plus 3.50 for the Garlic Bread.
        assertEquals("S$14.00", text(R.id.totalTV));
        assertEquals("Ring twice", text(R.id.splReqTV));

        // Each tap updates both the cell and the basket row: 2 × 10.50 = 21.00, and the
        // Carbonara's row for product 1 now holds quantity 2.
        carbonara.findViewById(R.id.qtyPlusBtn).performClick();
        assertEquals("2", text(carbonara, R.id.qtyTV));
        assertEquals("S$21.00", text(carbonara, R.id.itemPriceTV));
        assertEquals(1, count("SELECT count(*) FROM customer_basket WHERE product_id = 1 AND quantity = 2"));
        // Two taps starting from 2 end at 1, so the quantity does not go below 1.
        carbonara.findViewById(R.id.qtyMinusBtn).performClick();
        carbonara.findViewById(R.id.qtyMinusBtn).performClick();
        assertEquals("1", text(carbonara, R.id.qtyTV));

        View bread = list.getChildAt(0);
        // The delete button stays hidden until the cell's toggle is tapped.
        assertEquals(View.INVISIBLE, bread.findViewById(R.id.deleteOrderBtn).getVisibility());
        bread.findViewById(R.id.deleteToggleBtn).performClick();
        assertEquals(View.VISIBLE, bread.findViewById(R.id.deleteOrderBtn).getVisibility());
        bread.findViewById(R.id.deleteOrderBtn).performClick();
        assertEquals(1, cells(R.id.cartListLayout).getChildCount());
        // Deleting removes the row for product 8 from customer_basket, not only the cell.
        assertEquals(0, count("SELECT count(*) FROM customer_basket WHERE product_id = 8"));
        assertEquals("S$12.00", text(R.id.totalTV)); // 10.50 shown at the minimum

        // 10.50 is under the minimum, so order now asks first; the message quotes both the real
        // amount and the amount charged.
        tap(R.id.orderNowBtn);
        assertEquals("Your order is only S$10.50, but you will be charged for S$12",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(onScreen(PMConfirmOrderActivity.class));

        // Tapping tab 3 from the confirm screen brings back the cart with its one remaining cell.
        tapTab(3);
        View last = cells(R.id.cartListLayout).getChildAt(0);
        last.findViewById(R.id.deleteToggleBtn).performClick();
        last.findViewById(R.id.deleteOrderBtn).performClick();
        // Once the last item is gone, the cart list layout is no longer found, yet the cart screen
        // stays.
        assertNull(view(R.id.cartListLayout));
        assertTrue(onScreen(PMMyCartActivity.class));
    }

    @Test
    public void specialRequestIsSavedAndShownInTheCart() throws Exception {
        loggedInCustomer("238823");
        add(R.id.appetizerBtn, 1, -1);
        openCart(238823);
        tap(R.id.splReqBtn);
        assertTrue(onScreen(PMSpecialRequestActivity.class));
        type(R.id.specialRequestTV, "Extra napkins");
        // Submitting stores the text in PMPreferences and returns to the cart, which shows it.
        tap(R.id.submitBtn);
        assertEquals("Extra napkins", PMPreferences.getSpecialRequest());
        assertTrue(onScreen(PMMyCartActivity.class));
        assertEquals("Extra napkins", text(R.id.splReqTV));
    }

    @Test
    public void confirmOrderPricesTheTappedAddressAndPlacesTheOrder() throws Exception {
        loggedInCustomer("609601"); // Jurong: surcharge 1.50, minimum 15
        add(R.id.pastaBtn, 1, 2); // Carbonara, Fettuccine: 11.50
        add(R.id.beverageBtn, 0, -1); // Cola: 2.50
        PMPreferences.setSpecialRequest("Ring twice");
        openCart(609601);
        confirmOrderScreen(1);
        // Before an address is picked, the prices use the default charge: 11.50 + 2.50 = 14.00,
        // plus 3.50 delivery.
        assertEquals("S$14.00", text(R.id.subtotalTV));
        assertEquals("S$3.50", text(R.id.deliveryChargesTV));
        assertEquals("S$17.50", text(R.id.grandTotalTV));

        // Confirming with no address picked is refused with the delivery message toast.
        tap(R.id.confirmOrderBtn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delivery_msg), toast());

        View address = cells(R.id.addressListLayout).getChildAt(0);
        assertEquals("33 Jurong Gateway Road #05-01 Singapore 609601", text(address, R.id.addressTV));
        // Picking the address reprices the order: the 14.00 subtotal is raised to the minimum of
        // 15, and delivery becomes 3.50 + 1.50 = 5.00, for 20.00 in all.
        address.performClick();
        assertTrue(((RadioButton) address.findViewById(R.id.addressCheckbox)).isChecked());
        assertEquals("S$15.00", text(R.id.subtotalTV));
        assertEquals("S$5.00", text(R.id.deliveryChargesTV));
        assertEquals("S$20.00", text(R.id.grandTotalTV));

        tap(R.id.confirmOrderBtn);
        waitFor(() -> onScreen(PMOrderAckwActivity.class));
        String ack = text(R.id.ackTV);
        // Takes the digits of the message as the reference and then checks the whole text against
        // it, so the check passes only for a reference made of digits alone.
        String ref = ack.replaceAll("\\D", "");
        assertEquals("Thank you. Your order reference is " + ref + ". Your food is on its way.", ack);
        // A placed order clears the special request and the delivery post code, and gives both
        // basket rows status 1.
        assertEquals("", PMPreferences.getSpecialRequest());
        assertEquals(-1, PMPreferences.getDeliveryPc());
        assertEquals(2, count("SELECT count(*) FROM customer_basket WHERE status = 1"));

        tapTab(2);
        // The new order row carries the same reference and the 20.00 charged.
        waitFor(() -> view(R.id.orderLL) != null && cells(R.id.orderLL).getChildCount() == 1);
        ViewGroup row = (ViewGroup) cells(R.id.orderLL).getChildAt(0);
        assertEquals(ref + ".0", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("S$20.00", ((TextView) row.getChildAt(4)).getText().toString());
    }

    @Test
    public void offPeakDiscountLeavesOutTheListedProducts() throws Exception {
        // Set in the test body, after @Before has set noon, so this time holds for the rest of the
        // test.
        System.setProperty("orderserver.time", "15:05");
        loggedInCustomer("238823");
        add(R.id.pastaBtn, 1, 0); // Carbonara 10.50
        // Two Carbonaras with the first pasta option: 2 × 10.50 = 21.00.
        add(R.id.pastaBtn, 1, 0);
        // A Double Delight (25.90) saved as its add to cart saves it; combos get no off-peak discount.
        com.dalnorio.android.model.CustomerBasket combo = new com.dalnorio.android.model.CustomerBasket();
        combo.setProductId(100);
        combo.setQuantity(1);
        combo.setAmount(25.90);
        combo.setCustomerId(customer.getId());
        com.dalnorio.android.app.DalnorioApp.addOrderUsingBasket(combo);
        openCart(238823);
        confirmOrderScreen(1);
        // The prices and the dialog title checked below are read after the address is picked.
        cells(R.id.addressListLayout).getChildAt(0).performClick();
        // 15 % of the 21.00 of pasta is 3.15
        assertEquals("S$46.90", text(R.id.subtotalTV));
        assertEquals("Off Peak Discount : S$3.15", text(R.id.opdTV));
        // 46.90 − 3.15 + 3.50 delivery = 47.25.
        assertEquals("S$47.25", text(R.id.grandTotalTV));
        assertEquals("Off Peak Special", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void confirmOrderPricesWithoutTheOffPeakString() throws Exception {
        System.setProperty("orderserver.time", "unknown"); // the stand-in cannot answer opdtime.php
        pizzaToConfirmOrder();
        cells(R.id.addressListLayout).getChildAt(0).performClick();
        // With no discount, the Margherita's 12.00 plus 3.50 delivery gives 15.50.
        assertEquals("S$15.50", text(R.id.grandTotalTV));
    }

    @Test
    public void cancelOrderAsksThenRemovesEveryItem() throws Exception {
        pizzaToConfirmOrder();
        tap(R.id.cancelOrderBtn);
        // Answering yes removes every basket row and returns to the cart, which is now empty.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count("SELECT count(*) FROM customer_basket"));
        assertTrue(onScreen(PMMyCartActivity.class));
        assertNull(view(R.id.cartListLayout));
    }

    @Test
    public void newAddressIsLookedUpAddedAndSentWithTheOrder() throws Exception {
        pizzaToConfirmOrder();
        tap(R.id.newAddressBtn);
        assertTrue(onScreen(PMNewAddressActivity.class));
        // A five-digit post code is refused with the address error toast, and the screen stays.
        type(R.id.postCodeET, "24796");
        tap(R.id.submitBtn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.address_error_msg), toast());

        // Cancel goes back to the confirm order screen, still running.
        tap(R.id.cancelBtn);
        assertTrue(onScreen(PMConfirmOrderActivity.class));
        tap(R.id.newAddressBtn);

        type(R.id.postCodeET, "247964");
        // Moving focus from the post code to the unit number starts the street lookup, whose
        // result is awaited next.
        view(R.id.postCodeET).requestFocus();
        view(R.id.unitNoET).requestFocus();
        waitFor(() -> "5 Tanglin Road".equals(text(R.id.streetAddressET)));
        type(R.id.unitNoET, "#09-09");
        tap(R.id.submitBtn);
        assertTrue(onScreen(PMConfirmOrderActivity.class));
        // The new address joins the list as a second cell, after the existing one.
        waitFor(() -> cells(R.id.addressListLayout).getChildCount() == 2);
        View added = cells(R.id.addressListLayout).getChildAt(1);
        assertEquals("5 Tanglin Road #09-09 Singapore 247964", text(added, R.id.addressTV));

        added.performClick();
        tap(R.id.confirmOrderBtn);
        waitFor(() -> onScreen(PMOrderAckwActivity.class));
        // Asking the server afterwards shows that the new address was saved with the order, as the
        // customer's second entry.
        AddressList known = (AddressList) DalnorioAPI.fetchAddressOfCustomer(String.valueOf(customer.getId()), new AddressListParser());
        assertEquals(2, known.size());
        assertEquals(247964, known.get(1).getEntryPostcode());
    }

    @Test
    public void refusedOrderShowsTheServersMessages() throws Exception {
        pizzaToConfirmOrder();
        cells(R.id.addressListLayout).getChildAt(0).performClick();
        // Changed after the address is picked, so only the order request itself sees the late
        // hour.
        System.setProperty("orderserver.time", "23:30");
        tap(R.id.confirmOrderBtn);
        // The toast carries the server's refusal text; it is awaited because the request runs in
        // the background.
        waitFor(() -> "Sorry, our Orchard store is closed now. It takes orders from 10:00 to 22:00.".equals(toast()));
        // A refused order leaves the basket rows unplaced, with none at status 1.
        assertEquals(0, count("SELECT count(*) FROM customer_basket WHERE status = 1"));
        assertTrue(onScreen(PMConfirmOrderActivity.class));
    }
}
