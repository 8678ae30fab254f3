/*
 * Shows the checkout screen for the customer's uncompleted basket. It lists delivery addresses,
 * works out the subtotal, delivery charge and an off-peak discount, and posts the order. On create
 * it loads the basket, starts AddressFetchTask to read the off-peak string and the customer's
 * addresses in the background, and wires up the views. Each resume rebuilds the address cells from
 * addressList plus the locally added addresses in the static newAddressList. Tapping a cell sets
 * selectedAddressIndex and recomputes the totals with that address's surcharge and minimum, and
 * confirming needs a selection before getOrder() is sent through ConfirmOrderTask. Dialogs take
 * the parent activity as their context, so the screen relies on running hosted inside the cart
 * group.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.Address;
import com.dalnorio.android.model.AddressList;
import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.model.OrderCart;
import com.dalnorio.android.model.OrderResponse;
import com.dalnorio.android.model.ProductAttribute;
import com.dalnorio.android.model.Store;
import com.dalnorio.android.services.net.ApiException;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.AddressListParser;
import com.dalnorio.android.services.parser.OrderResponseParser;
import com.dalnorio.android.services.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PMConfirmOrderActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Shared by every instance: one map per locally added address (entry_postcode and suburb),
	 * kept in step with newAddressList and sent as new_addresses with the order until
	 * clearNewAddress empties it.
	 */
	static List<Map<String, String>> newPostCodes;

	/**
	 * Addresses added on this device; static, so they outlive the activity instance and get merged
	 * into addressList whenever the list view is built.
	 */
	static AddressList newAddressList = null;

	Button newAddressBtn, cancelOrderBtn, confirmOrderBtn;
	LinearLayout addressListLayout;

	/**
	 * Addresses shown on screen; the fetch replaces it wholesale on the background thread and
	 * loadAddressListView then tops it up with newAddressList. Its indices are the cell tags and
	 * the values of selectedAddressIndex.
	 */
	AddressList addressList = null;
	/**
	 * Basket rows used both for the totals and for the order payload; they must be loaded before
	 * setupView calls updateTotal.
	 */
	List<CustomerBasket> cartItems;

	/**
	 * Cells in the same order as addressList, so one position indexes both.
	 */
	List<RelativeLayout> addressCellArray;

	// index of address tapped by the user
	int selectedAddressIndex = -1;

	ProgressDialog progressDialog;
	TextView subtotalTV, deliveryChargesTV, grandTotalTV, opdTV;
	// A single space until AddressFetchTask has read the off-peak string, and when that fails
	String opdStr = " ";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.confirmorder);
		// initData runs before setupView because setupView calls updateTotal, which iterates
		// cartItems; execute() also shows the progress dialog at once from onPreExecute.
		initData();

		setupView();

		Bundle extras = getIntent().getExtras();

		// Extras describe an address to add; it goes into the static lists and appears when
		// onResume builds the list.
		if (extras != null) {
			addNewAddress(extras);
		}

	}

	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so until the fetch ends only the locally added
		// addresses appear; onPostExecute rebuilds the list when it finishes.
		loadAddressListView();
	}

	private void addNewAddress(Bundle extras) {
		// Maps extras onto the address: "postcode" to entry postcode, "city" to city, "unitNo" to
		// suburb, while store name and status text go on a new Store. A missing key leaves that
		// field unset.
		String entryPc = extras.getString("postcode"), suburb = extras
				.getString("city"), streetAddress = extras
				.getString("streetAddress"), miscInfo = extras
				.getString("unitNo"), storeName = extras.getString("storeName"), statusText = extras
				.getString("statusText");
		Address address = new Address();

		Store store = new Store();

		if (entryPc != null) {
			// The postcode extra must be a plain integer string, or parseInt throws.
			address.setEntryPostcode(Integer.parseInt(entryPc));
		}

		if (suburb != null) {
			address.setCity(suburb);
		}

		if (streetAddress != null) {
			address.setStreetAddress(streetAddress);
		}

		if (miscInfo != null) {
			address.setSuburb(miscInfo);
		}

		if (storeName != null) {
			store.setStoreName(storeName);
		}

		if (statusText != null) {
			store.setStatusText(statusText);
		}

		address.setStore(store);
		addNewAddress(address);
	}

	private void initData() {
		cartItems = DalnorioApp.fetchUncompletedOrdersOfCustomer(PMPreferences
				.getCustomerId());
		new AddressFetchTask().execute(String.valueOf(PMPreferences
				.getCustomerId()));
	}

	private void setupView() {
		addressListLayout = (LinearLayout) findViewById(R.id.addressListLayout);
		newAddressBtn = (Button) findViewById(R.id.newAddressBtn);
		cancelOrderBtn = (Button) findViewById(R.id.cancelOrderBtn);
		confirmOrderBtn = (Button) findViewById(R.id.confirmOrderBtn);
		subtotalTV = (TextView) findViewById(R.id.subtotalTV);
		deliveryChargesTV = (TextView) findViewById(R.id.deliveryChargesTV);
		grandTotalTV = (TextView) findViewById(R.id.grandTotalTV);
		opdTV = (TextView) findViewById(R.id.opdTV);

		newAddressBtn.setOnClickListener(this);
		cancelOrderBtn.setOnClickListener(this);
		confirmOrderBtn.setOnClickListener(this);

		updateTotal(0.0, 0.0);
	}

	@SuppressWarnings("deprecation")
	private void showProgressDialog(String msg) {
		progressDialog = new ProgressDialog(this.getParent());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void loadAddressListView() {
		/*
		 * Add the locally added new address to the current address list.
		 */
		if (newAddressList != null && newAddressList.size() > 0) {
			// Locally added addresses are appended to addressList when it does not hold them yet:
			// on the first resume and again after the fetch replaces the list.
			if (addressList == null)
				addressList = new AddressList();

			if (!addressList.containsAll(newAddressList))
				addressList.addAll(newAddressList);
		}

		if (addressList != null && addressList.size() > 0) {
			if (addressCellArray == null)
				addressCellArray = new ArrayList<RelativeLayout>();

			// Cells are rebuilt from scratch each time, so every radio button starts unchecked
			// again.
			addressCellArray.clear();
			addressListLayout.removeAllViews();

			/* load the available addresses */
			for (int i = 0; i < addressList.size(); i++) {
				Address address = addressList.get(i);
				RelativeLayout cell = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.addresslistcell, null);
				loadAddressCell(cell, address, i);
				// The tag is the index into addressList; onClick reads it back to find the tapped
				// address.
				cell.setTag(i);
				cell.setOnClickListener(this);

				addressListLayout.addView(cell);
				addressCellArray.add(cell);
			}
		}
	}

	private void loadAddressCell(RelativeLayout cell, Address address,
			int position) {
		RadioButton addressRadio = (RadioButton) cell
				.findViewById(R.id.addressCheckbox);
		TextView addressTV = (TextView) cell.findViewById(R.id.addressTV);
		TextView descTV = (TextView) cell.findViewById(R.id.descTV);

		String suburb = address.getSuburb();
		// A suburb that is null or the text "null" prints as blank.
		if (suburb == null || suburb.equalsIgnoreCase("null"))
			suburb = "";

		String addressString = address.getStreetAddress() + " " + suburb + " "
				+ address.getCity() + " " + address.getEntryPostcode();

		addressTV.setText(addressString);

		Store store = address.getStore();
		if (store != null) {
			String descString = "This address will be serviced by "
					+ store.getStoreName() + " and will take "
					+ store.getStatusText() + " minutes";
			descTV.setText(descString);
		} else {
			descTV.setText("");
		}

		addressRadio.setChecked(false);
	}

	private void updateTotal(double surcharge, double minCharge) {
		// The delivery charge is the base charge plus the chosen address's surcharge, and the
		// minimum order is the larger of the address minimum and the app-wide minimum.
		double deliveryCharge = Dalnorio.DELIVERY_CHARGE + surcharge;
		double total = 0f;
		double minimumCharge = (minCharge > Dalnorio.MIN_ORDER_AMOUNT) ? minCharge : Dalnorio.MIN_ORDER_AMOUNT;
		// Off Peak Discounts
		double offpeak = 0f;
		// opdStr as read here: a first character of "1" means off-peak, characters 1 to 7 are
		// shown as the system time, and from index 10 on comes a comma-separated list of product
		// ids that get no discount. With 10 characters or fewer the list is just "0", and each
		// entry goes through Integer.parseInt.
		String[] exclusionListStr = { "0" };

		if (opdStr.length() > 10)
			exclusionListStr = opdStr.substring(10).split(",");

		for (CustomerBasket basket : cartItems) {
			total += (basket.getAmount() * basket.getQuantity());
			boolean exclude = false;
			for (String str : exclusionListStr) {
				if (basket.getProduct().getProductId() == Integer.parseInt(str))
					exclude = true;
			}
			if (!exclude) {
				offpeak += (basket.getAmount() * basket.getQuantity());
			}
		}

		// The discount is 15% of the part of the subtotal that is not excluded.
		offpeak = offpeak * 0.15;

		// Round the discount to 5 cents, then respect the minimum order rule
		int i = (int) ((offpeak + 0.02) * 20);
		// Adding 0.02 before truncating to twentieths: 4.47 gives 4.49 × 20 = 89.8, so 89 / 20 =
		// 4.45, while 4.49 gives 90.2, so 4.50.
		offpeak = i / 20.0;
		// The subtotal is raised to the minimum, and the discount is capped so the discounted
		// subtotal never drops below it. With a minimum of 20, a subtotal of 22 and a discount of
		// 3.30, the discount becomes 2.00; a subtotal that was raised to the minimum gets no
		// discount.
		if (total < minimumCharge)
			total = minimumCharge;

		if ((total - offpeak) < minimumCharge)
			offpeak = total - minimumCharge;
		// The grand total includes the delivery charge, and the discount comes off only in the
		// off-peak branch below.
		double gTotal = total + deliveryCharge;

		// Subtract off peak discount
		if (opdStr.substring(0, 1).equals("1")) {
			/* 1 It is off-peak hour */
			gTotal = gTotal - offpeak;

			// While off-peak this alert shows on every call, once after the fetch and again on
			// each address tap; substring(1, 8) needs opdStr to be at least 8 characters here.
			String opdMsg = "Off Peak discount valid till 5 pm. Our system time now: "
					+ opdStr.substring(1, 8);

			Dialog dlg = new AlertDialog.Builder(this.getParent())
					.setTitle("Off Peak Special")
					.setMessage(opdMsg)
					.setPositiveButton("Ok", null)
					.create();
			dlg.show();
			// opdTV is written only here, so outside off-peak it keeps whatever text it had
			// before.
			opdTV.setText("Off Peak Discount : "
					+ DalnorioApp.getFormattedPrice(offpeak));
		}

		subtotalTV.setText(DalnorioApp.getFormattedPrice(total));
		deliveryChargesTV.setText(DalnorioApp
				.getFormattedPrice(deliveryCharge));
		grandTotalTV.setText(DalnorioApp.getFormattedPrice(gTotal));
	}

	private void onClickListItem(int position) {
		// Unchecks the previous cell before checking the new one, so only one radio is checked.
		if (selectedAddressIndex > -1) {
			RelativeLayout cell = addressCellArray.get(selectedAddressIndex);
			RadioButton addressRadio = (RadioButton) cell
					.findViewById(R.id.addressCheckbox);
			addressRadio.setChecked(false);
		}

		selectedAddressIndex = position;
		RelativeLayout cell = addressCellArray.get(selectedAddressIndex);
		RadioButton addressRadio = (RadioButton) cell
				.findViewById(R.id.addressCheckbox);
		addressRadio.setChecked(true);

		// The tapped address's surcharge and minimum order feed the totals.
		Address address = addressList.get(position);
		double surcharge = address.getSurcharge();
		double minCharge = address.getMinumumOrder();
		updateTotal(surcharge, minCharge);
	}

	private void onClickConfirmOrder() {
		// -1 means no address has been picked yet; the order needs one because getOrder indexes
		// addressList with it.
		if (selectedAddressIndex == -1)
			ViewUtils.showToast(R.string.delivery_msg, getApplicationContext());
		else
			new ConfirmOrderTask().execute();
	}

	private void onFinishConfirmOrder(OrderResponse orderResponse) {
		// Success is signalled by the error field holding the text "false"; any other value, or
		// none, shows the response messages instead.
		if (orderResponse.getError() != null
				&& orderResponse.getError().equalsIgnoreCase("false")) {
			DalnorioApp.updateOrderStatusOfCustomer(PMPreferences
					.getCustomerId());

			// reset the delivery postcode
			PMPreferences.setDeliveryPc(-1);

			Intent intent = new Intent(PMConfirmOrderActivity.this,
					PMOrderAckwActivity.class);
			intent.putExtra("order_ref", orderResponse.getOrderRef());
			// Pushes the acknowledgement screen inside the cart group, carrying the order
			// reference.
			PMMyCartGroup.pushActivity(intent);
		} else {
			ViewUtils.showToast(orderResponse.getMessages(), this);
		}
	}

	// create the order Hash map
	private Map<String, String> getOrder() {
		// Runs on ConfirmOrderTask's background thread and reads addressList and
		// selectedAddressIndex from there.
		Map<String, String> order = new HashMap<String, String>();

		List<OrderCart> cartItemsList = new ArrayList<OrderCart>();

		Gson gson = new Gson();

		for (CustomerBasket basket : cartItems) {
			OrderCart orderCart = new OrderCart();

			List<String> optionList = new ArrayList<String>();
			if (basket.getBasketItemAttributes() != null) {
				for (ProductAttribute attribute : basket
						.getBasketItemAttributes())
					optionList.add(String.valueOf(attribute.getAttributeId()));
				// options is assigned only when the basket item has at least one attribute id.
				if (optionList.size() > 0)
					orderCart.options = optionList;
			}

			orderCart.id = String.valueOf(basket.getProduct().getProductId());
			orderCart.qty = String.valueOf(basket.getQuantity());

			cartItemsList.add(orderCart);
		}

		Address selectedAddress = addressList.get(selectedAddressIndex);

		order.put("cart_items", gson.toJson(cartItemsList));
		order.put("customer_id", String.valueOf(PMPreferences.getCustomerId()));
		// The chosen address is sent as its entry postcode, alongside the delivery postcode from
		// preferences.
		order.put("selected_address",
				String.valueOf(selectedAddress.getEntryPostcode()));
		order.put("deliverypc",
				String.valueOf(PMPreferences.getDeliveryPc()));

		if (PMPreferences.getSpecialRequest().length() > 0)
			order.put("comments", PMPreferences.getSpecialRequest());

		// Locally added addresses are sent as a JSON array of the maps built in addNewAddress.
		if (newPostCodes != null && newPostCodes.size() > 0) {
			order.put("new_addresses", gson.toJson(newPostCodes));
		}

		return order;
	}

	private void cancelOrder() {
		// Deletes every basket row of the customer, then pops the cart group back to its root cart
		// screen.
		DalnorioApp
				.deleteAllOrdersOfCustomer(PMPreferences.getCustomerId());

		Intent i = new Intent(PMConfirmOrderActivity.this,
				PMMyCartActivity.class);

		PMMyCartGroup.popToRootActivity(i);
	}

	private void onClickCancelOrder() {
		// Asks first; only Yes empties the basket.
		Dialog dlg = new AlertDialog.Builder(this.getParent())
				.setMessage("Are you sure you want to remove all items selected?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						cancelOrder();
					}
				}).setNegativeButton("Cancel", null).create();
		dlg.show();
	}

	private void onClickNewAddress() {
		Intent intent = new Intent(PMConfirmOrderActivity.this,
				PMNewAddressActivity.class);
		PMMyCartGroup.pushActivity(intent);
	}

	private void onFinishAddressFetch() {
		loadAddressListView();
	}

	/**
	 * The two steps are independent: an off-peak failure is only logged, leaving opdStr as it was,
	 * and the address fetch still runs. Success means a non-null list, and any exception there
	 * yields false and a toast. Both fields are written on the background thread and read in
	 * onPostExecute on the UI thread.
	 */
	private class AddressFetchTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Loading....");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;

			try {
				opdStr = DalnorioAPI.getOpdTime();
				// A null reply is turned back into a single space so the length and substring
				// checks in updateTotal keep working.
				if (opdStr == null) {
					opdStr = " ";
				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if (params.length > 0) {
					addressList = (AddressList) DalnorioAPI
							.fetchAddressOfCustomer(params[0],
									new AddressListParser());
					success = addressList != null;
				}
			} catch (Exception e) {
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			dismissProgressDialog();
			// The totals again, now with the off-peak string read above
			updateTotal(0.0, 0.0);

			// On success the cells are rebuilt, which also appends the local addresses to the
			// freshly fetched list.
			if (success)
				onFinishAddressFetch();
			else
				ViewUtils.showToast(R.string.checkout_msg,
						PMConfirmOrderActivity.this);
		}
	}

	private class ConfirmOrderTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * The response is kept in a field because doInBackground hands only a Boolean to
		 * onPostExecute.
		 */
		OrderResponse res;

		@Override
		protected void onPreExecute() {
			showProgressDialog("Loading....");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;
			try {
				// Any exception, including one from getOrder, ends as false and the generic
				// checkout toast.
				res = (OrderResponse) DalnorioAPI.confirmOrder(
						new OrderResponseParser(), getOrder());
				success = (res != null);
			} catch (Exception e) {
				Log.i("Error", "");
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				onFinishConfirmOrder(res);
			} else {
				ViewUtils.showToast(R.string.checkout_msg, getApplicationContext());
			}
		}
	}

	/** Empties the new address list */
	public static void clearNewAddress() {
		// Empties both static lists in place; the list objects stay, so later additions reuse
		// them.
		if (newAddressList != null)
			newAddressList.clear();

		if (newPostCodes != null)
			newPostCodes.clear();
	}

	/** Adds an address to the new address list */
	private void addNewAddress(Address address) {
		// Every call appends to both lists with no duplicate check, keeping newPostCodes
		// index-aligned with newAddressList.
		if (newAddressList == null)
			newAddressList = new AddressList();

		newAddressList.add(address);

		if (newPostCodes == null)
			newPostCodes = new ArrayList<Map<String, String>>();

		Map<String, String> newPostCode = new HashMap<String, String>();
		newPostCode.put("entry_postcode",
				String.valueOf(address.getEntryPostcode()));
		newPostCode.put("suburb", address.getSuburb());

		newPostCodes.add(newPostCode);
	}

	/**
	 * Buttons are matched by identity; any other RelativeLayout with an Integer tag is an address
	 * cell, and its tag is its position in addressList.
	 */
	public void onClick(android.view.View v) {
		if (v == newAddressBtn)
			onClickNewAddress();
		else if (v == cancelOrderBtn)
			onClickCancelOrder();
		else if (v == confirmOrderBtn)
			onClickConfirmOrder();
		else if (v instanceof RelativeLayout) {
			Object tagObject = v.getTag();
			if (tagObject != null) {
				Integer position = (Integer) tagObject;
				onClickListItem(position);
			}
		}
	}

}
