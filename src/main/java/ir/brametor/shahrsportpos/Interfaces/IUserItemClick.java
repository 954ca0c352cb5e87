/*
 * Single-method callback that passes a User to the implementer.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.User;

public interface IUserItemClick {
    void onUserClicked(User user);
}
