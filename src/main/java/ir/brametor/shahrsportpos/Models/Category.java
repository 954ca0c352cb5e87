/*
 * A product category with id, title, description and slug. toString returns the title, so any code
 * that renders items by calling toString shows the title.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("id")
    private int Id;

    @SerializedName("title")
    private String Title;

    @SerializedName("description")
    private String Description;

    @SerializedName("slug")
    private String Slug;

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getSlug() {
        return Slug;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * The id is an Integer unboxed into an int field, so passing null throws NullPointerException.
     * Description and slug stay null for instances built here.
     */
    public Category(Integer id, String title) {
        Id = id;
        Title = title;
    }
}
