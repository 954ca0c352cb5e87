/*
 * Single-method callback that hands a User to the implementer.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.User;

public interface IAttendanceUserSetClicked {
    void onAttendanceClicked(User user);
}
