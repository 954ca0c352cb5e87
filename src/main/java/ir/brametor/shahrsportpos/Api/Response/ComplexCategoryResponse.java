/*
 * Maps the data array straight onto a list of Category objects. The list is null when data is
 * missing.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Category;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplexCategoryResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
