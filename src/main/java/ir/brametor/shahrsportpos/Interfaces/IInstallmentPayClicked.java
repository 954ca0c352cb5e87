/*
 * Callback receiving an installment's index and its price as a long.
 */
package ir.brametor.shahrsportpos.Interfaces;

public interface IInstallmentPayClicked {
    void installmentPayClicked(int installmentIndex, long installmentPrice);
}
