/*
 * Shows the users passed in by the launching intent in a vertical RecyclerView, titles the action
 * bar with their count, and logs the screen to both Answers and Firebase Analytics. The reward
 * value from BaseActivity decides the ads: when it is zero, an interstitial is requested and shown
 * as soon as it loads, and the banner loads too. Any other reward value hides the banner. The
 * options menu finishes on Up and sends the remove-ads item to removeAds.
 */
package com.pelvedex.stalker2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvedex.stalker2.adapter.UserAdapter;
import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;

public class UserActivity extends BaseActivity {
    private AdView adView;
    private ArrayList<Object> actions = new ArrayList<>();
    public UserAdapter mAdapter;
    private User user;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Parcelable> userList;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Answers.getInstance().logCustom(new CustomEvent("User Found List"));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("content_type", "USERS");
        mFirebaseAnalytics.logEvent("user_list", params);


        Intent intent = getIntent();

        // The list arrives under the "userlist" extra, and both the title and the adapter read it,
        // so the launching intent has to carry it.
        userList = intent.getParcelableArrayListExtra("userlist");


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setIcon(R.mipmap.ic_launcher);
            // Three users, for example, give the title "3 Users Found".
            actionBar.setTitle(userList.size() + " Users Found");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_result);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps this same list object and the activity, which its rows use when they
        // are clicked.
        mAdapter = new UserAdapter(userList, this);
        recyclerView.setAdapter(mAdapter);

        int reward = getReward();

        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView2);



        // Only a reward of exactly zero turns ads on; any nonzero value counts as rewarded.
        if (reward == 0) {

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
            // loadAd is asynchronous, so the result arrives later through the listener set just
            // below on the shared mInterstitialAd.
            requestNewInterstitial();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("ADMOB", "Interstitial Loaded!..");
                    // Showing the ad from the load callback puts it over the list the moment it is
                    // ready, with no further trigger.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdLeftApplication() {
                    Log.d("ADMOB", "Interstitial onAdLeftApplication!..");
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            // GONE also removes the banner's space from the layout, so the list can use it.
            mAdView.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_remove_ads:
                // removeAds comes from BaseActivity; the item is consumed whatever that call does.
                removeAds();

                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Each call builds a fresh request that registers one test device, so that device gets test
     * ads, and loads it into the shared interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
