/*
 * Shows the logged-in customer's orders as rows built in code, or sends the user to the login
 * screen. Each resume and each logged-in broadcast runs checkCredentialsAndLoadOrders. That method
 * either passes a login intent to PMOrderStatusGroup.popToRootActivity, or switches to the order
 * list layout and starts an OrderTask for the stored customer id. OrderTask shows a spinner and
 * fetches the parsed list into the shared orderList field on a background thread. Back on the UI
 * thread it dismisses the spinner and hands the outcome to onFinishOrderStatusFetch, which fills
 * orderListLL or switches to the no-order layout.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.Order;
import com.dalnorio.android.model.OrderList;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.OrderListParser;

public class PMOrderStatusActivity extends Activity{
	
	/**
	 * Replaced by each showProgressDialog call, so only the most recent dialog is dismissed.
	 */
	ProgressDialog progressDialog;
	LinearLayout orderListLL;
	/**
	 * Written by OrderTask on its background thread and read by onFinishOrderStatusFetch on the UI
	 * thread once onPostExecute runs.
	 */
	OrderList orderList;
	/**
	 * Both layouts are inflated once in onCreate and swapped in with setContentView, so the same
	 * view objects are reused across fetches.
	 */
	android.view.View orderListView;
	android.view.View noorderView;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; it does nothing when a broadcast
	 * arrives.
	 */
	private BroadcastReceiver mLoggedOutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	};
	/**
	 * On a login broadcast, reloads the orders and passes an intent for this activity to the
	 * group's popToRootActivity.
	 */
	private BroadcastReceiver mLoggedInReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkCredentialsAndLoadOrders();
			Intent i = new Intent(PMOrderStatusActivity.this, PMOrderStatusActivity.class);
			PMOrderStatusGroup.popToRootActivity(i);
		}
	};
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		orderListView = android.view.View.inflate(this, R.layout.orderstatus, null);
		noorderView = android.view.View.inflate(this, R.layout.noorder, null);
		// Each registration here is matched by an unregisterReceiver in onDestroy; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(mLoggedOutReceiver, new IntentFilter(Dalnorio.INTENT_ACTION_LOGGED_OUT));
		registerReceiver(mLoggedInReceiver, new IntentFilter(Dalnorio.INTENT_ACTION_LOGGED_IN));
	};
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this tab fetches the orders again.
		checkCredentialsAndLoadOrders();
		// PMRegisterActivity reads this selected view to decide where to go after a registration.
		DalnorioApp.setSelectedView(Dalnorio.ORDER_STATUS_VIEW);
	};
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoggedOutReceiver);
		unregisterReceiver(mLoggedInReceiver);
	};
	
	private void showProgressDialog(){
		// The dialog uses the parent activity, the group that hosts this activity's decor view.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
	}
	
	private void dismissProgressDialog() {
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	private void checkCredentialsAndLoadOrders() {
		// Any status other than STATUS_LOGGED_IN sends the user to the login screen, and no fetch
		// starts.
		if(PMPreferences.getUserStatus()!=Dalnorio.STATUS_LOGGED_IN) {
			Intent intent = new Intent(PMOrderStatusActivity.this, PMLoginActivity.class);		
			PMOrderStatusGroup.popToRootActivity(intent);
		}else {
			setContentView(orderListView);
			orderListLL = (LinearLayout) orderListView.findViewById(R.id.orderLL);
			// The customer id goes as a string, the only parameter OrderTask reads.
			new OrderTask().execute(String.valueOf(PMPreferences.getCustomerId()));
		}
	}
	
	private void onFinishOrderStatusFetch(boolean success) {
		if(success) {
			// Rows get ids 3, 4, 5 and so on. Child ids 1 and 2 are reused in every row, which
			// works because RelativeLayout rules resolve only among a row's own children.
			int  rowId = 3;
			// A fetch runs on every resume and login, so the rows of the last one go first.
			orderListLL.removeAllViews();
			for (Order order : orderList) {
				RelativeLayout orderRL = new RelativeLayout(this);
				orderRL.setId(rowId++);
				orderRL.setPadding(10, 10, 10, 10);
				
				// Id 1 lets the order number sit to the label's right and the address sit below
				// it.
				TextView orderNoLblTV = new TextView(this);
				orderNoLblTV.setText("Order Ref : #");
				orderNoLblTV.setTextColor(Color.WHITE);
				orderNoLblTV.setTextSize(14);
				orderNoLblTV.setTypeface(Typeface.DEFAULT_BOLD);
				orderNoLblTV.setGravity(Gravity.LEFT);
				orderNoLblTV.setId(1);
				orderRL.addView(orderNoLblTV);
				
				TextView orderNoTV = new TextView(this);
				orderNoTV.setText(String.valueOf(order.getDeliveryOrderNo()));
				orderNoTV.setTextColor(Color.WHITE);
				orderNoTV.setTextSize(14);
				orderNoTV.setTypeface(Typeface.DEFAULT_BOLD);
				LayoutParams orderNoTVParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				orderNoTVParams.addRule(RelativeLayout.RIGHT_OF, orderNoLblTV.getId());
				orderRL.addView(orderNoTV, orderNoTVParams);
				
				TextView statusTV = new TextView(this);
				statusTV.setText(order.getStatus());
				statusTV.setTextColor(Color.WHITE);
				statusTV.setTextSize(14);
				// Id 2 lets the grand total be placed under the status on the right.
				statusTV.setId(2);
				LayoutParams statusTVParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				statusTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				orderRL.addView(statusTV, statusTVParams);
				
				TextView nameAndAddressTV = new TextView(this);
				nameAndAddressTV.setText(order.getDeliveryName() + ", " + order.getStreetAddress() + ", " + order.getCity() + "- " + order.getPostcode());
				nameAndAddressTV.setTextColor(Color.WHITE);
				nameAndAddressTV.setTextSize(14);
				// A fixed width of 250 pixels wraps long addresses, keeping them clear of the
				// right-aligned total.
				LayoutParams nameAndAddressTVParams = new LayoutParams(250, LayoutParams.WRAP_CONTENT);
				nameAndAddressTVParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        		nameAndAddressTVParams.addRule(RelativeLayout.BELOW, orderNoLblTV.getId());
				orderRL.addView(nameAndAddressTV, nameAndAddressTVParams);
				
				TextView grandTotalTV = new TextView(this);
				grandTotalTV.setText(DalnorioApp.getFormattedPrice(order.getGrandTotal()));
				grandTotalTV.setTextColor(Color.WHITE);
				grandTotalTV.setTextSize(14);
				LayoutParams grandTotalTVParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				grandTotalTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        		grandTotalTVParams.addRule(RelativeLayout.BELOW, statusTV.getId());
				orderRL.addView(grandTotalTV, grandTotalTVParams);
				
				orderListLL.addView(orderRL);
			}
		}else{
			// A false result, a null list or a caught exception all end here and replace the list
			// with the no-order layout.
			setContentView(noorderView);
		}
	}
	
	/**
	 * Its result reaches the UI only through the orderList field and the Boolean passed to
	 * onPostExecute.
	 */
	private class OrderTask extends AsyncTask<String, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false when no parameter is given, when the API returns null, or when any
			// exception is thrown.
			Boolean success = false;
			try {
				if( params.length > 0){
					orderList = (OrderList)DalnorioAPI.getOrderStatus(new OrderListParser(), params[0]);
					if(orderList != null){
						success = true;
					}
				}
			} catch (Exception e) {
				// Exceptions are only logged; String.valueOf guards against a null message.
				Log.i("Error in OrderTask:doInBackground",String.valueOf(e.getMessage()));
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The spinner is dismissed before the layout changes, so it does not cover the result.
			dismissProgressDialog();
			onFinishOrderStatusFetch(result);
		}
	}
}
