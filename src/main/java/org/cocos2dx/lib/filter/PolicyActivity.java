/*
 * Shows a bundled HTML agreement page in a WebView, with an up arrow that closes the screen. The
 * company tag from FilterMgr picks a pair of asset pages: a user agreement and a privacy policy.
 * The intent's "tag" extra then picks which page of that pair is loaded.
 */
package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import org.cocos2dx.lib.adfilter.R;

public class PolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");

        WebView web = findViewById(R.id.webview);
        String url = "";

        String tag = FilterMgr.getCompanyTag(this);
        String privacy = "";
        // A company tag matching none of these keeps both url and privacy empty, whatever the
        // extra says.
        if ( tag.contains("baby") )  {
            url =  "file:///android_asset/user_cn_baby.html";
            privacy = "file:///android_asset/policy_cn_baby.html";
        }
        else if ( tag.contains("blue")) {
            url = "file:///android_asset/user_cn_blue.html";
            privacy = "file:///android_asset/policy_cn_blue.html";
        }
        else if ( tag.contains("demo") ) {
            url = "file:///android_asset/user_cn_demo.html";
            privacy = "file:///android_asset/policy_cn_demo.html";
        }

        // "user" keeps the agreement page, "policy" switches to the privacy page, and any other
        // value clears the url.
        tag = getIntent().getStringExtra("tag");
        if ( tag.contains("user") ) {
            // keep the user agreement url
        }
        else if ( tag.contains("policy") ) {
            url = privacy;
        }
        else {
            url = "";
        }

        System.out.println("load url    " + url);
        web.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the action bar's up arrow enabled in onCreate, so it just closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
