/*
 * A coach entry with priority, rating, price, bio, avatar and slug, plus the linked User account
 * as a nested object.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coach implements Serializable {
    @SerializedName("priority")
    private int Priority;
    @SerializedName("bio")
    private String Bio;
    @SerializedName("price")
    private int Price;
    @SerializedName("slug")
    private String Slug;
    /**
     * Declared as Object so that any JSON value shape is accepted; callers must check its runtime
     * type before using it.
     */
    @SerializedName("special")
    private Object Special;
    /**
     * The nested object under the user key; getUser returns this same reference.
     */
    @SerializedName("user")
    private ir.brametor.shahrsportpos.Models.User User;
    @SerializedName("id")
    private int Id;
    @SerializedName("avatar")
    private String Avatar;
    @SerializedName("rating")
    private int Rating;

    public int getId() {
        return Id;
    }

    public String getSlug() {
        return Slug;
    }

    public Object getSpecial() {
        return Special;
    }

    public String getBio() {
        return Bio;
    }

    public int getPriority() {
        return Priority;
    }

    public int getRating() {
        return Rating;
    }

    public String getAvatar() {
        return Avatar;
    }

    public int getPrice() {
        return Price;
    }

    public ir.brametor.shahrsportpos.Models.User getUser() {
        return User;
    }

    /**
     * Returns the slug, which is null when the JSON had no slug key, so string concatenation with
     * a coach would then print "null".
     */
    @Override
    public String toString() {
        return Slug;
    }
}
