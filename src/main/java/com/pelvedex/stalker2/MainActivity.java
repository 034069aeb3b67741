/*
 * Start screen. The user types a name, and the stalk button sends it through Retrofit to a JSON
 * search service on a background thread. Back on the UI thread, the app either opens UserActivity
 * with the users found or shows a snackbar at the top. A progress dialog stays up from the click
 * until the reply is handled, and the field userList carries the result between the two threads.
 * The settings button opens a popup with a web page for changing language. The first time the
 * window attaches after an app start, the remove-ads popup from BaseActivity is shown once.
 */
package com.pelvedex.stalker2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvedex.stalker2.model.FacebookUserService;
import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends BaseActivity{
    EditText usernameField;
    private final OkHttpClient client = new OkHttpClient();

    private Button stalkButton;
    /**
     * Holds the last text submitted. Both runnables read this field, not a local copy.
     */
    private String username;
    /**
     * Written on the background thread and read on the UI thread after runOnUiThread. It is null
     * after a failed search.
     */
    private ArrayList<User> userList;
    private RelativeLayout settingsButton;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //ANALYTICS
        Bundle mBundle = new Bundle();
        mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home");
        mFirebaseAnalytics.logEvent("app_open", mBundle);

        // permitAll lifts StrictMode's checks on this thread. The click handler below runs
        // searchUser(), whose execute() blocks, on a thread of its own.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        settingsButton = (RelativeLayout) findViewById(R.id.settings_container);

        stalkButton = (Button) findViewById(R.id.stalkButton);
        usernameField = (EditText) findViewById(R.id.username);

        stalkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing: no dialog, no search and no message. Text of only
                // spaces, such as " ", is not empty and is searched.
                username = usernameField.getText().toString();

                if (!TextUtils.isEmpty(username)) {


                    final Context context = v.getContext();
                    // The search runs on its own thread, so the screen stays live and the dialog
                    // shows until the reply is handled back on this thread.
                    final ProgressDialog dialog = ProgressDialog.show(v.getContext(), "", context.getString(R.string.page_loading), true);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from the call, such as a network failure, becomes a
                            // null list, so the UI step still runs and closes the dialog.
                            try{
                                userList = searchUser(username);
                            }catch(Exception e){
                                e.printStackTrace();
                                userList = null;
                            }
                            // All view work, including starting UserActivity and dismissing the
                            // dialog, happens here on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // On a 200 reply with no body, or a failed search, this list
                                        // is null. The size() call then throws and lands in the catch.
                                        // An empty list covers both "no match" and any non-200 reply, and both
                                        // show the same snackbar.
                                        if(userList.size() > 0){

                                            //Analytics
                                            Bundle params = new Bundle();
                                            params.putString(FirebaseAnalytics.Param.SEARCH_TERM, username);
                                            // For three matches this logs "Found 3 users".
                                            params.putString(FirebaseAnalytics.Param.QUANTITY, "Found " + userList.size()+ " users");
                                            mFirebaseAnalytics.logEvent("user_found", params);


                                            Intent intent = new Intent(getApplicationContext(),UserActivity.class);
                                            // The list goes as a parcelable extra under
                                            // "userlist"; the search term is not passed on.
                                            intent.putParcelableArrayListExtra("userlist",userList);
                                            startActivity(intent);
                                        }else{
                                            Answers.getInstance().logCustom(new CustomEvent("Stalk Button Click")
                                                    .putCustomAttribute("404", "User not found!"));
                                            //Analytics
                                            Bundle params = new Bundle();
                                            params.putString(FirebaseAnalytics.Param.SEARCH_TERM, username);
                                            mFirebaseAnalytics.logEvent("user_not_found", params);

                                            // Recolors the snackbar view and sets top gravity on
                                            // its layout params, so it appears at the top of the
                                            // screen instead of the bottom.
                                            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Facebook not answer for now! Please try again later.", Snackbar.LENGTH_LONG);
                                            View sbView = snackbar.getView();
                                            sbView.setBackgroundColor(Color.parseColor("#FF4081"));
                                            FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams)sbView.getLayoutParams();
                                            layoutParams.gravity = Gravity.TOP;
                                            sbView.setLayoutParams(layoutParams);
                                            snackbar.show();

                                        }
                                        // Dismissed only after the branch above has run, so the
                                        // dialog stays up while UserActivity is being started.
                                        dialog.dismiss();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        // The dialog is not cancelable, so close it when the search fails
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }

        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChangeLanguagePopup(v);
            }
        });

    }

    /**
     * Blocks on the caller's thread until the reply arrives; the only call shown is from the
     * background thread above. It returns the decoded body on status 200, which may be null, and
     * an empty list for any other status. Network and decoding errors are thrown to the caller.
     */
    public ArrayList<User> searchUser(String userName) throws Exception{


        //ANALYTICS
        Bundle mBundle = new Bundle();
        mBundle.putString("user_search_keyword", userName);
        // Logged from the background thread, before any network work starts.
        mFirebaseAnalytics.logEvent("user_searching", mBundle);

        // Retrofit requires a base URL ending in "/"; without it, build() throws
        // IllegalArgumentException. The search.url system property points it at another server.
        String url = System.getProperty("search.url", "https://search-api.example/api/facebook/search/");

        // A new Retrofit instance and service are built on every search. GsonConverterFactory
        // decodes the JSON reply into a list of User objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();

        FacebookUserService service = retrofit.create(FacebookUserService.class);


        // Returns a call that has not started yet; execute() below runs it synchronously on this
        // thread.
        Call<ArrayList<User>> userSearch = service.searchUser(userName);


        Response<ArrayList<User>> userSearchResult = userSearch.execute();

        int status = userSearchResult.code();

        // Only 200 counts as success. For example, a 201 or a 404 reply gives an empty list, the
        // same as a search with no match.
        if(status == 200){
            ArrayList<User> lists = userSearchResult.body();
            Log.d("RETRO","GELDI");
            return lists;
        }
        Log.d("RETRO","HATALI");
        return new ArrayList<>();

    }

    /**
     * Opens a full-screen, focusable popup holding a WebView that loads the language settings page
     * with JavaScript on. The exit icon closes it.
     */
    public void initChangeLanguagePopup(View parentView){

        Answers.getInstance().logCustom(new CustomEvent("Change Language"));

        //Analytics
        Bundle mBundle = new Bundle();
        mFirebaseAnalytics.logEvent("change_language", mBundle);

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.change_language_popup, null);

        WebView webView = (WebView) popupView.findViewById(R.id.change_language_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to a browser. The overrides below only log.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                Log.d("WEBVIEW","OnpageStarted" + url);
            }
        });
        webView.loadUrl("https://m.facebook.com/language.php");
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                true);

        // Anchored on the clicked view, which supplies the window token. The offsets shift the
        // popup from center.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 10, 10);


        ImageButton popUpExitButton = (ImageButton) popupView.findViewById(R.id.exit_icon);
        popUpExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        boolean status = getSharedPreferences("StalkerPrefs",MODE_PRIVATE).getBoolean("first",false);


            if(status){
                removeAds();
                SharedPreferences prefs = getSharedPreferences("StalkerPrefs",MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("first",false);
                editor.apply();
            }
    }

}
