package com.pelvedex.stalker2.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One person from the search service. Gson fills the fields by their names, which are the JSON's
 * keys; the screens pass users on to each other as Parcelables.
 */
public class User implements Parcelable {
    private String id;
    private String name;
    private String profile;
    private String picture;

    public User(String id, String name, String profile, String picture) {
        this.id = id;
        this.name = name;
        this.profile = profile;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(profile);
        dest.writeString(picture);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
