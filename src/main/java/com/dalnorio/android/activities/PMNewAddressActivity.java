/*
 * Collects a new delivery address: the user's postcode is looked up in the background through
 * DalnorioAPI, either when the postcode field loses focus or when Submit is pressed. A successful
 * lookup fills the read-only street field and records the postcode as valid. The didSubmit flag
 * links a Submit press to a lookup still in flight, so the screen navigates once the check
 * succeeds. Submit steps back two screens in PMMyCartGroup and pushes order confirmation with the
 * address and store details as extras.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;

import com.dalnorio.android.R;
import com.dalnorio.android.model.PostCode;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.PostCodeParser;
import com.dalnorio.android.services.utils.ViewUtils;

public class PMNewAddressActivity extends Activity implements OnClickListener, OnFocusChangeListener {

    EditText postCodeET, unitNoET, streetAddressET;
    Button submitBtn, cancelBtn;
    String streetAddress;
    PostCode postCode;
    String validPostCode;
    /**
     * Together with validPostCode, records the last postcode that looked up successfully.
     */
    boolean isValidPostCode = false;
    /**
     * Set when Submit is pressed, so a successful lookup finishing later goes on to submit.
     */
    boolean didSubmit = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newaddress);
        
        initViews();
        setUpViews();
    }
    
    private void initViews () {
        submitBtn = (Button) findViewById(R.id.submitBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        
        postCodeET = (EditText)findViewById(R.id.postCodeET);
        unitNoET = (EditText)findViewById(R.id.unitNoET);
        streetAddressET = (EditText)findViewById(R.id.streetAddressET);
        // Not focusable because its text comes only from the postcode lookup.
        streetAddressET.setFocusable(false);
    }
    
    private void setUpViews() {
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        postCodeET.setOnFocusChangeListener(this);
    }
    
    private void submit() {
        // Leave this screen and the previous one, then reopen order confirmation with the new address
        PMMyCartGroup.group.back();
        PMMyCartGroup.group.back();
        Intent intent = new Intent(this,PMConfirmOrderActivity.class);
        intent.putExtra("postcode", validPostCode);
        intent.putExtra("city", "Singapore");
        intent.putExtra("streetAddress", streetAddress);
        intent.putExtra("unitNo", unitNoET.getText().toString());
        // postCode is non-null here because submit runs only after a successful lookup has set it.
        intent.putExtra("storeName", postCode.getStore().getStoreName());
        intent.putExtra("statusText", postCode.getStore().getStatusText());
        PMMyCartGroup.pushActivity(intent);
    }
    
    private void onClickSubmit() {
        didSubmit = true;
        // An earlier result is reused only while the field still holds the same postcode, ignoring
        // case; validating 123456 and then editing it to 654321 forces a new lookup.
        if (isValidPostCode && validPostCode != null && validPostCode.equalsIgnoreCase(postCodeET.getText().toString()))
            submit();
        else
            checkPostCode();
    }
    
    private void onClickCancel() {
        PMMyCartGroup.group.back();
    }
    
    private void onFinishPostcodeCheck(boolean result) {
        if (result) {
            streetAddressET.setText(streetAddress);
            if (didSubmit)
                submit();
        } else {
            // Clearing the pending submit stops a later successful lookup, for example one started
            // by a focus change, from navigating unasked.
            didSubmit = false;
            streetAddressET.setText("");
            ViewUtils.showToast(R.string.address_error_msg, getApplicationContext());
        }
    }
    
    private void checkPostCode() {
        // Only the length is checked locally; any six characters go to the network lookup.
        if (postCodeET.getText().toString().length() != 6) {
            didSubmit = false;
            ViewUtils.showToast(R.string.address_error_msg, getApplicationContext());
        } else {
            new PostCodeTask().execute(postCodeET.getText().toString());
        }
    }
    
    
    private class PostCodeTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Stays false when the parameter count is not 1, when the lookup returns null, or when it
         * throws.
         */
        Boolean success = false;

        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                
                if (params.length == 1) {
                    String postCodeEntry = params[0];
                    postCode = (PostCode) DalnorioAPI.addressFromPostalCode(postCodeEntry, new PostCodeParser());
                    if (postCode != null) {
                        // Street text is house number and road joined by a space, e.g. 12 and Main
                        // Road give "12 Main Road".
                        streetAddress = postCode.getHouseNo() + " " + postCode.getRoad();
                        validPostCode = params[0];
                        isValidPostCode = true;
                        success = true;
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged, and the task reports failure.
                Log.i("Error in PostCodeTask:doInBackground", String.valueOf(e.getMessage()));
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the result can update views and navigate.
            onFinishPostcodeCheck(result);
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == postCodeET) {
            // Leaving the postcode field starts a check without submitting.
            if (!hasFocus) checkPostCode();
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == submitBtn)
            onClickSubmit();
        if (v == cancelBtn)
            onClickCancel();
    }
}
