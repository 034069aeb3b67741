package com.pelvedex.stalker2.model;

/**
 * One search that can be run for a user: its row icon and text, and the search path segment.
 */
public class Action {
    private int icon;
    private String text;
    private String action;
    private String key;

    public Action(int icon, String text, String action, String key) {
        this.icon = icon;
        this.text = text;
        this.action = action;
        this.key = key;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }
}
