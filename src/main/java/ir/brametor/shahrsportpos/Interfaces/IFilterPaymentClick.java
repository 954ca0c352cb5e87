/*
 * Callback that reports only an integer position to the implementer.
 */
package ir.brametor.shahrsportpos.Interfaces;

public interface IFilterPaymentClick {
    void onAgeButtonClicked(int position);
}
