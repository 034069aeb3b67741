/*
 * Holds the views of one action row. On bind it shows the action's icon and text and sets a click
 * that opens ResultActivity. The click passes along the user's id and name plus the action's icon,
 * text and action value. The user is fixed when the holder is built, while the action comes with
 * each bind. A recycled holder therefore keeps its user and takes a new action every time.
 */
package com.pelvedex.stalker2.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvedex.stalker2.R;
import com.pelvedex.stalker2.ResultActivity;
import com.pelvedex.stalker2.adapter.ActionAdapter;
import com.pelvedex.stalker2.model.Action;
import com.pelvedex.stalker2.model.User;

public class ActionHolder extends ActionAdapter.ViewHolder {
    private ImageView actionIcon;
    private TextView actionText;
    private RelativeLayout actionRow;
    private View view;
    private User user;

    public ActionHolder(View itemView, final User user, final Activity activity) {
        super(itemView);

        view = itemView;

        actionIcon = (ImageView) itemView.findViewById(R.id.action_icon);
        actionText = (TextView) itemView.findViewById(R.id.action_text);
        // The whole row layout, not just the icon or text, is the click target.
        actionRow = (RelativeLayout) itemView.findViewById(R.id.row_action);
        this.user = user;

    }

    public ImageView getActionIcon() {
        return actionIcon;
    }

    /**
     * Setters return this so calls can chain; a replaced view is what later binds write into.
     */
    public ActionHolder setActionIcon(ImageView actionIcon) {
        this.actionIcon = actionIcon;
        return this;
    }

    public TextView getActionText() {
        return actionText;
    }

    public ActionHolder setActionText(TextView actionText) {
        this.actionText = actionText;
        return this;
    }

    public void bind(final Action action) {
        // getIcon is used as a drawable resource id here, and the same int is forwarded as an
        // extra on click.
        actionIcon.setImageResource(action.getIcon());
        actionText.setText(action.getText());

        // Each bind replaces the previous listener, so a recycled row always launches for the
        // action it was last bound to, captured through the final parameter.
        actionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every extra is keyed by a fixed string; the receiving screen gets user and
                // action details without any shared object.
                Intent intent = new Intent(view.getContext(), ResultActivity.class);
                intent.putExtra("userId", user.getId());
                intent.putExtra("userName", user.getName());
                intent.putExtra("actionIcon", action.getIcon());
                intent.putExtra("actionText", action.getText());
                intent.putExtra("action", action.getAction());
                view.getContext().startActivity(intent);
            }
        });
    }
}
