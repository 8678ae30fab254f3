/*
 * Checks whether a post code is served for delivery. The field starts with the customer's stored
 * post code. Pressing check with a non-empty entry and a network starts ServiceAvailabilityTask,
 * which shows a spinner, asks the server and stores the entry as the delivery post code. It then
 * shows the answer in a dialog whose OK button broadcasts INTENT_ACTION_SERVICE_AVAILABLE. A
 * failure shows either a network toast or an invalid post code toast.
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
import android.widget.EditText;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.PostCode;
import com.dalnorio.android.services.net.ApiException;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.DeliveryPcParser;
import com.dalnorio.android.services.utils.ViewUtils;

	public class PMServiceAvailabilityActivity extends Activity implements android.view.View.OnClickListener{
	
	Button checkBtn;
	EditText postCodeET;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seviceavailability);
		initViews();
	}
	
	private void initViews(){
		checkBtn = (Button)findViewById(R.id.checkBtn);
		checkBtn.setOnClickListener(this);
		postCodeET = (EditText) findViewById(R.id.postCodeET);
		postCodeET.setText(String.valueOf(PMPreferences.getCustomerPostCode()));
	}
	
	@Override
	public void onClick(android.view.View v) {
		// An empty entry is ignored without any message.
		if(v == checkBtn && postCodeET.getText().toString().length() > 0) {
			if(DalnorioApp.isNetworkAvailable(this)) {
				new ServiceAvailabilityTask().execute(postCodeET.getText().toString());
			}else {
				ViewUtils.showToast(R.string.nw_error, getApplicationContext());
			}	
		}
	}
	
	private void showProgressDialog(){
		// The dialog uses the parent activity, the same way the order status screen does.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
	}
	
	
	private class ServiceAvailabilityTask extends AsyncTask<String, Void, Boolean>{
		
		PostCode postCode;
		// Set when the server could not be reached, which the network error toast reports
		boolean networkError = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;
			try {
				if(params.length > 0){
					postCode = (PostCode) DalnorioAPI.checkDeliveryPc(new DeliveryPcParser(), params[0]);
					if(postCode != null){
						Log.i("Service Availability",postCode.getServiceAvailability());
						// parseInt drops leading zeros, so "0800" is stored as 800. Text such as
						// "AB1" throws NumberFormatException here, which leads to the invalid post
						// code toast.
						PMPreferences.setDeliveryPc(Integer.parseInt(params[0]));
						success = true;
					}
				}
			} catch (Exception e) {
				// Any other exception type leaves networkError false.
				networkError = e instanceof ApiException || e instanceof java.io.IOException;
				Log.i("Error in ServiceAvailabilityTask:doInBackground",String.valueOf(e.getMessage()));
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The spinner is dismissed before either outcome is shown.
			progressDialog.dismiss();
			if(result){
				// OK sends the service available broadcast; Cancel only closes the dialog.
				Dialog dlg = new AlertDialog.Builder(getParent())
				.setTitle("Delivery")
				.setMessage(postCode.getServiceAvailability())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
								sendBroadcast(new Intent(Dalnorio.INTENT_ACTION_SERVICE_AVAILABLE));
							}
						})
				.setNegativeButton("Cancel", null)
				.create();	
				dlg.show();
			}else{
				ViewUtils.showToast(networkError ? R.string.nw_error : R.string.invalid_pc, getApplicationContext());
			}
		}
	}
}
