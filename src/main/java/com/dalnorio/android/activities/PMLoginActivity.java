/*
 * Login screen shown inside one of several tab activity groups; which group is picked by the app's
 * stored selected view. Login and forgot-password requests each run in an AsyncTask behind a
 * spinner dialog. A successful login stores the customer and the logged-in status, sends a
 * broadcast and then routes away. With a pending basket on the pasta option view it places the
 * order and switches to the cart tab. On the cart or order status view it restarts that group at
 * its root. Otherwise it pops the group back. onResume repeats this routing whenever the stored
 * status is already logged in.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.Customer;
import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.CustomerParser;
import com.dalnorio.android.services.utils.ViewUtils;

public class PMLoginActivity extends Activity implements OnClickListener  {
	Button loginBtn;
	Button signupBtn;
	Button cancelBtn;
	Button forgotPwdBtn;
	EditText emailET,passwordET;
	ProgressDialog progressDialog;
	View loginView;
	/**
	 * Static, so it outlives this activity. Other screens set it through setBasket before the
	 * login, and onLoginSuccess turns it into an order and then nulls it.
	 */
	private static CustomerBasket basket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginView = View.inflate(this, R.layout.login, null);
		setContentView(loginView);
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PMPreferences.getUserStatus() == Dalnorio.STATUS_LOGGED_IN) {
			// A user who is already logged in never stays on this screen after it resumes.
			onLoginSuccess();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void setBasket(CustomerBasket basket) {
		PMLoginActivity.basket = basket;
	}

	public static CustomerBasket getBasket() {
		return basket;
	}
	
	private void setupViews() {
		loginBtn = (Button) loginView.findViewById(R.id.loginBtn);
		signupBtn = (Button) loginView.findViewById(R.id.signupBtn);
		cancelBtn = (Button) loginView.findViewById(R.id.cancelBtn);
		forgotPwdBtn = (Button) loginView.findViewById(R.id.forgotPwdBtn);
		emailET = (EditText) loginView.findViewById(R.id.emailET);
		passwordET=(EditText)loginView.findViewById(R.id.passwordET);
		loginBtn.setOnClickListener(this);
		signupBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		forgotPwdBtn.setOnClickListener(this);
	}

	private void showProgressDialog() {
		// Uses the parent activity as the dialog's context, because this activity runs embedded in
		// a group.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Please wait. Logging in...");
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		// Guards against a dismiss before any dialog has been created.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void onClickLogin() {
		String email = emailET.getText().toString();
		String password = passwordET.getText().toString();
		// Only empty fields are rejected; a field holding only spaces passes through to the
		// server.
		if(email.length()==0 || password.length()==0){
			ViewUtils.showToast(R.string.login_fields_invalid, getApplicationContext());
		}else if (DalnorioApp.isNetworkAvailable(this))
			new LoginTask().execute(email,password);
		else
			ViewUtils.showToast(R.string.nw_error, getApplicationContext());		
	}


	private class LoginTask extends AsyncTask<String, Void, Boolean> {
		@Override
		public void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;
			try {
				// Email and password must be the first two params; with fewer, nothing is sent and
				// success stays false.
				if(params.length>1){
					String email = params[0];
					String password=params[1];
					Customer customer = (Customer) DalnorioAPI.login(email,password,new CustomerParser());
					// A null customer or an id of 0 counts as a failed login, and nothing is
					// stored in preferences.
					if (customer != null && customer.getId()!=0){
						PMPreferences.setCustomer(customer);
						PMPreferences.setUserStatus(Dalnorio.STATUS_LOGGED_IN);
						success = true;
					}
				}
			}catch(Exception e){
				// Any exception becomes a failed login. String.valueOf turns a null message into
				// "null" for the log.
				Log.i("Exception in PMLoginActivity- LoginTask",String.valueOf(e.getMessage()));
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgressDialog();
			if (success) {
				// The broadcast goes out before onLoginSuccess changes the screen.
				sendBroadcast(new Intent(Dalnorio.INTENT_ACTION_LOGGED_IN));
				onLoginSuccess();
			} else {
				ViewUtils.showToast(R.string.invalid_login, getApplicationContext());
			}
		}
	}

	private void onLoginSuccess() {
		if (DalnorioApp.getSelectedView() == Dalnorio.PASTA_OPTION_VIEW && basket != null) {
			// Pops the login screen off the menu group first. The basket then gets the stored
			// customer id, since it was filled before the user had logged in.
			PMMenuGroup.group.back();
			basket.setCustomerId(PMPreferences.getCustomerId());
			DalnorioApp.addOrderUsingBasket(basket);
			PMTabActivity.setSelectedTab(PMTabActivity.TAB_CART);
			// Cleared so that a later login or resume cannot place the same order twice.
			basket = null;
		} else if (DalnorioApp.getSelectedView() == Dalnorio.MY_CART_VIEW) {
			// For cart and order status, the group restarts at its root activity with a fresh
			// intent instead of being popped.
			Intent i=new Intent(this, PMMyCartActivity.class);
			PMMyCartGroup.popToRootActivity(i);
		} else if (DalnorioApp.getSelectedView() == Dalnorio.ORDER_STATUS_VIEW) {
			Intent i=new Intent(this, PMOrderStatusActivity.class);
			PMOrderStatusGroup.popToRootActivity(i);
		}else
			goBack();
	}

	private void goBack() {
		// Other selected views have no case, so cancel does nothing there.
		switch(DalnorioApp.getSelectedView()) {
		case Dalnorio.PASTA_OPTION_VIEW:
			PMMenuGroup.group.back();
			break;
		case Dalnorio.ORDER_STATUS_VIEW:
			// Cancelling without logging in only shows a toast and leaves the login screen in
			// place for these two views.
			if(PMPreferences.getUserStatus()!=Dalnorio.STATUS_LOGGED_IN)
				ViewUtils.showToast("Please login to view order status.", this);
			else
				PMOrderStatusGroup.group.back();
			break;
		case Dalnorio.MY_CART_VIEW:
			if(PMPreferences.getUserStatus()!=Dalnorio.STATUS_LOGGED_IN)
				ViewUtils.showToast("Please login to view cart.", this);
			else
			PMMyCartGroup.group.back();
			break;
		case Dalnorio.HOW_TO_USE_VIEW:
			PMHelpGroup.group.back();
			break;
		}
	}

	private void onClickSignup() {
		Intent intent = new Intent(this, PMRegisterActivity.class);
		pushActivity(intent);
	}

	private void pushActivity(Intent intent) {
		// Pushes onto the group that owns the current view. For any view value not listed, the
		// intent is dropped.
		switch(DalnorioApp.getSelectedView()) {
		case Dalnorio.PASTA_OPTION_VIEW:
			PMMenuGroup.pushActivity(intent);
			break;
		case Dalnorio.ORDER_STATUS_VIEW:
			PMOrderStatusGroup.pushActivity(intent);
			break;
		case Dalnorio.MY_CART_VIEW:
			PMMyCartGroup.pushActivity(intent);
			break;
		case Dalnorio.HOW_TO_USE_VIEW:
			PMHelpGroup.pushActivity(intent);
			break;
		}
	}

	private void onClickForgotPwd() {
		// Sends the email field as typed; onClick has already rejected an empty one.
		if (DalnorioApp.isNetworkAvailable(this))
			new ForgotPwdTask().execute(emailET.getText().toString());
		else
			ViewUtils.showToast(R.string.nw_error, getApplicationContext());
	}

	private class ForgotPwdTask extends AsyncTask<String, Void, Boolean> {
		@Override
		public void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;
			try {
				// Needs exactly one param; any other count leaves success false.
				if(params.length==1){
					String emailStr = params[0];
					String result = DalnorioAPI.forgotPassword(emailStr);
					// Only the exact text "true" counts as success. A null result throws here, and
					// the catch turns that into failure.
					if (result.equals("true")) {
						success = true;
					}

				}

			}
			catch(Exception e){
				Log.i("Exception in PMLoginActivity- ForgotPwdTask",String.valueOf(e.getMessage()));

			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			if (result)
				ViewUtils.showOkDialog(R.string.forgot_title, R.string.forgot_success, getParent());
			else
				ViewUtils.showToast(R.string.forgot_failure, getApplicationContext());
		}
	}


	@Override
	public void onClick(View v) {
		if (v == loginBtn) {
			onClickLogin();
		}
		if (v == signupBtn)
			onClickSignup();
		if (v == cancelBtn)
			goBack();
		if (v == forgotPwdBtn) {
			// The reset needs an email, so the confirmation dialog is skipped when the field is
			// empty.
			if(emailET.getText().toString().length()==0)
				ViewUtils.showToast(R.string.email_empty, getApplicationContext());
			else{
				Dialog dlg = new AlertDialog.Builder(getParent())
				.setTitle(R.string.forgot_title)
				.setMessage(R.string.forgot_msg)
				.setPositiveButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						onClickForgotPwd();
					}
				})
				.create();
				dlg.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
