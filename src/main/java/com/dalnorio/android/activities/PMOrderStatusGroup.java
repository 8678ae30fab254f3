package com.dalnorio.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PMOrderStatusGroup extends PMActivityGroup{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PMActivityGroup group = PMOrderStatusGroup.this;
		// Runs PMOrderStatusActivity inside this group; the decor view of its window becomes the
		// group's content.
		Window window = group.getLocalActivityManager().startActivity(
				"PMOrderStatusActivity",
				new Intent(PMOrderStatusGroup.this, PMOrderStatusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		);
		android.view.View view = window.getDecorView();
		replaceView(view);
	}

}
