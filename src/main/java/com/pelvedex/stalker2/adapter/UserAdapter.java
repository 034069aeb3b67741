/*
 * Renders a parcelable user list as row_user rows, one UserHolder per row, passing the activity to
 * each holder. Binding casts each entry to User and hands it to the holder. The nested ViewHolder
 * is the base type UserHolder extends.
 */
package com.pelvedex.stalker2.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvedex.stalker2.R;
import com.pelvedex.stalker2.holder.UserHolder;
import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private ArrayList<Parcelable> mUserList;
    private Activity mActivity;

    public UserAdapter(ArrayList<Parcelable> user, Activity activity) {
        mUserList = user;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_user, parent, false);
        return new UserHolder(v, mActivity);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        UserHolder userHolder = (UserHolder) holder;
        // Entries arrive as Parcelable from the intent, so each must actually be a User or the
        // cast throws.
        User user = (User) mUserList.get(position);
        userHolder.bind(user);
    }

    @Override
    public int getItemCount() {
        // The count reads the same list object the activity passed in, with no copy taken.
        return mUserList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
