/*
 * Single-method callback passing a Payment to the implementer for editing.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.Payment;

public interface IEditPaymentClick {
    void onEditPaymentClicked(Payment Payment);
}
