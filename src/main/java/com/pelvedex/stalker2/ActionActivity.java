/*
 * Shows the list of search kinds for one user picked earlier, reading that user's id and name from
 * the launching intent. In onCreate it loads a banner and an interstitial only while the stored
 * reward is 0, logs the visit to analytics, titles the action bar with the name, and fills a fixed
 * list of thirteen Action entries that ActionAdapter renders with the user. The interstitial is
 * shown as soon as it loads. The remove-ads menu item opens the popup from BaseActivity.
 */
package com.pelvedex.stalker2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvedex.stalker2.adapter.ActionAdapter;
import com.pelvedex.stalker2.model.Action;
import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;

public class ActionActivity extends BaseActivity {
    /**
     * Holds only Action items, all added in onCreate. It is handed to ActionAdapter as is.
     */
    private ArrayList<Object> actions = new ArrayList<>();
    private RecyclerView mRecyclerView;
    public ActionAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Built from the intent extras with only id and name; the last two fields are left empty.
     */
    private User user;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // getReward() reads 0 until the remove-ads flow stores 1, and MyApplication resets it to 0
        // on each app start. With a nonzero reward the banner is hidden and no interstitial is
        // created.
        if(getReward() == 0){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Assigns the field inherited from BaseActivity, which removeAds() also assigns.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
            // The listener below shows the ad in onAdLoaded, so it appears as soon as loading
            // ends, with no user action.
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("ADMOB","Interstitial Loaded!..");
                    mInterstitialAd.show();
                }
                @Override
                public void onAdLeftApplication() {
                    Log.d("ADMOB","Interstitial onAdLeftApplication!..");
                }
            });
        }else{
            mAdView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Without these extras both values are null, and string concatenation then puts "null" in
        // the action bar title.
        String id = intent.getStringExtra("userId");
        String name = intent.getStringExtra("userName");
        user = new User(id,name,"","");

        //Analytics
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ACTIONS");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        mFirebaseAnalytics.logEvent("action_list", params);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.mipmap.ic_launcher);
            actionBar.setTitle("Stalk For "+ name);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // List order here is the order of the list. The third strings, such as
        // "pages-liked/movie/pages", have the same form as the action part of the search URL built
        // in ResultActivity.
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_photos),"photos-liked","liked_photos"));
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_videos),"videos-liked","liked_videos"));
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_posts),"stories-liked","liked_posts"));
        actions.add(new Action(R.drawable.ic_comment,getString(R.string.commented_photos),"photos-commented","commented_photos"));
        actions.add(new Action(R.drawable.ic_tag,getString(R.string.tagged_photos),"photos-of","tagged_photos"));
        actions.add(new Action(R.drawable.ic_tag,getString(R.string.tagged_videos),"videos-of","tagged_videos"));
        actions.add(new Action(R.drawable.ic_tag,getString(R.string.tagged_posts),"stories-tagged","tagged_posts"));
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_pages),"pages-liked","liked_pages"));
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_musics),"pages-liked/musician/pages","liked_musics"));
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_movies),"pages-liked/movie/pages","liked_movies"));
        actions.add(new Action(R.drawable.ic_like,getString(R.string.liked_books),"pages-liked/book/pages","liked_books"));
        actions.add(new Action(R.drawable.ic_map,getString(R.string.visited_places),"places-visited","visited_places"));
        actions.add(new Action(R.drawable.ic_map,getString(R.string.liked_places),"places-liked","liked_places"));

        //Actions recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.action_list);
        // Uses a vertical linear layout. The adapter receives the list, the user and this
        // activity.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ActionAdapter(actions,user,this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes this screen. Any other id falls to BaseActivity, which handles the
        // remove-ads item in the same way.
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


    /**
     * Names one test device, so that device receives test ads instead of live ones. The load
     * result arrives in the listener set in onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
