package ir.brametor.shahrsportpos.Activities;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.PaymentHelper;
import ir.brametor.shahrsportpos.databinding.ActivityShowReceiptBinding;

/**
 * Shows a receipt bitmap and lets the user print it or close the screen.
 */
public class ShowReceiptActivity extends BaseActivity {
    private ActivityShowReceiptBinding binding;
    private PaymentHelper paymentHelper;
    private Bitmap receiptBitmap;

    // متغیر استاتیک برای نگهداری بیت‌مپ در پس‌زمینه
    private static Bitmap pendingReceiptBitmap;


    // متد برای تنظیم بیت‌مپ
    public static void setPendingReceiptBitmap(Bitmap bitmap) {
        // The bitmap is held in a static field and not in the Intent, so it is kept until this
        // screen reads and clears it.
        pendingReceiptBitmap = bitmap;
    }

    // متد برای دریافت بیت‌مپ
    public static Bitmap getPendingReceiptBitmap() {
        return pendingReceiptBitmap;
    }

    // متد برای پاک کردن بیت‌مپ پس از استفاده
    public static void clearPendingReceiptBitmap() {
        pendingReceiptBitmap = null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decor fitting is switched on only from API 30 up to API 34; on 35 and later the window
        // is left edge-to-edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityShowReceiptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        paymentHelper = new PaymentHelper(this);

        // بازیابی بیت‌مپ از متغیر استاتیک
        Bitmap receiptFromStatic = getPendingReceiptBitmap();
        // The static handoff wins over the Intent extra, and it is cleared once read, so a later
        // opening of this screen cannot show a stale receipt.
        if (receiptFromStatic != null) {
            receiptBitmap = receiptFromStatic;
            // پس از استفاده، متغیر استاتیک را پاک می‌کنیم
            clearPendingReceiptBitmap();
        } else {
            // در صورتی که بیت‌مپ در استاتیک موجود نباشد، از Intent استفاده می‌کنیم
            receiptBitmap = getIntent().getParcelableExtra("receiptBitmap");
        }

        // With no bitmap from either source the image view stays empty, and the print button does
        // nothing.
        if (receiptBitmap != null) {
            binding.receiptImageView.setImageBitmap(receiptBitmap);
        }

        setupButtons();
    }


    private void setupButtons() {

        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

        binding.printBtn.setOnClickListener(v -> {
            if (receiptBitmap != null) {
                paymentHelper.printBitmap(receiptBitmap);
            }
        });

        binding.closeBtn.setOnClickListener(v -> finish());
    }
}
