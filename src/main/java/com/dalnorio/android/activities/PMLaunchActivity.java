/*
 * Shows a splash screen with an animated logo and a 0 to 100 progress bar while an AsyncTask runs
 * the app synchronization, which reports progress to the bar through syncListener. onCreate stores
 * the screen density, binds the views and only then starts the sync. Taps on the background image
 * do nothing until the sync has ended. After that, a tap shows the terms screen for a new user and
 * opens the announcement screen for anyone else. Accepting the terms opens the tab screen and
 * moves the stored user status on from new user.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;

public class PMLaunchActivity extends Activity implements OnClickListener {

	Button iAccept;
	private ImageView bgIV,logoIV;
	private ProgressBar progressBar;
	/**
	 * Starts as true, not false, so background taps that come before the task's onPreExecute are
	 * ignored too. Only onPostExecute clears it.
	 */
	boolean isSyncInProgress = true;


	public interface SyncListener {
		public void updateSyncProgress(int progress);
	}

	/**
	 * Passed to DalnorioApp.synchronize. The progress value uses the 0 to 100 scale set in
	 * setupViews.
	 */
	SyncListener syncListener = new SyncListener() {
		@Override
		public void updateSyncProgress(int progress) {
			progressBar.setProgress(progress);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launch);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DalnorioApp.setDensity(dm.density);
		initViews();
		setupViews();
		// Runs last because the listener and onPostExecute write to progressBar, which setupViews
		// assigns.
		synchronize();
	}

	private void synchronize() {
		new SyncTask().execute();
	}


	private class SyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSyncInProgress = true;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				DalnorioApp.synchronize(syncListener);
			}
			catch(Exception e) {}
			// onPostExecute passes this value only to super. It clears the flag and hides the bar
			// whether synchronize returned or threw.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			isSyncInProgress = false;
			// Filled to 100 first, so the bar reads as complete even if the listener never
			// reported 100.
			progressBar.setProgress(100);
			// INVISIBLE, so the bar keeps its layout space.
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void initViews() {
		bgIV = (ImageView) findViewById(R.id.bgIV);
		logoIV = (ImageView) findViewById(R.id.logoIV);
	}

	private void setupViews() {
		bgIV.setOnClickListener(this);
		Animation logoMoveAnimation = AnimationUtils.loadAnimation(this,
				R.anim.logoanimation);
		logoIV.startAnimation(logoMoveAnimation);
		// Must be assigned before synchronize starts, or a progress callback would find
		// progressBar null.
		progressBar=(ProgressBar)findViewById(R.id.ProgressBarSplash);
		progressBar.setMax(100);
		progressBar.setProgress(0);
	}

	private void onSplashFinish() {
		// A tap made while syncing is dropped, not queued, so the user has to tap again once the
		// sync is done.
		if(!isSyncInProgress){
			// status 0: terms and conditions not yet accepted
			if (PMPreferences.getUserStatus() == Dalnorio.STATUS_NEW_USER) {
				View termsAndConditions  = View.inflate(this, R.layout.termsandconditions,null);
				// Swaps the content view inside this activity instead of starting another one.
				// bgIV leaves the screen, and iAccept becomes the only button that acts.
				setContentView(termsAndConditions);
				iAccept=(Button)findViewById(R.id.acceptBtn);
				iAccept.setOnClickListener(this);
			} else {
				Intent intent = new Intent(this, PMAnnouncementActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	private void onAgreeClick() {
		Intent intent = new Intent(this, PMTabActivity.class);
		startActivity(intent);
		finish();
		// Runs after finish(), which only schedules the close. Moving the status away from
		// STATUS_NEW_USER stops onSplashFinish from showing the terms on later launches.
		PMPreferences.setUserStatus(Dalnorio.STATUS_LOGGED_OUT);

	}

	@Override
	public void onClick(View v) {
		if (v == bgIV) {
			onSplashFinish();
		}
		// iAccept stays null until the terms screen is inflated, so before then this test never
		// matches a clicked view.
		if(v==iAccept)
		{
			onAgreeClick();

		}
	}
}
