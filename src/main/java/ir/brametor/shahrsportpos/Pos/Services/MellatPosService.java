package ir.brametor.shahrsportpos.Pos.Services;

import Utils.BaseUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.SettingActivity;
import ir.brametor.shahrsportpos.Enums.TransactionType;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentRequest;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.PosUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds payment state in static fields so it outlives the activity that starts the POS app and is
 * still readable when the result returns; each field stays set until its clear method runs.
 */
public class MellatPosService {

    // Track which activity initiated the payment (to resume after completion)
    private static String paymentSource = null;

    // Verification callback for payment verification
    private static PaymentVerificationCallback verificationCallback;

    // Session ID of the last two-step payment request
    String sessionId;

    // Store the verified reference ID for receipt saving
    private static String verifiedReferenceId = null;

    // Store the original payment result for fallback (when verification not used)
    private static MellatPaymentResult currentPaymentResult = null;

    // Store pending activity intent for resuming after payment completion
    private static Intent pendingActivityIntent = null;

    // Store pending receipt bitmap for resuming after payment completion
    private static Bitmap pendingReceiptBitmap = null;

    /**
     * The activity sends every POS intent, so results come back to its onActivityResult.
     */
    private final Activity activity;
    public MellatPosService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set the payment source so we know which activity to resume
     */
    public static void setPaymentSource(String source) {
        paymentSource = source;
    }

    /**
     * Get the payment source to know which activity to resume
     */
    public static String getPaymentSource() {
        return paymentSource;
    }

    /**
     * Clear the payment source
     */
    public static void clearPaymentSource() {
        paymentSource = null;
    }

    /**
     * Set the verification callback for payment verification
     */
    public static void setVerificationCallback(PaymentVerificationCallback callback) {
        verificationCallback = callback;
    }

    /**
     * Get the verification callback
     */
    public static PaymentVerificationCallback getVerificationCallback() {
        return verificationCallback;
    }

    /**
     * Clear the verification callback
     */
    public static void clearVerificationCallback() {
        verificationCallback = null;
    }

    /**
     * Set the verified reference ID for receipt saving
     */
    public static void setVerifiedReferenceId(String referenceId) {
        verifiedReferenceId = referenceId;
    }

    /**
     * Get the verified reference ID for receipt saving
     */
    public static String getVerifiedReferenceId() {
        return verifiedReferenceId;
    }

    /**
     * Clear the verified reference ID
     */
    public static void clearVerifiedReferenceId() {
        verifiedReferenceId = null;
    }

    /**
     * Set the current payment result (fallback for receipts without verification)
     */
    public static void setCurrentPaymentResult(MellatPaymentResult paymentResult) {
        currentPaymentResult = paymentResult;
    }

    /**
     * Get the current payment result
     */
    public static MellatPaymentResult getCurrentPaymentResult() {
        return currentPaymentResult;
    }

    /**
     * Clear the current payment result
     */
    public static void clearCurrentPaymentResult() {
        currentPaymentResult = null;
    }

    /**
     * Set the pending activity intent for resuming after payment completion
     */
    public static void setPendingActivityIntent(Intent intent) {
        pendingActivityIntent = intent;
    }

    /**
     * Get the pending activity intent
     */
    public static Intent getPendingActivityIntent() {
        return pendingActivityIntent;
    }

    /**
     * Clear the pending activity intent
     */
    public static void clearPendingActivityIntent() {
        pendingActivityIntent = null;
    }

    /**
     * Set the pending receipt bitmap
     */
    public static void setPendingReceiptBitmap(Bitmap bitmap) {
        pendingReceiptBitmap = bitmap;
    }

    /**
     * Get the pending receipt bitmap
     */
    public static Bitmap getPendingReceiptBitmap() {
        return pendingReceiptBitmap;
    }

    /**
     * Clear the pending receipt bitmap
     */
    public static void clearPendingReceiptBitmap() {
        // Recycling frees the bitmap's pixel memory, so nothing may use a bitmap read from the
        // getter after this runs; the null check makes repeated calls harmless.
        if (pendingReceiptBitmap != null) {
            pendingReceiptBitmap.recycle();
            pendingReceiptBitmap = null;
        }
    }

    /**
     * Send payment request to POS and get result
     */
    public MellatPaymentRequest Pay(Long amount, TransactionType transactionType, String companyData) {
        // Create the intent with the defined action
        Intent intent = new Intent("com.bpmellat.merchant");

        // A fresh random UUID per call, so two payments never share a request ID.
        var requestId = UUID.randomUUID().toString();

        // Create the Payment Data (serialize to JSON)
        var paymentRequest = new MellatPaymentRequest("1.0.0"
                , requestId
                , 0
                , amount.toString()
                , null
                , null
                , transactionType
                , companyData
                , null
                , null
                , null
                , null
                , false
                , null);

        // Convert Payment Data to JSON and add it as an extra
        Gson gson = new Gson();
        // The whole request goes to the POS app as one JSON string extra, so field names come from
        // MellatPaymentRequest as Gson serializes them.
        String paymentDataJson = gson.toJson(paymentRequest);
        intent.putExtra("PaymentData", paymentDataJson);
        // The result arrives in the calling activity under PAYMENT_RESULT_CODE; this call is not
        // wrapped, so if no app handles the action the exception reaches the caller.
        activity.startActivityForResult(intent, MelatPosConst.PAYMENT_RESULT_CODE);
        return paymentRequest;
    }


    /**
     * Send a two-step payment request to POS.
     * <p>
     * The request ID is a random hex session ID, kept in {@link #sessionId}. The POS is told to
     * hand the result to a separate checker app and gets a 60 second verification time limit.
     */

    public MellatPaymentRequest PayTowStep(Long amount, TransactionType transactionType, String companyData) {
        // Create the intent with the defined action
        Intent intent = new Intent("com.bpmellat.merchant");

        // Each byte gives two hex characters, so 8 bytes give a 16-character session ID.
        byte[] bytes = new byte[8]; // 8 bytes for 16 hex characters
        new SecureRandom().nextBytes(bytes);
        // The same value is kept in sessionId so the caller can match the later result to this
        // request.
        var requestId = sessionId = BaseUtils.byteArr2HexStr(bytes);

        // Create the Payment Data (serialize to JSON)
        var paymentRequest = new MellatPaymentRequest("1.9.0"
                , requestId
                , 1973
                , amount.toString()
                , null
                , null
                , transactionType
                , companyData
                , null
                , null
                , null
                , null
                , false
                , null);

        // Convert Payment Data to JSON and add it as an extra
        Gson gson = new Gson();
        String paymentDataJson = gson.toJson(paymentRequest);
        intent.putExtra("PaymentData", paymentDataJson);
        // The POS app gets 60 for its verification time limit.
        intent.putExtra("TSVTimeLimit", 60);
        intent.putExtra("PackageName", "ir.brametor.PayResultCheck");
        // A failed launch is only logged here, so the request is still returned and sessionId is
        // still set even though no payment screen opened.
        try {
            activity.startActivityForResult(intent, MelatPosConst.PAYMENT_RESULT_CODE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paymentRequest;
    }

    /**
     * Whether two-step payment mode is enabled
     */
    public static boolean isTwoStepPaymentEnabled(Context context) {
        return SettingActivity.isTwoStepPaymentEnabled(context);
    }

//Print Method


    /**
     * Prints the given bitmap, optionally showing a preview first.
     *
     * @param bitmap the bitmap to print
     */
    public void PrintBitmap(Bitmap bitmap, Boolean withPreview) {
        try {
            // Create the intent with the defined action
            Intent intent = new Intent("com.bpmellat.merchant.print");
            intent.putExtra("PreviewStatus", withPreview);

            // Check if bitmap size is greater than 2.5 MB
            float fileSizeInMB = bitmap.getByteCount() / (1024f * 1024f);
            // Example: a 1000 x 1000 ARGB_8888 bitmap is 4,000,000 bytes, about 3.81 MB, so it
            // goes by file path; smaller bitmaps go inline as Base64. getByteCount measures raw
            // pixels, not encoded size.
            if (fileSizeInMB > 2.5) {
                // Millisecond timestamps name the file, so two prints in the same millisecond
                // would write the same file name.
                long timestamp = System.currentTimeMillis(); // Get the current time in milliseconds
                String filename = timestamp + ".bmp";      // Append .bmp extension

                // Print to shared folder if file size is greater than 2.5 MB
                intent.putExtra("PrintFilePath", PosUtils.saveBitmapToSharedFolder(this.activity,bitmap,filename));
            } else {
                // Convert bitmap to base64 and print
                String base64String = PosUtils.BitmapToBase64(bitmap);
                intent.putExtra("PrintBase64", base64String);
            }
            this.activity.startActivityForResult(intent, MelatPosConst.PRINT_BITMAP);
        } catch (Exception ex) {
            // Every failure, including a missing print app, is rethrown unchecked to the caller.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Shows a preview by default.
     */
    public void PrintBitmap(Bitmap bitmap) {
        PrintBitmap(bitmap, true);
    }

    /**
     * Creates a transaction string that describes the multiplexing transactions.
     * Each entry is written as "IBAN,amount,;".
     *
     * @param amounts  A list of transaction amounts.
     * @param iBanList A list of IBAN numbers corresponding to each transaction.
     * @return A formatted string representing the multiplexing transactions.
     */
    public String MakeTashimText(ArrayList<Long> amounts, ArrayList<String> iBanList) {
        StringBuilder tashimTransactions = new StringBuilder();
        // The loop runs over amounts, so iBanList must have at least as many entries or get throws
        // IndexOutOfBoundsException; extra IBANs are ignored. Empty lists give an empty string.
        for (int i = 0; i < amounts.size(); i++) {
            tashimTransactions.append(iBanList.get(i));
            tashimTransactions.append(",");
            tashimTransactions.append(amounts.get(i));
            // Example: IBANs A and B with amounts 100 and 200 give "A,100,;B,200,;".
            tashimTransactions.append(",;");
        }
        return tashimTransactions.toString();
    }

    /**
     * Single-entry form, same layout as the list version: "A,100,;".
     */
    public String MakeTashimText(Long amount, String iBan) {
        StringBuilder tashimTransaction = new StringBuilder();
        tashimTransaction.append(iBan);
        tashimTransaction.append(",");
        tashimTransaction.append(amount);
        tashimTransaction.append(",;");
        return tashimTransaction.toString();
    }
}
