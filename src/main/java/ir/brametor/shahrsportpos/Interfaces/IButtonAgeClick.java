/*
 * Callback receiving an age label, an hour string and a list position.
 */
package ir.brametor.shahrsportpos.Interfaces;

public interface IButtonAgeClick {
    void onAgeButtonClicked(String ageText, String ageHour, int clickedPosition);
}
