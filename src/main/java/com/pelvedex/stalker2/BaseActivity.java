/*
 * Shared parent for the app's screens. It keeps the ad-free state as the int "reward" in the
 * "StalkerPrefs" preferences and shows the remove-ads menu item only while that value is 0. It
 * also runs the remove-ads popup, which loads a separate interstitial. When the user taps the
 * popup button, that ad is shown if it has loaded. When the ad sends the user out of the app, the
 * reward is set to 1, the popup closes and a snackbar confirms. Subclasses call getReward() before
 * loading their own ads.
 */
package com.pelvedex.stalker2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseActivity extends AppCompatActivity {

    /**
     * Package-private so subclasses can assign it. ResultActivity declares its own field of the
     * same name, which hides this one.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Set only inside removeAds(), before any of the listeners that use it can run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;


    public void removeAds(){

        Log.d("ACT", "REMOVE ADS CLICKED removeAds");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Answers.getInstance().logCustom(new CustomEvent("Remove Ads")
                .putCustomAttribute("RemoveAds Menu Item", "Clicked"));

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup window supplies its full-screen size.
        final View popupView = layoutInflater.inflate(R.layout.remove_ads_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                true);

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 150, 150);

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Uses a different ad unit from the interstitial that subclasses load in onCreate.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_free_interstitial_ad));
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("ADMOB","Interstitial Loaded!..");

            }
            // Fires when the user taps the ad and leaves the app. This, not merely showing the ad,
            // is what grants the ad-free state.
            @Override
            public void onAdLeftApplication() {
                Answers.getInstance().logCustom(new CustomEvent("Ad-Free!"));

                getSnackBar(getResources().getString(R.string.remove_ad_ok)).show();

                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // Stores 1, which hides the remove-ads menu item and stops ads the next time a
                // screen checks getReward().
                setReward(1);

                //ANALYTICS
                mFirebaseAnalytics.logEvent("rewarded", new Bundle());


                Log.d("ADMOB","Interstitial onAdLeftApplication!..");
            }
        });


        Button removeAdsButton = (Button) popupView.findViewById(R.id.remove_ads_button);
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "removeAdsButton Clicked!..");
                //ANALYTICS
                mFirebaseAnalytics.logEvent("removeAdsBtn", new Bundle());
                //Crashlytics Answers
                Answers.getInstance().logCustom(new CustomEvent("Remove Ads")
                        .putCustomAttribute("RemoveAds Button", "Clicked"));

                // If the ad has not finished loading, the tap does nothing and the popup stays
                // open.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });

        View popUpExitButton = popupView.findViewById(R.id.top_exit);
        popUpExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ANALYTICS
                mFirebaseAnalytics.logEvent("removeAdsExitBtn", new Bundle());

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

        /**
         * Works like the subclasses' loaders but registers two test devices.
         */
        private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("33B682EEB743D8484FB62681903D943F")
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }


    /**
     * Every check in these screens compares the result only with 0, so any nonzero value counts as
     * ad-free.
     */
    public int getReward(){

        // A missing key reads as 0, which means ads are shown.
        SharedPreferences prefs = getSharedPreferences("StalkerPrefs",MODE_PRIVATE);

        return prefs.getInt("reward",0);
    }

    public void setReward(int i){

        SharedPreferences prefs = getSharedPreferences("StalkerPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("reward",i);
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // getReward() right after this reads the new value.
        editor.apply();
    }

    public Snackbar getSnackBar(String str){

        // LENGTH_INDEFINITE keeps the bar on screen until its OK action dismisses it. The caller
        // must still call show().
        final Snackbar snackbar = Snackbar.make(this.findViewById(android.R.id.content), str, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        return snackbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove_ads:
                removeAds();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);


        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu( Menu menu) {
        // Reads the reward each time the menu is prepared, so a reward set after the screen opened
        // hides the item from then on.
        MenuItem menuItem = menu.findItem(R.id.action_remove_ads);

        if(getReward() == 0){
            menuItem.setVisible(true);
        }else{
            menuItem.setVisible(false);
        }
        return true;
    }
}
