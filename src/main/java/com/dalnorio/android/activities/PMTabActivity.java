/*
 * Builds the app's four-tab screen, with each tab hosting an activity group, and sends the back
 * key to the current tab's group. onCreate stores this instance in a static field so that
 * setSelectedTab can switch tabs from other screens, such as after a registration. onCreate must
 * therefore have run before setSelectedTab is called. The order of the addTab calls gives the
 * indexes TAB_MENU through TAB_CART.
 */
package com.dalnorio.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.dalnorio.android.R;
import com.dalnorio.android.customviews.ScrollableTabActivity;

public class PMTabActivity extends ScrollableTabActivity{
	
	/**
	 * Null until onCreate runs; setSelectedTab dereferences it.
	 */
	private static PMTabActivity tabActivity;
	
	public static final int TAB_MENU = 0;
	public static final int TAB_HELP = 1;
	public static final int TAB_ORDER_STATUS = 2;
	public static final int TAB_CART = 3;
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabActivity = this;
		setDelegate(new SliderBarActivityDelegateImpl());
		
		Intent intent = new Intent(this, PMMenuGroup.class);
		addTab("", R.drawable.tab_menu, 0, 1, intent);
		
		Intent helpIntent = new Intent(this, PMHelpGroup.class);
		addTab("", R.drawable.tab_how_to_use, 0, 1, helpIntent);
		
		Intent orderStatusIntent = new Intent(this, PMOrderStatusGroup.class);
		addTab("", R.drawable.tab_order_status, 0, 1, orderStatusIntent);
		
		Intent cartIntent = new Intent(this, PMMyCartGroup.class);
		addTab("", R.drawable.tab_cart, 0, 1, cartIntent);
		
		commit();
	}
	
	public static void setSelectedTab(int tabIndex) {
		tabActivity.setCurrentTab(tabIndex);
	}
	

	
	private class SliderBarActivityDelegateImpl extends SliderBarActivityDelegate {

		@Override
		protected void onTabChanged(int tabIndex) {
			Log.d("onTabChanged", "" + tabIndex);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back on one of the four tabs steps back in that tab's group and reports the key as
		// handled. Other keys, and any other tab index, fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int tabIndex = getCurrentTab();
			switch (tabIndex) {
			case TAB_MENU:
				PMMenuGroup.group.back();
				break;
			case TAB_HELP:
				PMHelpGroup.group.back();
				break;
			case TAB_ORDER_STATUS:
				PMOrderStatusGroup.group.back();
				break;
			case TAB_CART:
				PMMyCartGroup.group.back();
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
