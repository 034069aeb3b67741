/*
 * Holds one user row. Bind shows the user's name, loads the profile photo with Picasso from the
 * Facebook Graph picture endpoint for that user id, and sets a click that opens ActionActivity.
 * The click passes the id and name as extras. The Firebase Analytics instance is obtained once per
 * holder from the row's context.
 */
package com.pelvedex.stalker2.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvedex.stalker2.ActionActivity;
import com.pelvedex.stalker2.R;
import com.pelvedex.stalker2.adapter.UserAdapter;
import com.pelvedex.stalker2.model.User;
import com.squareup.picasso.Picasso;

public class UserHolder  extends UserAdapter.ViewHolder {

    private ImageView userPhoto;
    private TextView userName;
    private RelativeLayout userRow;
    private View view;
    private Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;

    private User user;

    public UserHolder(View itemView, Activity activity) {
        super(itemView);
        view = itemView;

        userPhoto = (ImageView) itemView.findViewById(R.id.user_image);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        userRow = (RelativeLayout) itemView.findViewById(R.id.row_user);
        this.activity = activity;

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
    }

    public ImageView getUserPhoto() {
        return userPhoto;
    }

    /**
     * Setters return this so calls can chain; a replaced view becomes the target of later binds.
     */
    public UserHolder setUserPhoto(ImageView userPhoto) {
        this.userPhoto = userPhoto;
        return this;
    }

    public TextView getUserName() {
        return userName;
    }

    public UserHolder setUserName(TextView userName) {
        this.userName = userName;
        return this;
    }

    public void bind(final User user) {
        userName.setText(user.getName());
        // The image address is built by inserting the user id into the Graph picture path, asking
        // for the normal size. Picasso loads it asynchronously and, on a recycled row, replaces
        // the earlier request for the same ImageView.
        Picasso.with(view.getContext())
                .load("https://graph.facebook.com/" + user.getId() + "/picture?type=normal")
                .into(userPhoto);
        // The listener is reset on every bind, and the final user parameter makes each click use
        // the user currently shown in the row.
        userRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and name travel to the next screen, as plain string-keyed extras.
                Intent intent = new Intent(view.getContext(), ActionActivity.class);
                intent.putExtra("userId", user.getId());
                intent.putExtra("userName", user.getName());
                view.getContext().startActivity(intent);
            }
        });
    }

}
