package ir.brametor.shahrsportpos.Interfaces;

/**
 * Callback reporting, as a boolean, whether a password check succeeded.
 */
public interface PasswordCheckCallback {
    void onPasswordChecked(boolean passwordCorrect);
}
