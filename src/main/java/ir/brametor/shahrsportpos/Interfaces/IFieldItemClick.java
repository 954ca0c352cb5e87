/*
 * Callback receiving a SportField and a flag for whether it is selected.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.SportField;

public interface IFieldItemClick {
    void onFieldClicked(SportField field, boolean isSelect);
}
