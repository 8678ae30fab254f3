package com.dalnorio.android.activities;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Activity group that hosts child activities as views and keeps a history
 * of them for back navigation.
 */
public class PMActivityGroup extends ActivityGroup {
    
    /**
     * Set only in onCreate; pushActivity and popToRootActivity use it, so they need an instance to
     * have been created first.
     */
    public static PMActivityGroup group;
    /**
     * Static and reset on every onCreate. The last entry is always the view on screen.
     */
    private static ArrayList<View> history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          history = new ArrayList<View>();
          group = this;
    }

    public void replaceView(View v) {
        history.add(v);
        setContentView(v);
    }

    public void pushView(View v) {
        history.add(v);
        // The view is hidden until it is attached, then shown as the fade-in starts.
        v.setVisibility(View.INVISIBLE);
        setContentView(v);
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);   
    }

    public void back() {
        // The last remaining view is never popped; back from it offers to leave instead.
        if (history.size() > 1) {
            history.remove(history.size()-1);            
                getLocalActivityManager().destroyActivity("activity" + history.size(), true);
                View v = history.get(history.size()-1);
                v.setVisibility(View.INVISIBLE);
                setContentView(v);
                
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                v.startAnimation(anim);   
                v.setVisibility(View.VISIBLE);
        }
        else {
            // The dialog uses the parent activity as its context.
            Dialog dlg = new AlertDialog.Builder(getParent())
            .setMessage("Do you want to exit?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
            }})
            .setNegativeButton("No", null)
            .create();
            dlg.show();
        }
    }

    public static void pushActivity(Intent intent) {
        // Each child runs under "activity" and its place in history, with FLAG_ACTIVITY_CLEAR_TOP, so
        // a push keeps the screens below it alive and back destroys only the screen it leaves.
        View view = group.getLocalActivityManager().
                startActivity("activity" + history.size(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        group.pushView(view);

    }

    public static void popToRootActivity(Intent intent) {
        // Emptying history first makes the pushed view the only entry, so the next back() asks to
        // exit instead of going back. The children above the first are destroyed with it.
        for (int i = 1; i < history.size(); i++)
            group.getLocalActivityManager().destroyActivity("activity" + i, true);
        history.clear();    
            pushActivity(intent);
    }

}
