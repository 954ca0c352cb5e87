package ir.brametor.shahrsportpos.Helpers;

/**
 * Conversions between boxed and primitive int arrays, as intents carry int[] extras.
 */
public class ArrayHelper {
    /** Unboxes each element; a null element throws. */
    public static int[] IntegerToIntArray(Integer[] values) {
        // An empty input gives an empty array.
        int[] out = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = values[i];
        }
        return out;
    }

    /** The first index holding the value, or -1 when it is not there. */
    public static int findIndex(int[] values, int value) {
        // A linear scan, so for a duplicate value the lowest index wins; an empty array gives -1.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
