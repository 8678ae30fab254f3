/*
 * Shows the help screen. One of three sections is visible depending on the view the app last
 * recorded as selected, and the terms page replaces the whole content until its accept button
 * restores the help view. The service-availability link opens that screen when the user is logged
 * in; otherwise it opens login and sets isAskingServiceAvail so the logged-in broadcast can resume
 * the request. Both broadcast receivers are registered in onCreate and unregistered in onDestroy,
 * and each pops the help group to its root before pushing the next screen.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;

public class PMHelpActivity extends Activity implements
		android.view.View.OnClickListener {
	android.view.View choicesView, helpView, termsView, howToUseView, selectYourItemView;
	TextView serviceAvailTV, termsTV, visitPageTV;
	Button acceptTermsBtn;

	/**
	 * True only between pushing login for the availability check and the next logged-in broadcast;
	 * it is cleared there so later logins do not reopen the availability screen.
	 */
	boolean isAskingServiceAvail;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAskingServiceAvail = false;
		helpView = android.view.View.inflate(this, R.layout.help, null);
		// Inflated once and kept, so switching between help and terms reuses the same view trees.
		termsView = android.view.View
				.inflate(this, R.layout.termsandconditions, null);

		setContentView(helpView);
		setupViews();

		// Register BroadcastReceiver to handle events broadcasted from app.
		registerReceiver(mServiceAvailReceiver, new IntentFilter(
				Dalnorio.INTENT_ACTION_SERVICE_AVAILABLE));
		registerReceiver(mLoggedInReceiver, new IntentFilter(
				Dalnorio.INTENT_ACTION_LOGGED_IN));
	}

	protected void onResume() {
		super.onResume();
		// Picks the section from the view the app has recorded as selected.
		showHelpForView(DalnorioApp.getSelectedView());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unless another view is set before the next resume, showHelpForView falls to the
		// default how-to-use section.
		DalnorioApp.setSelectedView(Dalnorio.HOW_TO_USE_VIEW);
	}

	protected void onDestroy() {
		super.onDestroy();

		// Unregister the receiver.
		unregisterReceiver(mServiceAvailReceiver);
		unregisterReceiver(mLoggedInReceiver);
	}

	public void setupViews() {
		acceptTermsBtn = (Button) termsView.findViewById(R.id.acceptBtn);
		acceptTermsBtn.setOnClickListener(this);

		ViewStub howToUseStub = (ViewStub) helpView
				.findViewById(R.id.howToUseStub);
		ViewStub selectYourItemStub = (ViewStub) helpView
				.findViewById(R.id.selectYourItemStub);
		ViewStub choicesStub = (ViewStub) helpView
				.findViewById(R.id.choicesStub);
		ViewStub footerStub = (ViewStub) helpView.findViewById(R.id.footerStub);

		// Each ViewStub can be inflated only once, so setupViews must run a single time per
		// activity.
		howToUseView = howToUseStub.inflate();
		selectYourItemView = selectYourItemStub.inflate();
		choicesView = choicesStub.inflate();
		serviceAvailTV = (TextView) howToUseView
				.findViewById(R.id.serviceAvailTV);
		serviceAvailTV.setOnClickListener(this);
		visitPageTV = (TextView) howToUseView.findViewById(R.id.visitPageTV);
		visitPageTV.setOnClickListener(this);

		termsTV = (TextView) footerStub.inflate().findViewById(R.id.termsTV);
		termsTV.setOnClickListener(this);
	}

	public void showHelpForView(int selectedView) {
		// Exactly one section stays visible; any value other than the two listed, including
		// HOW_TO_USE_VIEW, shows how-to-use.
		switch (selectedView) {

		case Dalnorio.COVERFLOW_VIEW:
			howToUseView.setVisibility(android.view.View.GONE);
			selectYourItemView.setVisibility(android.view.View.VISIBLE);
			choicesView.setVisibility(android.view.View.GONE);
			break;

		case Dalnorio.PASTA_OPTION_VIEW:
			howToUseView.setVisibility(android.view.View.GONE);
			selectYourItemView.setVisibility(android.view.View.GONE);
			choicesView.setVisibility(android.view.View.VISIBLE);
			break;

		default:
			howToUseView.setVisibility(android.view.View.VISIBLE);
			selectYourItemView.setVisibility(android.view.View.GONE);
			choicesView.setVisibility(android.view.View.GONE);
			break;
		}
	}

	/* Broadcast intent receiver to check for 'service_available' event post */
	private BroadcastReceiver mServiceAvailReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			/* must go back before we start the service activity */
			Intent i = new Intent (PMHelpActivity.this, PMHelpActivity.class);
			PMHelpGroup.popToRootActivity(i);
			
			checkCredentialsAndLoadServiceAvail();
		}
	};

	private BroadcastReceiver mLoggedInReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isAskingServiceAvail) {
				isAskingServiceAvail = false;
				
				/* must go back before we start the service activity */
				Intent i = new Intent (PMHelpActivity.this, PMHelpActivity.class);
				PMHelpGroup.popToRootActivity(i);
				
				checkCredentialsAndLoadServiceAvail();
			}
		}
	};

	private void checkCredentialsAndLoadServiceAvail() {
		if (PMPreferences.getUserStatus() == Dalnorio.STATUS_LOGGED_IN) {
			Intent intent = new Intent(PMHelpActivity.this,
					PMServiceAvailabilityActivity.class);

			PMHelpGroup.pushActivity(intent);
		} else {
			isAskingServiceAvail = true;

			Intent intent = new Intent(PMHelpActivity.this,
					PMLoginActivity.class);
			PMHelpGroup.pushActivity(intent);
		}
	}

	private void onClickServiceAvail() {
		checkCredentialsAndLoadServiceAvail();
	}

	private void onClickOrderStatus() {
		PMTabActivity.setSelectedTab(PMTabActivity.TAB_ORDER_STATUS);
	}

	public void onClick(android.view.View v) {
		// Each view matches at most one of these checks.
		if (v == termsTV)
			setContentView(termsView);

		if (v == serviceAvailTV)
			onClickServiceAvail();

		if (v == visitPageTV)
			onClickOrderStatus();

		if (v == acceptTermsBtn) {
			setContentView(helpView);
		}
	}
}
