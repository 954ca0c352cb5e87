// Shared part of the bank-app stand-ins (Mellat, Sadad, SEP SmartPOS), which replace the POS
// device's bank apps: what each was told, the payments it received and what it printed.
package stubbankapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.shadows.ShadowActivity;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public abstract class BankApp {
    public enum Outcome { APPROVE, DECLINE, CANCEL }

    /** A payment as the bank app received it, and how it ended. */
    public static final class Payment {
        public final long amount;
        public final List<String> rows;
        public final String session;
        public final Outcome outcome;
        public final String reference;
        public final String trace;
        public volatile boolean verified, settled, reversed;

        Payment(long amount, List<String> rows, String session, Outcome outcome) {
            this.amount = amount;
            this.rows = rows;
            this.session = session;
            this.outcome = outcome;
            this.reference = outcome == Outcome.APPROVE ? digits(12) : null;
            this.trace = outcome == Outcome.APPROVE ? digits(6) : null;
        }
    }

    /** What the bank app's screen handed back to the app's onActivityResult. */
    public static final class Answer {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        Answer(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Deque<Outcome> told = new ArrayDeque<>();
    public final List<Payment> payments = Collections.synchronizedList(new ArrayList<>());
    public final List<Bitmap> printedBitmaps = Collections.synchronizedList(new ArrayList<>());
    public final List<String> printedTexts = Collections.synchronizedList(new ArrayList<>());

    /** The next payment is approved (without this it is declined). */
    public synchronized void approveNext() {
        told.add(Outcome.APPROVE);
    }

    /** The next payment is cancelled by the card holder. */
    public synchronized void cancelNext() {
        told.add(Outcome.CANCEL);
    }

    protected Payment receive(long amount, List<String> rows, String session) {
        Outcome outcome;
        synchronized (this) {
            outcome = told.isEmpty() ? Outcome.DECLINE : told.poll();
        }
        Payment payment = new Payment(amount, rows, session, outcome);
        payments.add(payment);
        return payment;
    }

    /** The approved payment with this reference, or null. */
    public Payment find(String reference) {
        synchronized (payments) {
            for (Payment p : payments) {
                if (p.reference != null && p.reference.equals(reference)) return p;
            }
        }
        return null;
    }

    public Payment lastPayment() {
        synchronized (payments) {
            return payments.isEmpty() ? null : payments.get(payments.size() - 1);
        }
    }

    protected void keepPrint(byte[] image) {
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) throw new IllegalArgumentException("not an image");
        printedBitmaps.add(bitmap);
    }

    /**
     * The activity's next startActivityForResult if it is one of this app's, taken off the queue.
     * Plain startActivity calls to this app (Robolectric lists them with request code -1) are
     * dropped on the way: nothing goes back to the app for them.
     */
    protected static ShadowActivity.IntentForResult nextRequest(Activity activity, String... actions) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).peekNextStartedActivityForResult()) != null && isFor(next.intent, actions)) {
            shadowOf(activity).getNextStartedActivityForResult();
            if (next.requestCode >= 0) return next;
        }
        return null;
    }

    private static boolean isFor(Intent intent, String... actions) {
        for (String action : actions) {
            if (action.equals(intent.getAction())
                    || (intent.getComponent() != null && action.equals(intent.getComponent().getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /** Hands the result to the activity as the bank app's screen finishing would. */
    protected static Answer deliver(Activity activity, ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return new Answer(request.requestCode, resultCode, data);
    }

    protected static List<String> split(String text, String separator) {
        List<String> rows = new ArrayList<>();
        if (text == null) return rows;
        for (String row : text.split(separator)) {
            if (!row.isEmpty()) rows.add(row);
        }
        return rows;
    }

    static String digits(int count) {
        StringBuilder sb = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (sb.length() < count) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}
