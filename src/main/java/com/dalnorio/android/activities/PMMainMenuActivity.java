/*
 * Main menu screen of the menu tab. Each category button pushes the item-selection screen into
 * PMMenuGroup, with a categoryId extra. On every resume it records this screen as the selected
 * view, which the login screen reads for its routing. It also refreshes the logout button and the
 * user name from the stored status. Logout runs only after a confirmation dialog. It resets the
 * stored status and order details, clears the new address, broadcasts the change and refreshes the
 * buttons straight away.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;

public class PMMainMenuActivity extends Activity implements OnClickListener {

	Button button1,pastaBtn,pizzaBtn,appetizerBtn,comboButton,beverageBtn,dessertBtn,promotionBtn,logoutBtn;
	View locate;
	TextView userNameTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mainmenu);
		initViews();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume, not only on create, so coming back from a pushed screen makes the
		// main menu the selected view again. Login routing and group pushes depend on this value.
		DalnorioApp.setSelectedView(Dalnorio.MAIN_MENU_VIEW);
		updateLogoutBtn();
	}

	private void initViews() {
		button1=(Button)findViewById(R.id.button1);
		pastaBtn=(Button)findViewById(R.id.pastaBtn);
		pizzaBtn=(Button)findViewById(R.id.pizzaBtn);
		appetizerBtn=(Button)findViewById(R.id.appetizerBtn);
		comboButton=(Button)findViewById(R.id.comboBtn);
		beverageBtn=(Button)findViewById(R.id.beverageBtn);
		dessertBtn=(Button)findViewById(R.id.dessertBtn);
		promotionBtn=(Button)findViewById(R.id.promotionBtn);
		logoutBtn=(Button)findViewById(R.id.logoutBtn);
		userNameTV=(TextView)findViewById(R.id.userNameTV);
	}

	private void setupViews() {
		button1.setOnClickListener(this);
		pastaBtn.setOnClickListener(this);
		pizzaBtn.setOnClickListener(this);
		appetizerBtn.setOnClickListener(this);
		comboButton.setOnClickListener(this);
		beverageBtn.setOnClickListener(this);
		dessertBtn.setOnClickListener(this);
		promotionBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
	}

	private void updateLogoutBtn() {
		// Any status other than logged in hides both, including the new-user status.
		if(PMPreferences.getUserStatus()!=Dalnorio.STATUS_LOGGED_IN){
			// INVISIBLE, not GONE, so the hidden views keep their layout space.
			logoutBtn.setVisibility(Button.INVISIBLE);
			userNameTV.setVisibility(View.INVISIBLE);
		}else{
			logoutBtn.setVisibility(Button.VISIBLE);
			userNameTV.setVisibility(View.VISIBLE);
			userNameTV.setText(PMPreferences.getCustomerName());
		}
	}

	private void logout(){
		PMPreferences.setUserStatus(Dalnorio.STATUS_LOGGED_OUT);
		// Clears the stored delivery value and special request along with the status, so a new
		// login starts without the old order details.
		PMPreferences.setDeliveryPc(-1);
		PMPreferences.setSpecialRequest("");
		PMConfirmOrderActivity.clearNewAddress();
		sendBroadcast(new Intent(Dalnorio.INTENT_ACTION_LOGGED_OUT));
		// Refreshes at once, because closing the dialog does not pause the activity, so onResume
		// does not run again.
		updateLogoutBtn();
	}

	private void onClickLogout() {
		// Uses the parent activity as the context, because this screen is embedded in a group.
		Dialog dlg = new AlertDialog.Builder(getParent())
		.setMessage(R.string.logout_msg)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				logout();
			}
		})
		.setNegativeButton("No", null)
		.create();

		dlg.show();
	}

	public void onClick(View v) {
		if (v == button1) {
			onClickMap();
		}
		if(v==pastaBtn){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			// Every category button sends the same screen and differs only in this extra.
			// comboButton sends PROMOTIONS_CATEGORY, and promotionBtn sends SPECIAL_CATEGORY.
			intent.putExtra("categoryId",Dalnorio.PASTA_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}
		if(v==pizzaBtn){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			intent.putExtra("categoryId",Dalnorio.PIZZA_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}

		if(v==appetizerBtn){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			intent.putExtra("categoryId",Dalnorio.APETIZERS_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}

		if(v==comboButton){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			intent.putExtra("categoryId",Dalnorio.PROMOTIONS_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}

		if(v==beverageBtn){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			intent.putExtra("categoryId",Dalnorio.BEVERAGES_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}

		if(v==dessertBtn){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			intent.putExtra("categoryId",Dalnorio.DESSERTS_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}	

		if(v==promotionBtn){
			Intent intent = new Intent(this, PMItemSelectActivity.class);
			intent.putExtra("categoryId",Dalnorio.SPECIAL_CATEGORY);
			PMMenuGroup.pushActivity(intent);
		}	
		if (v == logoutBtn) {
			onClickLogout();
		}

	}

	private void onClickMap() {
	}
}
