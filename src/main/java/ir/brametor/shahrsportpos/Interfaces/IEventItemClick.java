/*
 * Single-method callback that passes an Event to the implementer.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.Event;

public interface IEventItemClick {
    void onEventClicked(Event event);
}
