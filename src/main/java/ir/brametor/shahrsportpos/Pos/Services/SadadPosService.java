package ir.brametor.shahrsportpos.Pos.Services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadPaymentRequest;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadVerifyRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SadadPosService {

    private final Activity activity;

    public SadadPosService(Activity activity) {
        this.activity = activity;
    }


    /**
     * Sends a payment request to the POS.
     *
     * @param paymentRequest The payment request details.
     */
    public void Pay(SadadPaymentRequest paymentRequest) {
        // Create the intent with the defined action
        Intent intent = new Intent("ir.sadadpsp.apos.TXN");

        // Add extras to the intent
        intent.putExtra("type", paymentRequest.getType());
        // Extras go to the Sadad app one by one, with no JSON wrapping as used for Mellat.
        intent.putExtra("amount", paymentRequest.getAmount());
        intent.putExtra("res_num", paymentRequest.getRes_num());
        intent.putExtra("auto_advice", paymentRequest.getAuto_advice());
        // The multiplexing extra is added only when a split map exists, so a plain payment sends
        // no such key.
        if (paymentRequest.getTashim() != null)
            intent.putExtra("multiplexing", paymentRequest.getTashim());

        // The result (result, rrn, amount) comes back to this activity's onActivityResult, with
        // the transaction type as the request code.
        this.activity.startActivityForResult(intent, paymentRequest.getType());
    }

    /**
     * Sends a follow-up request for an earlier transaction, found by its rrn, through the same TXN
     * action as Pay.
     */
    public void Verify(SadadVerifyRequest verifyRequest) {
        // Create the intent with the defined action
        Intent intent = new Intent("ir.sadadpsp.apos.TXN");

        // Add extras to the intent
        intent.putExtra("type", verifyRequest.getType());
        intent.putExtra("original_type", verifyRequest.getOriginal_type());
        intent.putExtra("rrn", verifyRequest.getRrn());
        intent.putExtra("result_callback", verifyRequest.getResult_callback());

        this.activity.startActivity(intent);
    }

    // Print Methods

    /**
     * Prints the given bitmap by starting the print service with the bitmap as PNG data.
     *
     * @param bitmap The Bitmap to be printed.
     * @throws RuntimeException if an error occurs during the printing process.
     */
    public void PrintBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value; the whole image is sent as one byte
            // array extra.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] data = byteArrayOutputStream.toByteArray();

            Intent printIntent = new Intent("ir.sadadpsp.apos.services.PRINT").setPackage("ir.sadadpsp.apos");
            printIntent.putExtra("ir.sadadpsp.apos.services.print.DATA", data);
            // Printing goes through a service, not an activity, so nothing is returned to the
            // caller.
            activity.startService(printIntent);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates a map that describes the multiplexing transactions.
     * Each value is written as "IBAN/amount".
     *
     * @param amounts   A list of transaction amounts.
     * @param iBanList  A list of IBAN numbers corresponding to each transaction.
     * @return A map representing the multiplexing transactions.
     */
    public HashMap<String, String> MakeTashimText(ArrayList<Long> amounts, ArrayList<String> iBanList) {
        HashMap<String, String> tashimTransactions = new HashMap<>();
        // Keys are "key" + (index + 1): index 0 gives "key1", index 1 gives "key2".
        for (int i = 0; i < amounts.size(); i++) {
            // iBanList must have at least as many entries as amounts or get throws; values look
            // like "A/100".
            tashimTransactions.put("key" + (i + 1), iBanList.get(i) + "/" + String.valueOf(amounts.get(i)));
        }
        return tashimTransactions;
    }

    public HashMap<String, String> MakeTashimText(Long amount, String iBan) {
        HashMap<String, String> tashimTransactions = new HashMap<>();
        // The key "key1" matches the list form's first key.
        tashimTransactions.put("key1", iBan + "/" + amount);
        return tashimTransactions;
    }
}
