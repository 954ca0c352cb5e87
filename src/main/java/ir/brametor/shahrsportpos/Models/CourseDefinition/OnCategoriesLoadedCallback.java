/*
 * Reports a category load either as a list of Category objects or as an error message.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

import ir.brametor.shahrsportpos.Models.Category;

import java.util.ArrayList;

public interface OnCategoriesLoadedCallback {
    void onSuccess(ArrayList<Category> categories);
    void onError(String message);
}
