/*
 * Callback receiving a Category plus a flag for whether editing is requested.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.Category;

public interface ICategoryItemClick {
    void onCategoryClicked(Category category, boolean isEdit);
}
