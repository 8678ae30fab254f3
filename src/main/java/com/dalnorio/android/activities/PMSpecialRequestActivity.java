/*
 * Edits the special request text kept in PMPreferences. The field is filled from the stored value
 * when the screen is created. Submit saves the current text and returns the cart group to
 * PMMyCartActivity through popToRootActivity.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dalnorio.android.R;
import com.dalnorio.android.app.PMPreferences;

public class PMSpecialRequestActivity extends Activity implements android.view.View.OnClickListener{
	
	Button submitBtn;
	EditText specialRequestTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialrequest);
		setupViews();
	}
	
	private void setupViews(){
		submitBtn = (Button)findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		specialRequestTV = (EditText)findViewById(R.id.specialRequestTV);
		specialRequestTV.setText(PMPreferences.getSpecialRequest());
	}
	
	

	@Override
	public void onClick(android.view.View v) {
		if(v == submitBtn){
			// The text is saved before navigating away, so it survives leaving this screen.
			PMPreferences.setSpecialRequest(specialRequestTV.getText().toString());
			Intent i = new Intent(PMSpecialRequestActivity.this, PMMyCartActivity.class);
			PMMyCartGroup.popToRootActivity(i);
		}
	}
}
