/*
 * Holds one sport field as parsed from JSON, with getters and a toString that returns the name.
 */
package ir.brametor.shahrsportpos.Models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SportField implements Serializable {
    @SerializedName("id")
    private int Id;
    @SerializedName("name")
    private String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getIcon() {
        return Icon;
    }

    @SerializedName("icon")
    private String Icon;

    /**
     * Stored as Integer but returned as int, so getMaleCount and getFemaleCount throw
     * NullPointerException on unboxing when their key was missing or null.
     */
    @SerializedName("male_count")
    private Integer MaleCount;

    public int getMaleCount() {
        return MaleCount;
    }

    @SerializedName("female_count")
    private Integer FemaleCount;

    public int getFemaleCount() {
        return FemaleCount;
    }

    @SerializedName("slug")
    private String Slug;

    public String getSlug() {
        return Slug;
    }

    @SerializedName("is_direct")
    private boolean InDirect;

    public boolean isInDirect() {
        return InDirect;
    }

    /**
     * Returns Name as it is, so a list or spinner adapter that relies on toString shows the name.
     */
    @NonNull
    @Override
    public String toString() {
        return this.getName();
    }
}
