/*
 * Hosts the cart flow: on creation it starts PMMyCartActivity in its local activity manager under
 * the id "MyCartActivity" and shows that window's decor view through replaceView.
 */
package com.dalnorio.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PMMyCartGroup extends PMActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = new Intent(this,PMMyCartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        View v = getLocalActivityManager().startActivity("MyCartActivity",intent).getDecorView();
        replaceView(v);
    }
}
