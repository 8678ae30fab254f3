/*
 * Hosts PMHelpActivity inside this activity group, starting it under the id "HelpActivity" with
 * the clear-top flag and showing its decor view as the group's content.
 */
package com.dalnorio.android.activities;

import android.content.Intent;
import android.os.Bundle;

public class PMHelpGroup extends PMActivityGroup
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);

      android.view.View view = getLocalActivityManager()
          .startActivity("HelpActivity", new Intent(this, PMHelpActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
          .getDecorView();
      replaceView(view);
    }
}
