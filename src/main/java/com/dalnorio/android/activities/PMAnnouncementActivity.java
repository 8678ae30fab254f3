/*
 * Shows an announcement page in a web view, with JavaScript on, above a single button that opens
 * PMTabActivity. The button then finishes this screen.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.dalnorio.android.R;

public class PMAnnouncementActivity extends Activity implements OnClickListener {
    
    Button next;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce);
        
        initViews();
        setupViews();
        WebView engine = (WebView)this.findViewById(R.id.web_engine);
        // JavaScript is switched on so the page's scripts run inside the web view.
        engine.getSettings().setJavaScriptEnabled(true);
        engine.setWebChromeClient(new WebChromeClient());
        engine.loadUrl("https://announcements.example/announce.html");
    }
    
    private void initViews(){
        next=(Button) findViewById(R.id.button1);
        // An alpha of 200 out of 255 lets the button's background show partly through.
        next.getBackground().setAlpha(200); 
    }

    private void setupViews() {
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == next)
        {
        	onClickMenu();
        }
    }
    
    private void onClickMenu() {
        Intent intent = new Intent(this, PMTabActivity.class);
        startActivity(intent);
        // Finishing here takes the announcement off the back stack, so backing out of the tabs
        // does not come back to it.
        finish();
    }
}
