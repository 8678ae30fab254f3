/*
 * Hosts the order status tab: it starts PMOrderStatusActivity in its local activity manager with
 * FLAG_ACTIVITY_CLEAR_TOP and shows that activity's decor view.
 */
package com.dalnorio.android.activities;

import android.content.Intent;
import android.os.Bundle;

public class PMOrderStatusGroup extends PMActivityGroup{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.view.View view = getLocalActivityManager().startActivity(
				"PMOrderStatusActivity",
				new Intent(this, PMOrderStatusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		).getDecorView();
		replaceView(view);
	}

}
