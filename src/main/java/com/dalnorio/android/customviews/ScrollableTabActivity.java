/*
 * Hosts tab screens as embedded activities. Callers call addTab once per tab and then commit once;
 * commit puts the buttons on the bar and shows tab 0. The intents, icons, levels and buttons lists
 * run in parallel, one entry per tab, indexed by the tab number each button carries as its tag.
 * Selecting a tab starts its intent under one fixed id, moves that activity's window view into the
 * content area, sets every icon's level and then tells the delegate.
 */
package com.dalnorio.android.customviews;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An ActivityGroup with a bar of tab buttons below a content area. Each selection starts the
 * tab's intent again (FLAG_ACTIVITY_CLEAR_TOP under one id), so only the tab on screen is
 * running and PMActivityGroup's static group is always that tab's group.
 */
public class ScrollableTabActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Every tab is started under this one id, so each selection takes the place of the previous
	 * tab's activity.
	 */
	private static final String TAB_ID = "tab";

	private final List<Intent> intents = new ArrayList<Intent>();
	private final List<Drawable> icons = new ArrayList<Drawable>();
	/**
	 * One pair per tab: element 0 is the off level and element 1 is the on level.
	 */
	private final List<int[]> levels = new ArrayList<int[]>();
	private final List<Button> buttons = new ArrayList<Button>();
	private FrameLayout contentLayout;
	private LinearLayout tabBar;
	/**
	 * Stays -1 until commit selects tab 0.
	 */
	private int currentTab = -1;
	private SliderBarActivityDelegate delegate;

	/**
	 * Told after each tab selection.
	 */
	public static class SliderBarActivityDelegate {
		protected void onTabChanged(int tabIndex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new FrameLayout(this);
		// The content area has zero height and weight 1, so it fills whatever space the bar's
		// wrap-content height leaves.
		root.addView(contentLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		tabBar = new LinearLayout(this);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(tabBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	public void setDelegate(SliderBarActivityDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * The icon is shown at offLevel, and at onLevel while its tab is selected.
	 */
	public void addTab(String title, int iconId, int offLevel, int onLevel, Intent intent) {
		intents.add(intent);
		// mutate gives this tab its own drawable state, so setting its level does not change other
		// users of the same resource.
		icons.add(getResources().getDrawable(iconId).mutate());
		levels.add(new int[] { offLevel, onLevel });
		Button button = new Button(this);
		button.setText(title);
		// The button joins the bar only in commit, so every addTab call must come before commit.
		buttons.add(button);
	}

	/**
	 * Builds the bar from the added tabs and selects the first.
	 */
	public void commit() {
		// The tag holds the tab index so onClick can find the tab, and the background is the tab's
		// icon, whose level setCurrentTab switches. commit needs at least one added tab, because
		// setCurrentTab(0) reads intents.get(0).
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			button.setBackgroundDrawable(icons.get(i));
			button.setTag(i);
			button.setOnClickListener(this);
			tabBar.addView(button, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setCurrentTab(0);
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(int index) {
		currentTab = index;
		// The stored intent is copied before the flag is added, so the entry in the list is left
		// unchanged.
		Intent intent = new Intent(intents.get(index)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity(TAB_ID, intent).getDecorView();
		contentLayout.removeAllViews();
		// A view can have only one parent, so the decor view is detached from its old parent
		// before addView.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		contentLayout.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < icons.size(); i++) {
			// The selected tab's icon gets index 1 (on level) and every other icon gets index 0.
			// Selecting tab 2 of 4 sets icon 2 to levels[2][1] and icons 0, 1 and 3 to their off
			// levels.
			icons.get(i).setLevel(levels.get(i)[i == index ? 1 : 0]);
		}
		if (delegate != null) {
			delegate.onTabChanged(index);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer that commit stored on the button.
		setCurrentTab((Integer) v.getTag());
	}
}
