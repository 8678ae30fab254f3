/*
 * Robolectric tests that drive the account screens through the tab host, the same way a user
 * would. Each test first sets up its state with the inherited helpers (registering a customer,
 * starting the tabs, tapping tabs and views). It then checks the outcome through toasts, the
 * latest dialog, the screen on top, stored preferences, database rows or broadcasts. Results that
 * depend on a server answer are awaited with waitFor; results reached without a request are
 * asserted at once. In these tests, tab 1 shows help, tab 2 the account screens and tab 3 the
 * cart.
 */
package com.dalnorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dalnorio.android.activities.PMHelpActivity;
import com.dalnorio.android.activities.PMLoginActivity;
import com.dalnorio.android.activities.PMMyCartActivity;
import com.dalnorio.android.activities.PMOrderStatusActivity;
import com.dalnorio.android.activities.PMRegisterActivity;
import com.dalnorio.android.activities.PMServiceAvailabilityActivity;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.model.Customer;
import com.dalnorio.android.model.CustomerBasket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHarness {

    private String text(int id) {
        // Reads the text of a view on the current screen and fails with a ClassCastException if
        // that view is not a TextView.
        return ((TextView) view(id)).getText().toString();
    }

    private String string(int id) {
        // Resolves a string resource from the application, so expected toasts and dialog texts
        // follow the app's resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String dialogMessage() {
        // Reads the latest dialog shown, so inside waitFor it compares against whichever dialog
        // appeared most recently.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Fills the rest of the registration form and taps register. */
    private void fillAndRegister(String givenName, String surname, String email) {
        // The contact number, unit number and both password fields are fixed and the passwords
        // match. Calls therefore differ only in name and email.
        type(R.id.givenNameET, givenName);
        type(R.id.surnameET, surname);
        type(R.id.emailET, email);
        type(R.id.contactNoET, "98765432");
        type(R.id.unitNoET, "#02-03");
        type(R.id.passwordET, "pw12345");
        type(R.id.confirmPwdET, "pw12345");
        tap(R.id.registerBtn);
    }

    /** Which of the help sections (how to use, select your item, choices) is shown. */
    private int visibleSection() {
        // The parent of termsTV is taken as the container, with the three sections as its first
        // three children in the order how to use, select your item, choices. The inner assert
        // fails the test if more than one section is visible; if none is visible the result is -1.
        android.view.ViewGroup sections = (android.view.ViewGroup) view(R.id.termsTV).getParent();
        int shown = -1;
        for (int i = 0; i < 3; i++) {
            if (sections.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    private void login(String email, String password) {
        type(R.id.emailET, email);
        type(R.id.passwordET, password);
        // Taps the login button of whichever screen is showing, after filling its email and
        // password fields.
        tap(R.id.loginBtn);
    }

    @Test
    public void loginFromOrderStatusChecksFieldsAndPasswordThenShowsTheOrders() throws Exception {
        String email = newEmail();
        Customer customer = registerCustomer(email, "238823");
        startTabs();
        tapTab(2);
        // With no one logged in, tab 2 opens the login screen.
        assertTrue(onScreen(PMLoginActivity.class));

        // An empty password is rejected before any request is made, so the toast is checked at
        // once and no dialog has appeared.
        login(email, "");
        assertEquals(string(R.string.login_fields_invalid), toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        login(email, "wrong");
        // The wrong-password toast comes after a server answer, so it is awaited, and the stored
        // user status is still 0.
        waitFor(() -> string(R.string.invalid_login).equals(toast()));
        assertEquals(0, PMPreferences.getUserStatus());

        login(email, "secret1");
        waitFor(() -> onScreen(PMOrderStatusActivity.class));
        // A good login stores status 2 together with the registered customer's id, name and post
        // code, and sends the logged-in broadcast.
        assertEquals(2, PMPreferences.getUserStatus());
        assertEquals(customer.getId(), PMPreferences.getCustomerId());
        assertEquals("Mei Tan", PMPreferences.getCustomerName());
        assertEquals(238823, PMPreferences.getCustomerPostCode());
        assertTrue(broadcast(Dalnorio.INTENT_ACTION_LOGGED_IN));
    }

    @Test
    public void loginWithAHeldBasketSavesItAndShowsTheCart() throws Exception {
        String email = newEmail();
        Customer customer = registerCustomer(email, "238823");
        startTabs();
        // Opens the beverage list and clicks its first cover-flow item, then taps add to cart
        // while logged out, which leads to the login screen.
        tap(R.id.beverageBtn);
        ((com.dalnorio.android.customviews.CoverFlow) view(R.id.coverFlowView)).performItemClick(null, 0, 0);
        idle();
        tap(R.id.addToCartBtn);
        assertTrue(onScreen(PMLoginActivity.class));

        login(email, "secret1");
        // After login the app switches to tab 3, saves the held line as one basket row for product
        // 5 under this customer, and clears the static held basket.
        waitFor(() -> tabs.getCurrentTab() == 3);
        assertEquals(1, count("SELECT count(*) FROM customer_basket WHERE product_id = 5 AND customer_id = " + customer.getId()));
        assertNull(PMLoginActivity.getBasket());
    }

    @Test
    public void loginWithoutNetworkToastsTheNetworkError() {
        startTabs();
        tapTab(3);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the login is refused before any request, so the network-error
        // toast is checked at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        login("someone@mail.example", "secret1");
        assertEquals(string(R.string.nw_error), toast());
    }

    @Test
    public void forgotPasswordAsksThenAnswersByEmail() throws Exception {
        String email = newEmail();
        registerCustomer(email, "238823");
        startTabs();
        tapTab(2);
        // Tapping forgot password with an empty email only toasts. With an email it first asks for
        // confirmation in a dialog, then shows success by dialog for a known address and failure
        // by toast for an unknown one.
        tap(R.id.forgotPwdBtn);
        assertEquals(string(R.string.email_empty), toast());

        type(R.id.emailET, email);
        tap(R.id.forgotPwdBtn);
        assertEquals(string(R.string.forgot_msg), dialogMessage());
        answer(AlertDialog.BUTTON_NEGATIVE); // "Yes"
        waitFor(() -> string(R.string.forgot_success).equals(dialogMessage()));

        type(R.id.emailET, "nobody@mail.example");
        tap(R.id.forgotPwdBtn);
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> string(R.string.forgot_failure).equals(toast()));
    }

    @Test
    public void registrationLooksUpTheStreetAndRegisters() throws Exception {
        startTabs();
        tapTab(2);
        tap(R.id.signupBtn);
        assertTrue(onScreen(PMRegisterActivity.class));

        type(R.id.postCodeET, "999999");
        // Focus moves into the post code field and then out of it; leaving the field is what
        // starts the street look-up in this test.
        view(R.id.postCodeET).requestFocus();
        view(R.id.unitNoET).requestFocus();
        waitFor(() -> string(R.string.address_error_msg).equals(toast()));
        // An unknown post code toasts the address error and leaves the street field empty.
        assertEquals("", text(R.id.streetAddressET));

        type(R.id.postCodeET, "238823");
        view(R.id.postCodeET).requestFocus();
        view(R.id.givenNameET).requestFocus();
        // A known post code fills the street field once the look-up answers.
        waitFor(() -> "12 Orchard Road".equals(text(R.id.streetAddressET)));

        // A post code that is not found after one that was: the street is cleared, then typed.
        type(R.id.postCodeET, "999998");
        view(R.id.postCodeET).requestFocus();
        view(R.id.givenNameET).requestFocus();
        waitFor(() -> "".equals(text(R.id.streetAddressET)));
        type(R.id.streetAddressET, "7 Hand Lane");
        // After the street is typed by hand, the rest of the form is filled with a new email and
        // registration succeeds. The test then checks the stored status, the stored name and that
        // the order status screen follows.
        fillAndRegister("Ali", "Rahman", newEmail());
        waitFor(() -> dialogShown(string(R.string.registration_success)));
        assertEquals(2, PMPreferences.getUserStatus());
        assertEquals("Ali Rahman", PMPreferences.getCustomerName());
        waitFor(() -> onScreen(PMOrderStatusActivity.class));
        assertEquals("7 Hand Lane", registeredStreet());
    }

    private static String registeredStreet() throws Exception {
        // Asks the server for the stored customer's addresses and returns the street of the first
        // one, to check what registration actually saved.
        return ((com.dalnorio.android.model.AddressList) com.dalnorio.android.services.net.DalnorioAPI.fetchAddressOfCustomer(
                String.valueOf(PMPreferences.getCustomerId()), new com.dalnorio.android.services.parser.AddressListParser()))
                .get(0).getStreetAddress();
    }

    @Test
    public void registrationShowsTheServersErrors() throws Exception {
        String email = newEmail();
        registerCustomer(email, "238823");
        startTabs();
        tapTab(2);
        tap(R.id.signupBtn);
        type(R.id.postCodeET, "238823");
        fillAndRegister("Mei", "Tan", email);
        // Registering an email that is already in use shows the server's message in a dialog and
        // leaves the user status at 0.
        waitFor(() -> dialogShown("This email address is already registered. "));
        assertEquals(0, PMPreferences.getUserStatus());

        // Register at once after changing the post code: the street is that post code's.
        type(R.id.emailET, newEmail());
        type(R.id.postCodeET, "247964");
        // Register is tapped without moving focus off the post code, yet the saved street is the
        // one that belongs to the new post code.
        tap(R.id.registerBtn);
        waitFor(() -> PMPreferences.getUserStatus() == 2);
        assertEquals("5 Tanglin Road", registeredStreet());
    }

    @Test
    public void helpShowsTheSectionForTheViewAndItsLinksWork() {
        startTabs();
        tap(R.id.pizzaBtn); // item select: view 2
        tapTab(1);
        assertTrue(onScreen(PMHelpActivity.class));
        // Opening help after the pizza item list shows the select-your-item section.
        assertEquals(1, visibleSection()); // select your item
        tap(R.id.visitPageTV); // leaves help, which sets view 6
        tapTab(0);
        tap(R.id.pastaBtn);
        ((com.dalnorio.android.customviews.CoverFlow) view(R.id.coverFlowView)).performItemClick(null, 0, 0);
        idle();
        tapTab(1); // item options: view 3
        // Opening help from the item options screen shows the choices section, and opening it
        // again right after leaving help shows how to use.
        assertEquals(2, visibleSection()); // choices
        tapTab(1); // after leaving help the view is 6
        assertEquals(0, visibleSection()); // how to use

        tap(R.id.termsTV);
        // Accepting the terms makes the service availability link visible.
        tap(R.id.acceptBtn);
        assertEquals(View.VISIBLE, view(R.id.serviceAvailTV).getVisibility());

        tap(R.id.serviceAvailTV);
        // While logged out the link leads to login; after logging in as customer 3 the same link
        // leads to the delivery check.
        assertTrue(onScreen(PMLoginActivity.class));
        loggedInAs(3, "Mei", 238823);
        tapTab(1);
        tap(R.id.serviceAvailTV);
        assertTrue(onScreen(PMServiceAvailabilityActivity.class));

        tapTab(1);
        tap(R.id.visitPageTV);
        // The help screen's visit page link switches to tab 2.
        assertEquals(2, tabs.getCurrentTab());
    }

    @Test
    public void serviceAvailabilityChecksThePostCodeAndLetsTheCartGoOn() {
        loggedInAs(3, "Mei", 238823);
        CustomerBasket basket = new CustomerBasket();
        basket.setProductId(8);
        basket.setQuantity(1);
        basket.setAmount(3.5);
        basket.setCustomerId(3);
        startTabs();
        // A basket line is added before the cart tab is opened; with it in place, opening the cart
        // tab shows the delivery check.
        com.dalnorio.android.app.DalnorioApp.addOrderUsingBasket(basket);
        tapTab(3);
        assertTrue(onScreen(PMServiceAvailabilityActivity.class));

        type(R.id.postCodeET, "");
        tap(R.id.checkBtn);
        // An empty post code does nothing: no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(R.id.postCodeET, "24x");
        tap(R.id.checkBtn);
        // A post code containing a letter toasts invalid_pc after the check.
        waitFor(() -> string(R.string.invalid_pc).equals(toast()));

        type(R.id.postCodeET, "247964");
        tap(R.id.checkBtn);
        waitFor(() -> dialogMessage().startsWith("Good news! Our Orchard store delivers to 247964"));
        // Accepting the good-news dialog stores 247964 as the delivery post code, sends the
        // service-available broadcast and moves on to the cart.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(247964, PMPreferences.getDeliveryPc());
        assertTrue(broadcast(Dalnorio.INTENT_ACTION_SERVICE_AVAILABLE));
        assertTrue(onScreen(PMMyCartActivity.class));
    }
}
