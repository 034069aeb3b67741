/*
 * Shows one search result page for a chosen user and action in a WebView. onCreate reads the user
 * id, name, label and action from the intent and logs them to two analytics services. It then
 * titles the action bar with the label and loads an interstitial while getReward() is 0. Last, it
 * loads a search URL built from the id and action. Back steps through the WebView's history before
 * it leaves the screen.
 */
package com.pelvedex.stalker2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvedex.stalker2.model.User;

public class ResultActivity extends BaseActivity {

    private User mUser;
    private WebView mWebView;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Hides BaseActivity's field of the same name. The ad made in onCreate lives in this field,
     * while removeAds() assigns the inherited one.
     */
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Intent intent = getIntent();


        String userID = intent.getStringExtra("userId");
        String userName = intent.getStringExtra("userName");
        String actionTxt = intent.getStringExtra("actionText");
        String action = intent.getStringExtra("action");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Answers.getInstance().logCustom(new CustomEvent("Result")
                .putCustomAttribute("userID", userID)
                .putCustomAttribute("userName", userName)
                .putCustomAttribute("actionText", actionTxt)
                .putCustomAttribute("action", action));
        //Analytics
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, actionTxt);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, userName);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, userID);
        mFirebaseAnalytics.logEvent("result", params);

            mUser = new User(userID,userName,"","");

            //Initilize actionbar
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setIcon(R.mipmap.ic_launcher);
                actionBar.setTitle(actionTxt);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

        // Unlike ActionActivity, this screen loads no banner. With a nonzero reward, no ad code
        // runs here at all.
        if(getReward() == 0){
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
            requestNewInterstitial();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("ADMOB","Interstitial Loaded!..");

                        // Shown as soon as it loads, on top of the result page.
                        mInterstitialAd.show();

                }
                @Override
                public void onAdLeftApplication() {
                    Log.d("ADMOB","Interstitial onAdLeftApplication!..");
                }
            });
        }


        mWebView = (WebView) findViewById(R.id.webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);

                    Log.d("WEBW","onPageFinished getOriginalUrl: "+ view.getOriginalUrl());
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    super.onPageStarted(view, url, favicon);
                    Log.d("WEBW","onPageStarted: "+url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.d("WEBW","shouldOverrideUrlLoading: "+ view.getOriginalUrl());
                    // The default returns false, so the WebView loads the new URL itself; this
                    // override only logs.
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });

            String url = "https://www.facebook.com/search/"+ mUser.getId() + "/" + action + "/intersect/";
        mWebView.loadUrl(url);





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the screen. Other ids go to BaseActivity, which also handles the
        // remove-ads item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_remove_ads:
                removeAds();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed(){
        // Steps back through the page history only while the WebView has focus and has somewhere
        // to go back to. Otherwise the normal back handling closes the screen.
        if(mWebView.isFocused() && mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.onBackPressed();
            finish();
        }
    }



    /**
     * Loads into this class's own field. The listener set afterwards in onCreate shows the ad once
     * it arrives.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
