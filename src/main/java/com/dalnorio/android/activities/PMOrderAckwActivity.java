/*
 * Shows the order acknowledgement: when the "order_ref" extra is present, it is placed between two
 * string resources in ackTV and the stored special request is cleared.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.app.PMPreferences;

public class PMOrderAckwActivity extends Activity {

    String refNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.orderacknowledge);
        
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            refNo = extras.getString("order_ref");
            // A reference equal to "null" in any case counts as absent and leaves both the layout
            // text and the special request untouched.
            if(refNo != null && !refNo.equalsIgnoreCase("null")) {
                updateRefNo();
                PMPreferences.setSpecialRequest("");
            }
        }
    }
    
    private void updateRefNo() {
        TextView ackTV = (TextView) findViewById(R.id.ackTV);
        try {
            String text1 = getResources().getString(R.string.order_acknowledgement_text1);
            String text2 = getResources().getString(R.string.order_acknowledgement_text2);
            // With reference R1 this reads text1 + " R1. " + text2.
            ackTV.setText(text1 + " " + refNo + ". " + text2);
        } catch (Exception e) { }
    }
}
