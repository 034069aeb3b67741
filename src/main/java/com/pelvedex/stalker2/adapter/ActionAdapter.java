/*
 * Fills row_action rows from a list of Action objects, each row handled by an ActionHolder. Every
 * holder gets the same User and Activity, so a click knows which user the action belongs to. The
 * list is typed Object, but binding casts each entry to Action. The nested ViewHolder is the base
 * type that ActionHolder extends.
 */
package com.pelvedex.stalker2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvedex.stalker2.R;
import com.pelvedex.stalker2.holder.ActionHolder;
import com.pelvedex.stalker2.model.Action;
import com.pelvedex.stalker2.model.User;

import java.util.ArrayList;

public class ActionAdapter extends
        RecyclerView.Adapter<ActionAdapter.ViewHolder> {
    private User mUser;
    private Activity mActivity;
    private ArrayList<Object> mActions;

    public ActionAdapter(ArrayList<Object> actions, User user, Activity activity) {
        mActivity = activity;
        mActions = actions;
        mUser = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = null;
        // getItemViewType is not overridden, so RecyclerView reports 0 for every position, and
        // case 0 is the only branch ever taken.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.row_action, parent, false);
                return new ActionHolder(v, mUser, mActivity);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                ActionHolder actionHolder = (ActionHolder) holder;
                // The cast requires every element to be an Action; any other type throws
                // ClassCastException at bind time.
                Action action = (Action) mActions.get(position);
                actionHolder.bind(action);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference from the constructor, so the count follows whatever the
        // caller's list holds.
        return mActions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
