/*
 * Collects a new customer's details, looks up a street address from the post code, and registers
 * the customer with the server. Losing focus on the post code field, or pressing register, starts
 * a PostCodeTask. That task stores the found address in the shared streetAddress field and sets
 * pc_result. RegisterTask then sends ten values, swapping in that address when pc_result is true.
 * On success the customer is stored as logged in and a logged-in broadcast is sent.
 * onRegistrationSuccess and goBack then route by the selected view kept in DalnorioApp.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.Customer;
import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.model.PostCode;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.PostCodeParser;
import com.dalnorio.android.services.parser.RegisterParser;
import com.dalnorio.android.services.utils.ViewUtils;

import org.json.JSONArray;

public class PMRegisterActivity extends Activity implements android.view.View.OnClickListener,android.view.View.OnFocusChangeListener{
	Button backBtn,registerBtn;
	RadioGroup salutationRG;
	RadioButton selectedRBtn;
	EditText givenNameET,surNameET,emailET,contactNoET,postCodeET,streetAddressET,unitNoET,passwordET,confirmPwdET;
	/**
	 * Written by PostCodeTask on a background thread, then read by its onPostExecute and by
	 * RegisterTask.
	 */
	String streetAddress;
	/**
	 * Set to true only by a successful post code lookup, and back to false as each lookup starts.
	 */
	Boolean pc_result = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
		setupViews();
	}
	
	public void initViews() {
		backBtn = (Button)findViewById(R.id.backBtn);
		registerBtn =(Button) findViewById(R.id.registerBtn);
		salutationRG = (RadioGroup) findViewById(R.id.salutationRadios);
		givenNameET = (EditText)findViewById(R.id.givenNameET);
		surNameET = (EditText)findViewById(R.id.surnameET);
		emailET =(EditText) findViewById(R.id.emailET);
		contactNoET = (EditText)findViewById(R.id.contactNoET);
		postCodeET =(EditText) findViewById(R.id.postCodeET);
		streetAddressET = (EditText)findViewById(R.id.streetAddressET);
		unitNoET =(EditText) findViewById(R.id.unitNoET);
		passwordET = (EditText)findViewById(R.id.passwordET);
		confirmPwdET = (EditText)findViewById(R.id.confirmPwdET);
		
	}
	
	private void setupViews(){
		backBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		postCodeET.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onClick(android.view.View v) {
		// Both checks run separately, but a view equals at most one button, so at most one handler
		// fires.
		if(v==backBtn){
			onClickBack();
		} 
		if(v== registerBtn) {
			onClickRegister();
		}
	}
	
	private void onClickBack() {
		goBack();
	}
	
	/**
	 * The broadcast reaches PMOrderStatusActivity's logged-in receiver first; below, the first
	 * matching selected view decides the route.
	 */
	private void onRegistrationSuccess() {
		sendBroadcast(new Intent(Dalnorio.INTENT_ACTION_LOGGED_IN));
		// A basket held by PMLoginActivity gets the new customer id and is turned into an order,
		// and then the cart tab is selected.
		if(DalnorioApp.getSelectedView() == Dalnorio.PASTA_OPTION_VIEW && PMLoginActivity.getBasket() != null) {
			CustomerBasket basket = PMLoginActivity.getBasket();
			basket.setCustomerId(PMPreferences.getCustomerId());
			DalnorioApp.addOrderUsingBasket(basket);
			PMTabActivity.setSelectedTab(PMTabActivity.TAB_CART);
		}else if(DalnorioApp.getSelectedView() == Dalnorio.MY_CART_VIEW){
			Intent i = new Intent(PMRegisterActivity.this, PMMyCartActivity.class);
			PMMyCartGroup.popToRootActivity(i);
		}else if(DalnorioApp.getSelectedView() == Dalnorio.ORDER_STATUS_VIEW){
			Intent i = new Intent(PMRegisterActivity.this, PMOrderStatusActivity.class);
			PMOrderStatusGroup.popToRootActivity(i);
		}else {
			goBack();
		}
	}
	
	/**
	 * Goes one step back in the activity group of the selected view; any other view does nothing.
	 */
	private void goBack() {
		switch (DalnorioApp.getSelectedView()) {
		case Dalnorio.PASTA_OPTION_VIEW:
			PMMenuGroup.group.back();
			break;
		case Dalnorio.HOW_TO_USE_VIEW:
			PMHelpGroup.group.back();
			break;
		case Dalnorio.ORDER_STATUS_VIEW:
			PMOrderStatusGroup.group.back();
			break;
		case Dalnorio.MY_CART_VIEW:
			PMMyCartGroup.group.back();
			break;
		default:
			break;
		}
	}
	
	private void onClickRegister() {
		int selectedRBId = salutationRG.getCheckedRadioButtonId();
		// With no radio button checked the id is -1, findViewById returns null and the salutation
		// becomes an empty string.
		selectedRBtn = (RadioButton)findViewById(selectedRBId);
		String salutation = selectedRBtn == null ? "" : selectedRBtn.getText().toString();
		String givenName = givenNameET.getText().toString();
		String surName = surNameET.getText().toString();
		String email = emailET.getText().toString();
		String contactNo =contactNoET.getText().toString();
		String postCode = postCodeET.getText().toString();
		
		// AsyncTasks run one at a time, so RegisterTask starts only once this lookup has finished.
		new PostCodeTask().execute(postCodeET.getText().toString());
		
		String unitNo = unitNoET.getText().toString();
		String password = passwordET.getText().toString();
		String confirmPwd = confirmPwdET.getText().toString();
		// Without a network only a toast is shown and nothing is registered, though the post code
		// lookup above has already started.
		if(DalnorioApp.isNetworkAvailable(this)) {
			// Ten positional values; the street address at index 6 is the one typed in the field,
			// unless RegisterTask finds that the lookup of this post code succeeded.
			new RegisterTask().execute(new String[]{salutation,givenName,surName,email,contactNo,postCode,streetAddressET.getText().toString(),unitNo,password,confirmPwd});
			

		} else {
			ViewUtils.showToast(R.string.nw_error, getApplicationContext());
		}
	}
	
	@Override
	public void onFocusChange(android.view.View v, boolean hasFocus) {
		if(v == postCodeET){
			if(!hasFocus){
				// An entry of exactly "0" shows the address error toast and skips the lookup. Any
				// other text, including an empty field, is looked up when focus leaves.
				if(postCodeET.getText().toString().equals("0")) {
					ViewUtils.showToast(R.string.address_error_msg, getApplicationContext());
				}else {
					new PostCodeTask().execute(postCodeET.getText().toString());
				}
			}
		}
		
	}
	
	private class PostCodeTask extends AsyncTask<String, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			pc_result = false;
			try {
				// Exactly one post code is expected; any other count leaves pc_result false.
				if( params.length == 1){
					String postCodeEntry = params[0];
					PostCode address = (PostCode)DalnorioAPI.addressFromPostalCode(postCodeEntry, new PostCodeParser());
					if(address != null){
						Log.i("Address",address.getHouseNo()+" "+address.getRoad());
						// House number and road are joined by a space, so "12" and "High St" give
						// "12 High St".
						streetAddress = address.getHouseNo() + " "+ address.getRoad();
						pc_result = true;
					}
				}
			} catch (Exception e) {
				Log.i("Error in PostCodeTask:doInBackground",String.valueOf(e.getMessage()));
			}
			return pc_result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the field is filled and focus moves to the unit number. On failure the
			// field is cleared and the address error toast is shown.
			if(result){
				streetAddressET.setText(streetAddress);
				unitNoET.requestFocus();
			}else	{
				streetAddressET.setText("");
				ViewUtils.showToast(R.string.address_error_msg, getApplicationContext());
			}
		}
	}
	
	private class RegisterTask extends AsyncTask<String, Void, Boolean>{
		/**
		 * Both fields are set on the background thread and read in onPostExecute to fill the
		 * failure dialog.
		 */
		boolean isError = false;
		String alertMsg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;
			try {
				// With fewer than two values no request is made and the task reports failure.
				if(params.length > 1){
					// Send the looked-up street address once the lookup started with this task has
					// succeeded
					if(pc_result) {
						params[6] = streetAddress;
					}
					Customer customer = (Customer)DalnorioAPI.registerNewUser(new RegisterParser(), params);
					if(customer != null){
						isError = customer.isError();
						JSONArray errors = customer.getErrors();
						if(isError) {
							// Server messages are joined with no separator, so errors "A" and "B"
							// become "AB".
							for(int i = 0; i < errors.length(); i++){
								alertMsg = alertMsg.concat(errors.getString(i));
							}
						}else{
							// The customer and the logged-in status are stored before success is
							// reported, so onRegistrationSuccess's broadcast finds the user logged
							// in.
							PMPreferences.setCustomer(customer);
							PMPreferences.setUserStatus(Dalnorio.STATUS_LOGGED_IN);
							success = true;
						}
					}
				}
			} catch (Exception e) {
				Log.i( "Error in PMRegisterActivity - RegisterTask:doInBackground",String.valueOf(e.getMessage()));
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			if(success){
				onRegistrationSuccess();
				// Both dialogs are shown on getParent().getParent(), the activity two levels above
				// this one.
				ViewUtils.showOkDialog(
					R.string.registration_title,
					R.string.registration_success,
					getParent().getParent());
			}else {
				// When the failure came from an exception, a null customer or missing parameters,
				// alertMsg is still empty and the dialog shows no message.
				ViewUtils.showOkDialog(
						R.string.registration_title,
						alertMsg,
						getParent().getParent());
			}
		}
	}		
}
