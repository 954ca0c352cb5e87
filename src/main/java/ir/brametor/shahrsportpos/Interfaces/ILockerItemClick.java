/*
 * Separate click and long-click callbacks, each given a Locker, its position and a delete flag.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.Locker;

public interface ILockerItemClick {
    void onFieldClicked(Locker locker,int position, boolean isDelete);
    void onFieldLongClicked(Locker locker,int position, boolean isDelete);
}
