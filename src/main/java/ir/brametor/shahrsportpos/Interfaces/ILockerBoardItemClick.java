/*
 * Callback receiving a LockerBoard and a flag for whether it is selected.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.LockerBoard;

public interface ILockerBoardItemClick {
    void onFieldClicked(LockerBoard board, boolean isSelect);
}
