/*
 * Single-method callback that passes a Ticket to the implementer.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.Ticket;

public interface ITicketItemClick {
    void onTicketClicked(Ticket ticket);
}
