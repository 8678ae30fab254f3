/*
 * Hosts the menu tab. On create it starts the main menu in the local activity manager with
 * CLEAR_TOP and shows its decor view through replaceView.
 */
package com.dalnorio.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PMMenuGroup extends PMActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLocalActivityManager().startActivity("MainMenuActivity", new Intent(this,PMMainMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		replaceView(view);
	}
	
		
}
