package ir.brametor.shahrsportpos.Enums;

/**
 * Kind of toast; CustomToastManager switches over exactly these three.
 */
public enum ToastType {
    /**
     * A new constant also needs a case in CustomToastManager's switch.
     */
    Success, Error, Info
}
