/*
 * Renders point-of-sale printouts as Android bitmaps, mostly 384 px wide receipts, and saves or
 * deletes them as PNG files in a subfolder of the shared Pictures directory. Each receipt builder
 * first measures everything it will draw: it wraps text with wrapText, scales the bundled logo and
 * any Base64 logo or signature decoded through decodeBase64ImageSafely, and sums the section
 * heights. Only then does it allocate one bitmap of that height and draw top to bottom, moving a
 * running y cursor. Intermediate bitmaps are recycled once their pixels have been copied onto the
 * result. The class keeps no mutable state; the two registration builders read one display setting
 * from SharedPreferences.
 */
package ir.brametor.shahrsportpos.Pos;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Adapters.PaymentAdapter;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.R;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so callers use the class without creating instances.
 */
public final class PosUtils {
    private static final int MIN_SPACE_AFTER_LOGO = 2; // فاصله حداقل بعد از لوگو
    /**
     * Upper bound in pixels on each side for images decoded from Base64 through
     * decodeBase64ImageSafely: the complex logos, the signature appended by
     * addBase64ImageToBottom, and the result of decodeBase64ToBitmap.
     */
    private static final int MAX_IMAGE_DIMENSION = 2048; // حداکثر ابعاد تصویر
    /**
     * Tighter bound for signature images on the registration, summary and installment receipts.
     * Those builders then rescale the signature to a fixed 180 or 200 px width.
     */
    private static final int MAX_SIGNATURE_DIMENSION = 1024; // حداکثر ابعاد امضا

    /**
     * Decodes in two passes so a very large image is subsampled while decoding and never fully
     * allocated. The first pass reads only the dimensions, the second decodes at a reduced sample
     * size, and a final exact rescale enforces maxDimension on both sides. The method returns null
     * for blank input, malformed Base64 (decode throws IllegalArgumentException, caught below),
     * bytes that are not an image, or an OutOfMemoryError. Every caller checks for null.
     */
    private static Bitmap decodeBase64ImageSafely(String base64, int maxDimension) {
        if (base64 == null || base64.trim().isEmpty()) return null;

        try {
            // Base64.DEFAULT accepts the line breaks that Base64.encodeToString inserts, so
            // strings produced by BitmapToBase64 decode here.
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            if (decodedBytes == null || decodedBytes.length == 0) return null;

            // ابتدا فقط اندازه تصویر را بخوانیم
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the call fills outWidth and outHeight but allocates no
            // pixels and returns null, so its return value is ignored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);

            // Undecodable data leaves the bounds non-positive. Bailing out here also avoids
            // dividing by a zero width later.
            if (options.outWidth <= 0 || options.outHeight <= 0) return null;

            // محاسبه inSampleSize
            int sampleSize = 1;
            if (options.outWidth > maxDimension || options.outHeight > maxDimension) {
                // Takes the larger rounded ratio so both sides shrink enough. Example: 5000x3000
                // with max 2048 gives round(2.44)=2 and round(1.46)=1, so the sample size is 2 and
                // the decode is about 2500x1500. A 2100x100 image gives round(1.03)=1, so it is
                // decoded in full and left to the exact rescale below.
                sampleSize = Math.max(Math.round((float) options.outWidth / maxDimension), Math.round((float) options.outHeight / maxDimension));
            }

            // تنظیمات decode
            options.inJustDecodeBounds = false;
            // BitmapFactory treats inSampleSize as a power of two, so the decoded size can still
            // exceed maxDimension. The rescale step that follows handles that case.
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;

            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);

            // اسکیل دقیق‌تر در صورت نیاز
            if (bitmap != null && (bitmap.getWidth() > maxDimension || bitmap.getHeight() > maxDimension)) {
                // Uses the smaller ratio so neither side exceeds the limit and the aspect ratio is
                // kept. Example: 2500x1500 with max 2048 gives min(0.819, 1.365)=0.819, which
                // yields 2048x1229.
                float scale = Math.min((float) maxDimension / bitmap.getWidth(),
                        (float) maxDimension / bitmap.getHeight());
                int newWidth = Math.round(bitmap.getWidth() * scale);
                int newHeight = Math.round(bitmap.getHeight() * scale);

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                // createScaledBitmap may return the same instance when the size is unchanged.
                // Recycling it in that case would destroy the bitmap being returned.
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                }
                return scaledBitmap;
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.e("PosUtils", "OutOfMemoryError while decoding Base64 image", e);
            // System.gc only requests a collection. The caller still gets null and must carry on
            // without the image.
            System.gc(); // پیشنهاد garbage collection
            return null;
        } catch (Exception e) {
            Log.e("PosUtils", "Error decoding Base64 image", e);
            return null;
        }
    }

    // تبدیل Bitmap به Base64
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Draws every adapter row of a laid-out ListView into one tall image: optional header, rows
     * separated by gray lines, right-aligned wrapped footer text, then a row of logos. The page
     * width is listView.getWidth(), so the list must already have been laid out. Returns null when
     * the adapter is null or when any Exception is thrown while drawing.
     */
    public static Bitmap createListViewBitmap(Context context,
                                              ListView listView, Bitmap headerImage, String footerText, String signatureBase64ImgStr, String logoComplex) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return null;
        }

        int width = listView.getWidth();

        List<Bitmap> itemList = new ArrayList<>();
        List<Integer> itemHeights = new ArrayList<>();
        int totalHeight = 0;

        Paint linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);

        List<Bitmap> logoList = new ArrayList<>();

        try {
            // مرحله 1: تبدیل آیتم‌های listView به Bitmap
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as convertView makes the adapter inflate a fresh, detached view for
                // every position. Enlarging its text therefore leaves the on-screen rows
                // unchanged.
                View item = adapter.getView(i, null, listView);
                increaseTextSizeInView(item, context, 20f);

                // Rows are rendered 140 px narrower than the list and drawn at x=70, which leaves
                // 70 px on each side. Example: a 720 px list renders rows 580 px wide.
                int itemWidth = width - 140;
                // EXACTLY fixes the width, and UNSPECIFIED lets each row take the full height its
                // wrapped text needs.
                item.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
                // The detached view must be laid out before draw(); without it the children keep
                // zero bounds and nothing is painted.
                item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(item.getMeasuredWidth(),
                        item.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                item.draw(canvas);

                itemList.add(bitmap);
                int itemHeight = item.getMeasuredHeight();
                itemHeights.add(itemHeight);
                totalHeight += itemHeight;

                // اضافه کردن فاصله بین آیتم‌ها (حداقل)
                if (i != adapter.getCount() - 1) {
                    // Reserves the 2 px separator that the drawing loop adds between rows; none is
                    // reserved after the last row.
                    totalHeight += 2;
                }
            }

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(40);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The bundled font resource; getFontFromResources falls back to Typeface.DEFAULT below
            // API 26 or when the resource is absent.
            Typeface typeface = getFontFromResources(context.getResources(),
                    R.font.iran_sans_x_fa_num_regular);
            textPaint.setTypeface(typeface);

            // استفاده از wrapText برای تقسیم متن footer
            int margin = 70;
            // Footer text wraps to the page width minus 70 px on each side. Example: 720 px gives
            // 580 px lines.
            int footerWidth = width - 2 * margin;
            List<String> footerLines = wrapText(footerText, textPaint, footerWidth);

            // 60 px per wrapped footer line. The drawing loop advances by the same 60, so the
            // reserved and drawn heights agree.
            int footerHeight = footerLines.size() * 60;
            // Despite its name, this holds the header image height, because the header is drawn at
            // the very top of the page.
            int signatureHeight = (headerImage != null) ? headerImage.getHeight() : 0;

            // مرحله 2: لوگوها — یک‌بار decode
            Bitmap logoOriginal = BitmapFactory.decodeResource(context.getResources(), R.drawable.shahr_sport);
            Bitmap logoComplexOriginal = null;
            if (logoComplex != null && !logoComplex.trim().isEmpty()) {
                logoComplexOriginal = decodeBase64ImageSafely(logoComplex, MAX_IMAGE_DIMENSION);
            }

            List<Bitmap> logoOriginals = new ArrayList<>();
            logoOriginals.add(logoOriginal);
            if (logoComplexOriginal != null) logoOriginals.add(logoComplexOriginal);

            int logoCount = logoOriginals.size();

            int maxWidth = width - margin * 2; // عرض قابل استفاده برای لوگوها

            int spacing = 10; // فاصله بین لوگوها
            // Splits the usable width equally among the logos after removing the 10 px gaps.
            // Example: width 720 gives maxWidth 580; two logos get (580-10)/2=285 px each, and one
            // logo gets the full 580.
            int maxLogoWidth = (maxWidth - (spacing * (logoCount - 1))) / logoCount; // تقسیم مساوی سهم

            int maxRowHeight = 0;
            for (Bitmap l : logoOriginals) {
                int originalW = l.getWidth();
                int originalH = l.getHeight();

                int scaledW = maxLogoWidth;
                // Keeps each logo's aspect ratio using integer math. Example: a 400x200 logo in a
                // 285 px slot becomes 285x142.
                int scaledH = scaledW * originalH / originalW;

                Bitmap scaledLogo = Bitmap.createScaledBitmap(l, scaledW, scaledH, true);
                logoList.add(scaledLogo);
                if (scaledH > maxRowHeight) maxRowHeight = scaledH;
            }
            // recycle decoded originals (we already resized)
            if (logoOriginal != null) logoOriginal.recycle();
            if (logoComplexOriginal != null) logoComplexOriginal.recycle();

            // The logo strip is as tall as the tallest scaled logo; shorter logos are centered
            // vertically within it.
            int footerAreaHeight = maxRowHeight;

            // مرحله 3: ایجاد Bitmap نهایی
            Bitmap footerBitmap = Bitmap.createBitmap(width, footerAreaHeight, Bitmap.Config.ARGB_8888);
            Canvas footerCanvas = new Canvas(footerBitmap);
            footerCanvas.drawColor(Color.WHITE);

            int x = 70;
            for (Bitmap b : logoList) {
                // x advances by the slot width, not the bitmap width, so logos sit at fixed slot
                // positions starting 70 px from the left.
                footerCanvas.drawBitmap(b, x, (footerAreaHeight - b.getHeight()) / 2, null);
                x += maxLogoWidth + spacing;
                // Drawing copies the pixels into footerBitmap, so each scaled logo can be recycled
                // immediately.
                b.recycle();
            }

            // The extra 40 px covers the 20 px gap added before the footer text and the 20 px gap
            // before the logo row.
            int totalBitmapHeight = totalHeight + signatureHeight + footerHeight + footerBitmap.getHeight()
                    + 40;

            Bitmap combinedBitmap = Bitmap
                    .createBitmap(width, totalBitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combinedBitmap);
            canvas.drawColor(Color.WHITE);

            int top = 0;
            if (headerImage != null) {
                // The header is centered horizontally. Its height was already counted in
                // totalBitmapHeight through signatureHeight.
                canvas.drawBitmap(headerImage, (width - headerImage.getWidth()) / 2f, 0,
                        null);
                top += headerImage.getHeight();
            }

            // رسم آیتم‌ها با خطوط جداکننده
            for (int i = 0; i < itemList.size(); i++) {
                Bitmap item = itemList.get(i);
                canvas.drawBitmap(item, 70f, top, null);
                top += itemHeights.get(i);

                // رسم خط بعد از هر آیتم (حداقل فاصله)
                if (i != itemList.size() - 1) {
                    // The separator is drawn on the boundary just below the row, and top then
                    // skips the 2 px counted in the measuring loop.
                    canvas.drawLine(70f, top, width - 70, top, linePaint);
                    top += 2;
                }

                // Each row bitmap is released as soon as it is on the page. recycle() on an
                // already recycled bitmap does nothing, so the catch block may revisit these
                // entries.
                item.recycle();
            }

            // رسم متن footer
            top += 20;
            for (String line : footerLines) {
                // drawText takes a baseline, so the +40 places the baseline of this 40 px text one
                // text size below the top of each 60 px line. Right alignment anchors the line at
                // width - margin.
                canvas.drawText(line, width - margin, top + 40, textPaint);
                top += 60;
            }

            // رسم ردیف لوگوها
            top += 20;
            // The strip is as wide as the page and already holds the 70 px left inset, so it is
            // drawn at x=0.
            canvas.drawBitmap(footerBitmap, 0, top, null);
            footerBitmap.recycle();

            return combinedBitmap;

        } catch (Exception e) {
            e.printStackTrace();

            // Cleanup in case of exception
            for (Bitmap bitmap : itemList) {
                if (bitmap != null) bitmap.recycle();
            }
            for (Bitmap logo : logoList) {
                if (logo != null) logo.recycle();
            }

            return null;
        }
    }

    /**
     * Builds a short sale receipt 384 px wide. It collects wrapped text lines, places one or two
     * logos, draws the lines right-aligned, and finally passes the image to addBase64ImageToBottom
     * to append the signature. Returns null if any Exception is thrown after the logo is decoded.
     */
    public static Bitmap CreateReceiptBitmap(Resources resources, String agreement, String agreementDetail,
                                             String price, String seller, String signatureBase64ImgStr,
                                             String logoComplex, String fieldName, String paymentType) {
        int receiptWidth = 384;
        int margin = 8;
        int logoWidth = 175;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18);
        paint.setFakeBoldText(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        Typeface typeface = getFontFromResources(resources, R.font.iran_sans_x_fa_num_regular);
        paint.setTypeface(typeface);

        List<String> lines = new ArrayList<>();
        lines.addAll(wrapText("                        ", paint, receiptWidth - 2 * margin));
        // The field name line is added only when it is non-null and non-empty; wrapText itself
        // already drops null or blank text.
        if (fieldName != null && !fieldName.isEmpty()) {
            lines.addAll(wrapText(fieldName, paint, receiptWidth - 2 * margin));
        }
        lines.addAll(wrapText(agreement, paint, receiptWidth - 2 * margin));
        lines.addAll(wrapText(agreementDetail, paint, receiptWidth - 2 * margin));
        // TextUtils.isEmpty is true for both null and "", so the payment type label appears only
        // when there is a value.
        if (!TextUtils.isEmpty(paymentType)) {
            lines.addAll(
                    wrapText(String.format("نوع پرداخت :%s", paymentType), paint, receiptWidth - 2 * margin));
        }
        lines.addAll(wrapText(price, paint, receiptWidth - 2 * margin));
        lines.addAll(wrapText(seller, paint, receiptWidth - 2 * margin));
        // 34 px per line, which matches the step used by the drawing loop. Example: 6 wrapped
        // lines need 204 px.
        int textHeight = lines.size() * (34);

        Bitmap main = BitmapFactory.decodeResource(resources, R.drawable.shahr_sport);
        Bitmap complex = null;
        Bitmap scaledMain = null;
        Bitmap scaledComplex = null;
        try {
            int logoAreaHeight;
            // With a usable complex logo, both logos are scaled to 175 px wide and placed side by
            // side. Two times 175 is 350 px, which fits inside the 368 px between the margins.
            // Otherwise the single bundled logo fills the whole 368 px.
            if (logoComplex != null && !logoComplex.trim().isEmpty()) {
                complex = decodeBase64ImageSafely(logoComplex, MAX_IMAGE_DIMENSION);
                if (complex != null) {
                    int mainW = logoWidth;
                    // Keeps the aspect ratio with integer math. Example: a 600x300 logo becomes
                    // 175x87.
                    int mainH = main.getHeight() * mainW / main.getWidth();

                    int complexW = logoWidth;
                    int complexH = complex.getHeight() * complexW / complex.getWidth();

                    // The logo area is as tall as the taller of the two scaled logos, so the
                    // shorter one can be centered within it.
                    logoAreaHeight = Math.max(mainH, complexH);

                    scaledMain = Bitmap.createScaledBitmap(main, mainW, mainH, true);
                    scaledComplex = Bitmap.createScaledBitmap(complex, complexW, complexH, true);

                    complex.recycle();
                } else {
                    scaledMain = scaleLogoToWidth(main, receiptWidth - 2 * margin);
                    logoAreaHeight = scaledMain.getHeight();
                }
            } else {
                scaledMain = scaleLogoToWidth(main, receiptWidth - 2 * margin);
                logoAreaHeight = scaledMain.getHeight();
            }

            // The source logo is no longer needed once a scaled copy exists.
            main.recycle();

            // Example: margin 8, logo area 87 and text 204 give 16 + 87 + 204 + 5 = 312 px.
            int totalHeight = margin * 2 + logoAreaHeight + textHeight + 5;
            // RGB_565 has no alpha and uses half the memory of ARGB_8888, which is enough for a
            // white receipt with black text.
            Bitmap receiptBitmap = Bitmap.createBitmap(receiptWidth, totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(receiptBitmap);
            canvas.drawColor(Color.WHITE);

            // رسم لوگوها
            if (scaledComplex != null) {
                int xLeft = margin;
                // The bundled logo sits against the right margin and the complex logo against the
                // left margin.
                int xRight = receiptWidth - margin - scaledMain.getWidth();

                int yStart = margin; // نقطه شروع عمودی

                // رسم لوگو ها در کنار هم
                canvas.drawBitmap(scaledComplex,
                        xLeft,
                        yStart + (logoAreaHeight - scaledComplex.getHeight()) / 2,
                        null);
                canvas.drawBitmap(scaledMain,
                        xRight,
                        yStart + (logoAreaHeight - scaledMain.getHeight()) / 2,
                        null);
            } else {
                // اگر فقط یک لوگو هست، وسط قرار دهیم
                int x = (receiptWidth - scaledMain.getWidth()) / 2;

                // With one logo, the logo is centered horizontally and its top is placed at the
                // margin.
                canvas.drawBitmap(scaledMain, x, margin, null);
            }

            // Clearing the references after recycling keeps the catch block from recycling them a
            // second time.
            if (scaledMain != null) {
                scaledMain.recycle();
                scaledMain = null;
            }
            if (scaledComplex != null) {
                scaledComplex.recycle();
                scaledComplex = null;
            }

            // The first baseline sits 10 px below the logo area height; the lines are
            // right-aligned at 376 px, the receipt width minus the margin.
            int y = logoAreaHeight + 10; // فضای بین لوگو و متن
            for (String line : lines) {
                canvas.drawText(line, receiptWidth - margin, y, paint);
                y += (34);
            }
            // With a blank or undecodable signature this returns receiptBitmap itself. Otherwise
            // it returns a new, taller bitmap, and receiptBitmap is left as it is.
            return addBase64ImageToBottom(receiptBitmap, signatureBase64ImgStr, 0);

        } catch (Exception e) {
            e.printStackTrace();

            // Cleanup in case of exception
            if (scaledMain != null) {
                scaledMain.recycle();
            }
            if (scaledComplex != null) {
                scaledComplex.recycle();
            }

            return null;
        }
    }

    // ساخت تصویر خطای پرداخت
    public static Bitmap CreatePaymentErrorBitmap(Resources resources, String headerOfSignature,
                                                  String signatureBase64ImgStr) {
        int receiptWidth = 384;
        int margin = 8;

        // ابتدا لوگوی اصلی را آماده کنید
        Bitmap logo = BitmapFactory.decodeResource(resources, R.drawable.shahr_sport);
        // The logo fills the 368 px between the margins, and its height follows the aspect ratio.
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, receiptWidth - 2 * margin,
                logo.getHeight() * (receiptWidth - 2 * margin) / logo.getWidth(), true);
        logo.recycle();

        // متن خطا و توضیح
        String errorHeader = resources.getString(R.string.PaymentError);
        String headerSignature = headerOfSignature; // ورودی تابع برای متن توضیح

        // آماده‌سازی paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18);
        paint.setFakeBoldText(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setTextAlign(Paint.Align.RIGHT);

        Typeface typeface = getFontFromResources(resources, R.font.iran_sans_x_fa_num_regular);
        paint.setTypeface(typeface);

        List<String> errorLines = wrapText(errorHeader, paint, receiptWidth - 2 * margin);
        List<String> signatureLines = wrapText(headerSignature, paint, receiptWidth - 2 * margin);

        int errorHeaderHeight = errorLines.size() * (34);
        int signatureHeight = signatureLines.size() * (34);

        // Sums both margins, the logo, the error lines, the 8 px gap, the caller's lines, and 5 px
        // at the bottom. The drawing below uses the same 34 px line step.
        int totalHeight = margin * 2 + scaledLogo.getHeight() + errorHeaderHeight + 8 + signatureHeight + 5;

        Bitmap errorBitmap = null;
        try {
            errorBitmap = Bitmap.createBitmap(receiptWidth, totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(errorBitmap);
            canvas.drawColor(Color.WHITE);

            // رسم لوگو
            int xLogo = (receiptWidth - scaledLogo.getWidth()) / 2;
            canvas.drawBitmap(scaledLogo, xLogo, margin, null);

            // The first baseline lies 34 px below the logo height. Because the logo top is at the
            // margin, this leaves roughly one line of space under the logo.
            int yPosition = scaledLogo.getHeight() + 34; // فاصله کوتاه بعد لوگو

            for (String line : errorLines) {
                canvas.drawText(line, receiptWidth - margin, yPosition, paint);
                yPosition += 34;
            }

            yPosition += 8;

            for (String line : signatureLines) {
                canvas.drawText(line, receiptWidth - margin, yPosition, paint);
                yPosition += 34;
            }

            // Setting the reference to null keeps the catch blocks from recycling the logo again
            // if appending the signature fails.
            scaledLogo.recycle();
            scaledLogo = null;

            // افزودن امضا (اگر موجود باشد)
            Bitmap result = addBase64ImageToBottom(errorBitmap, signatureBase64ImgStr, 0);

            // addBase64ImageToBottom returns either errorBitmap itself or a new bitmap.
            // errorBitmap is recycled only in the second case, because in the first it is the
            // value being returned.
            if (errorBitmap != null && errorBitmap != result && !errorBitmap.isRecycled()) {
                errorBitmap.recycle();
            }

            return result;

        } catch (OutOfMemoryError e) {
            Log.e("PosUtils", "OutOfMemoryError in CreatePaymentErrorBitmap", e);

            if (scaledLogo != null && !scaledLogo.isRecycled()) {
                scaledLogo.recycle();
            }
            if (errorBitmap != null && !errorBitmap.isRecycled()) {
                errorBitmap.recycle();
            }

            try {
                // ساخت تصویر خطای ساده‌تر
                Bitmap simpleError = Bitmap.createBitmap(384, 200, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(simpleError);
                canvas.drawColor(Color.WHITE);

                Paint simplePaint = new Paint();
                simplePaint.setColor(Color.BLACK);
                simplePaint.setTextSize(18);
                simplePaint.setTextAlign(Paint.Align.CENTER);

                // With CENTER alignment, x is the middle of the slip and y is the baseline at half
                // height.
                canvas.drawText("خطا در پرداخت", 384 / 2f, 200 / 2f, simplePaint);

                return simpleError;
            } catch (Exception ex) {
                Log.e("PosUtils", "Failed to create simple error bitmap", ex);
                return null;
            }

        } catch (Exception e) {
            Log.e("PosUtils", "Error in CreatePaymentErrorBitmap", e);

            if (scaledLogo != null && !scaledLogo.isRecycled()) {
                scaledLogo.recycle();
            }
            if (errorBitmap != null && !errorBitmap.isRecycled()) {
                errorBitmap.recycle();
            }

            return null;
        }
    }

    /**
     * Turns the whole data set of a RecyclerView into one image, including rows that are not on
     * screen. The method makes two passes over the adapter. The first binds and measures every
     * position to size the bitmap. The second binds again, draws each row into its own bitmap, and
     * copies that onto the page. Width comes from getMeasuredWidth(), so the view must already
     * have been measured. Only OutOfMemoryError is caught; other exceptions reach the caller.
     */
    public static Bitmap getRecyclerViewScreenshot(
            Context context,
            RecyclerView recyclerView,
            Bitmap headerImage,
            String footerText,
            Resources resources,
            boolean printTotalCount,
            int totalPrice,
            String contractPlayerTitle,
            String signatureBase64ImgStr,
            String filterDetailsText,
            String coachShare
    ) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }

        final int defaultMargin = 20;                 // حاشیه‌ی کلّی
        final float textSizeSp = 18f;                // اندازهٔ استاندارد متن

        final int itemCount    = adapter.getItemCount();
        final int recyclerWidth= recyclerView.getMeasuredWidth();

        Paint basePaint = new Paint();

        basePaint.setAntiAlias(true);
        // Text size is given in sp and converted with the display metrics, so the printout follows
        // the device's font scale. Example: 18 sp at a scale of 2 is 36 px.
        basePaint.setTextSize(spToPx(context, textSizeSp));
        basePaint.setColor(Color.BLACK);
        basePaint.setFakeBoldText(true);
        basePaint.setTextAlign(Paint.Align.RIGHT);

        Typeface typeface = getFontFromResources(resources, R.font.iran_sans_x_fa_num_regular);
        basePaint.setTypeface(typeface);

        // Copies the base style and differs only in turning fake bold off. The title paint is then
        // copied from this plain style.
        Paint footerPaint = new Paint(basePaint);                  // استایل پایه
        footerPaint.setTextSize(spToPx(context, textSizeSp));
        footerPaint.setFakeBoldText(false);

        Paint titlePaint = new Paint(footerPaint);
        titlePaint.setTextSize(spToPx(context, textSizeSp));

        // Six density-independent pixels between lines. Example: density 2 gives 12 px.
        int lineSpacing = (int) ((context.getResources().getDisplayMetrics().density) * 6); // فاصلهٔ عمودی بین سطرها
        List<String> footerLines = wrapText(footerText, footerPaint, recyclerWidth - defaultMargin * 2);
        // Example: 36 px text, 12 px spacing and 3 footer lines give 3*48 + 40 = 184 px.
        int footerAreaHeight = footerLines.size() * (int) (footerPaint.getTextSize() + lineSpacing) + defaultMargin * 2;

        // ارتفاع تصویر هدر
        int logoHeight = 0;
        if (headerImage != null) {
            logoHeight = headerImage.getHeight();
        }

        int lineCount = 0;

        // Reserves one line for the contract title when it is non-null and one for the total count
        // when requested.
        if (contractPlayerTitle != null) {
            lineCount += 1;
        }
        if (printTotalCount) {
            lineCount += 1;
        }
        int titlesSectionHeight = (int)(titlePaint.getTextSize() + lineSpacing)  * lineCount;

        // Adds one line for the total price when it is positive and one more for the coach share
        // when that text is non-empty.
        int totalPriceHeight = totalPrice > 0
                ? (int)(footerPaint.getTextSize() + lineSpacing)
                : 0;
        if (!TextUtils.isEmpty(coachShare)) {
            totalPriceHeight += (int)(footerPaint.getTextSize() + lineSpacing) ;
        }

        int spaceBeforeTitlesLine = 20;
        // The 20 px divider gap is reserved only when at least one summary line (title, count,
        // price or coach share) is present. The drawing code uses the same condition through
        // titleDividerHeight.
        int titleDividerHeight = (lineCount > 0 || totalPrice > 0 || (!TextUtils.isEmpty(coachShare))) ? spaceBeforeTitlesLine : 0;

        int titlesTotalHeight = titlesSectionHeight + logoHeight + totalPriceHeight + titleDividerHeight;

        // محاسبه‌ی ارتفاع کل
        int measuredHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            int position     = i;
            int viewType     = adapter.getItemViewType(position);
            // createViewHolder and onBindViewHolder create new holders outside the RecyclerView's
            // pool, so the visible rows are not disturbed. The adapter must be able to bind every
            // position without being attached.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
            adapter.onBindViewHolder(holder, position);

            // افزایش اندازه‌ی متن در View برای چاپ بهتر
            increaseTextSizeInView(holder.itemView, context, textSizeSp);

            // Rows are measured outside any parent, so they get explicit MATCH_PARENT width and
            // WRAP_CONTENT height parameters.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(recyclerWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,           View.MeasureSpec.UNSPECIFIED)
            );
            holder.itemView.layout(0, 0,
                    holder.itemView.getMeasuredWidth(),
                    holder.itemView.getMeasuredHeight());

            measuredHeight += holder.itemView.getMeasuredHeight();
        }
        // The extra 55 px covers the 40 px before the footer only roughly. The 10 px separator
        // gaps are counted per item.
        measuredHeight += titlesTotalHeight + footerAreaHeight + 55 + 10 * Math.max(0, itemCount - 1);

        // ساخت بیت‌مپ نهایی
        Bitmap finalBitmap = null;
        try {
            finalBitmap = Bitmap.createBitmap(recyclerWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            int yOffset = 0;

            // رسم لوگو هدر
            if (headerImage != null) {
                // The header is drawn at the top-left corner, not centered, and the summary lines
                // start below it.
                canvas.drawBitmap(headerImage, 0, 0, paint);
                yOffset += logoHeight;
            }

            // رسم اطلاعات عنوان‌ها
            float titleYOffset = yOffset + basePaint.getTextSize();

            // Title lines wrap to the width minus 20 px and are anchored at the same right edge.
            List<String> titleLines = wrapText(contractPlayerTitle, basePaint, recyclerWidth - defaultMargin);
            if (contractPlayerTitle != null) {
                for (String line : titleLines) {
                    canvas.drawText(line, recyclerWidth - defaultMargin, titleYOffset, basePaint);
                    titleYOffset += basePaint.getTextSize() + lineSpacing;
                }
            }
            if (!TextUtils.isEmpty(filterDetailsText)) {
                titleYOffset = yOffset + basePaint.getTextSize();
                List<String> filterLines = wrapText(filterDetailsText, basePaint, recyclerWidth - defaultMargin);
                for (String line : filterLines) {
                    canvas.drawText(line, recyclerWidth - defaultMargin, titleYOffset, basePaint);
                    titleYOffset += basePaint.getTextSize() + lineSpacing;
                }
            }

            if(printTotalCount){
                // The count is the adapter's item count.
                canvas.drawText("تعداد کل: " + itemCount, recyclerWidth - defaultMargin, titleYOffset, footerPaint);
                titleYOffset += footerPaint.getTextSize() + lineSpacing;
            }
            if (totalPrice > 0) {
                // The amount is formatted by FixFormatHelper.NumberFormated and followed by the
                // currency label.
                canvas.drawText("مجموع کل: " + FixFormatHelper.NumberFormated(totalPrice) + " تومان", recyclerWidth - defaultMargin, titleYOffset, footerPaint);
                titleYOffset += footerPaint.getTextSize() + lineSpacing;
            }
            if (!TextUtils.isEmpty(coachShare)) {
                canvas.drawText(coachShare, recyclerWidth - defaultMargin, titleYOffset, footerPaint);
                titleYOffset += footerPaint.getTextSize() + lineSpacing;
            }

            // رسم خطوط جداکننده زیر عنوان‌ها
            Paint linePaint = new Paint();
            linePaint.setColor(Color.DKGRAY);
            linePaint.setStrokeWidth(3);

            // The divider spans the full width under the summary lines, followed by the 20 px gap
            // reserved in titleDividerHeight.
            if (titleDividerHeight > 0) {
                canvas.drawLine(0, titleYOffset, recyclerWidth, titleYOffset, linePaint);
                titleYOffset += spaceBeforeTitlesLine;
            }
            // The float cursor is truncated to whole pixels before the rows are placed.
            yOffset = (int) titleYOffset;

            // رسم ItemViewها
            for (int i = 0; i < itemCount; i++) {
                int position     = i;
                int viewType     = adapter.getItemViewType(position);
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
                adapter.onBindViewHolder(holder, position);

                increaseTextSizeInView(holder.itemView, context, textSizeSp);

                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(recyclerWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0,           View.MeasureSpec.UNSPECIFIED)
                );
                holder.itemView.layout(0,
                        0,
                        holder.itemView.getMeasuredWidth(),
                        holder.itemView.getMeasuredHeight()
                );

                Bitmap bitmap = Bitmap.createBitmap(
                        holder.itemView.getMeasuredWidth(),
                        holder.itemView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas itemCanvas = new Canvas(bitmap);
                // draw() paints only the row's own content, so each row is drawn onto a
                // transparent bitmap that is copied onto the white page.
                holder.itemView.draw(itemCanvas);
                canvas.drawBitmap(bitmap, 0, yOffset, paint);
                yOffset += bitmap.getHeight();

                if (i < itemCount - 1) { // خط جداکننده اگر آخرین item نباشد
                    // The separator is drawn in the middle of the 10 px gap between rows; no gap
                    // follows the last row.
                    canvas.drawLine(0, yOffset + 5, recyclerWidth, yOffset + 5, linePaint);
                    yOffset += 10;
                }

                // The page already holds the row's pixels, so the temporary row bitmap is released
                // right away.
                bitmap.recycle();
            }

            // رسم فوتر (plain text)
            yOffset += 40;

            for (String line : footerLines) {
                // Footer lines are right-aligned 20 px from the edge, each baseline one text size
                // plus spacing below the previous one.
                canvas.drawText(line, recyclerWidth - defaultMargin, yOffset, footerPaint);
                yOffset += (int)(footerPaint.getTextSize() + lineSpacing);
            }
            return finalBitmap;
        } catch (
                OutOfMemoryError e) {
            Log.e("BitmapError", "خروج از حافظه هنگام ساخت بیت‌مپ نهایی", e);
            // Any partly drawn page is released, and the caller receives null.
            if (finalBitmap != null) finalBitmap.recycle();
            return null;
        }
    }

    // تابع کمکی برای تبدیل SP به Pixel
    private static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Builds the course registration receipt in four stacked sections. At the top is a centered
     * row of logos, then boxed text blocks, an optional three-column payments table, and
     * description lines, with the signature last. All heights are computed before the RGB_565
     * bitmap is allocated. discount and installmentCount are unboxed and painAndSick is
     * dereferenced, so all three must be non-null. Unlike the other builders, this one catches no
     * exceptions.
     */
    public static Bitmap CreateCourseRegistrationBitmap(
            Context context,
            String paymentTypeTitle,
            String contractID,
            Long amount,
            String courseAndPrice,
            String PlayerNameAndLastname,
            String PlayerMobile,
            String releasetime,
            String registrationDescription,
            String releaseStartTime,
            String startDate,
            String endDate,
            Resources resources,
            String footerText,
            String signatureBase64ImgStr,
            String logoComplex,
            String logoComplexTitle,
            Integer discount,
            Integer remain,
            ArrayList<Payment> paymentsList,
            String painAndSick,
            boolean isSingle,
            String resourceTitleAndDateTime,
            Integer installmentCount
    ) {
        // A start time of exactly 23:59 or 00:00 counts as having no time, so the registration
        // line shows only the release time.
        if (Objects.equals(releaseStartTime, "23:59") || Objects.equals(releaseStartTime, "00:00")) {
            releaseStartTime = "";
        }
        int receiptWidth = 384;         // عرض کل فیش
        int margin = 4;                 // فواصل اطراف
        final int spaceBetweenLogos = 10;

        // Paint اصلی
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18.0f);
        paint.setDither(true);
        paint.setFakeBoldText(true);
        paint.setFilterBitmap(true);
        paint.setTypeface(getFontFromResources(resources, R.font.iran_sans_x_fa_num_regular));

        // second paint
        Paint boldPaintForOther = new Paint(paint);
        boldPaintForOther.setFakeBoldText(true);

        // Paint خطوط بلوک‌ها و جدول
        Paint thirdPaint = new Paint();
        thirdPaint.setColor(Color.BLACK);
        thirdPaint.setStrokeWidth(1.5f);
        thirdPaint.setStyle(Paint.Style.STROKE);

        // لوگوی اصلی
        Bitmap mainLogo = BitmapFactory.decodeResource(resources, R.drawable.shahr_sport);

        // لوگوی کمپلکس
        Bitmap complexLogo = null;
        if (logoComplex != null && !logoComplex.trim().isEmpty()) {
            complexLogo = decodeBase64ImageSafely(logoComplex, MAX_IMAGE_DIMENSION);
        }

        // لیست لوگوها
        List<Bitmap> logos = new ArrayList<>();
        if (mainLogo != null) {
            logos.add(mainLogo);
        }
        if (complexLogo != null) {
            logos.add(complexLogo);
        }

        // The usable width is shared equally among the logos after removing the 10 px gaps.
        // Example: 376 px and two logos give (376-10)/2 = 183 px each; a single logo gets all 376.
        int logosCount = logos.size();
        int totalSpacing = spaceBetweenLogos * (logosCount - 1);
        int maxTotalWidth = receiptWidth - 8; // برای مارجین 4 در هر طرف
        int eachLogoWidth = (maxTotalWidth - totalSpacing) / logosCount;

        List<Bitmap> scaledLogos = new ArrayList<>();
        int maxHeight = 0;

        // مقیاس‌دهی لوگوها
        for (Bitmap logo : logos) {
            int originalW = logo.getWidth();
            int originalH = logo.getHeight();
            // The scaled height keeps the aspect ratio. Example: a 400x200 logo at 183 px wide
            // becomes 183x91.
            int scaledH = eachLogoWidth * originalH / originalW;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, eachLogoWidth, scaledH, true);
            scaledLogos.add(scaled);
            if (scaledH > maxHeight) {
                maxHeight = scaledH;
            }
        }

        // ارتفاع لوگوها (بیشترین لوگو)
        int logoHeight = maxHeight;

        int paymentsTableHeight = 0;

        // تعداد پرداخت‌ها
        final int paymentCount = paymentsList != null ? paymentsList.size() : 0;
        // تنظیمات جدول پرداخت‌ها
        final int tableMargin = 10;

        // محاسبه عرض ستون‌ها
        float availableTableWidth = receiptWidth - 2 * margin;

        float[] columnWidths = new float[3];
        float minimumWidths = 60;
        // Every column starts at 60 px, and the loop below only ever raises these estimates.
        Arrays.fill(columnWidths, minimumWidths);

        // محاسبه عرض ستون‌ها بر اساس پرداخت‌ها
        if (paymentCount > 0) {
            // Measuring pass: each payment's amount, date and type text is wrapped at the full
            // table width and measured, and the widest line plus 20 px of padding may raise the
            // column estimates.
            for (Payment payment : paymentsList) {
                String amountText = FixFormatHelper.NumberFormated(payment.getAmount()) + " ت";
                String datePersian = payment.getPaymentDateTimePersianOrCreatedAtPersian();
                // برای نوع‌های 5 و 7 نام بانک پیش از تاریخ می‌آید
                if (payment.getType() == 5 || payment.getType() == 7) {
                    // When getBank() returns null, an empty name is used, which leaves a leading
                    // space before the date.
                    datePersian = (payment.getBank() !=null?payment.getBank().getBankName():"")+ " " + datePersian ;
                }

                // Persian digits are converted to ASCII digits before the date is measured and
                // drawn.
                String date = FixFormatHelper.convertPersianDigitsToEnglish(datePersian);
                String type = PaymentAdapter.getPaymentTypeTitle(payment.getType());

                List<String> amountLines = wrapTextInCell(amountText, paint, (int) availableTableWidth);
                List<String> dateLines = wrapTextInCell(date, paint, (int) availableTableWidth);
                List<String> typeLines = wrapTextInCell(type, paint, (int) availableTableWidth);

                columnWidths[0] = Math.max(columnWidths[2], maxWidthOfLines(amountLines, paint) + 20);
                columnWidths[1] = Math.max(columnWidths[1], maxWidthOfLines(dateLines, paint) + 20);
                columnWidths[2] = Math.max(columnWidths[0], maxWidthOfLines(typeLines, paint) + 20);
            }
        }

        float totalEstimatedWidth = 0;
        for (float width : columnWidths) {
            totalEstimatedWidth += width;
        }

        int[] columnWidthsPx = new int[3];
        int[] tableLeftRight = new int[4];
        int tableL = margin;
        int tableR = receiptWidth - margin;
        tableLeftRight[0] = tableL;

        // If the estimates fit within the 376 px table width, they are used unchanged, and the
        // column boundaries are accumulated from the left margin.
        if (totalEstimatedWidth <= availableTableWidth) {
            for (int i = 0; i < 3; i++) {
                columnWidthsPx[i] = (int) columnWidths[i];
                tableLeftRight[i + 1] = tableLeftRight[i] + columnWidthsPx[i];
            }
        } else {
            // Shrinks the estimates proportionally, with each column still at least 60 px, and
            // adds the rounding leftover to the last column. Example: estimates of 100, 150 and
            // 160 (410 in total) scale by 376/410 to 91, 137 and 146. That sums to 374, so 2 px go
            // to column 2, which becomes 148.
            float scaleFactor = availableTableWidth / totalEstimatedWidth;

            for (int i = 0; i < 3; i++) {
                columnWidthsPx[i] = Math.max(60, (int) (columnWidths[i] * scaleFactor));
                tableLeftRight[i + 1] = tableLeftRight[i] + columnWidthsPx[i];
            }

            int actualTableWidth = tableLeftRight[3] - tableLeftRight[0];
            int remainingWidth = (int) availableTableWidth - actualTableWidth;

            if (remainingWidth != 0) {
                columnWidthsPx[2] += remainingWidth;
            }
        }
        // The right border is always placed at margin plus the available width (4 + 376 = 380),
        // whatever the columns add up to.
        tableLeftRight[3] = tableL + (int) availableTableWidth;

        List<List<List<String>>> cells = new ArrayList<>();
        List<Integer> rowHeights = new ArrayList<>();
        // Each cell keeps 10 px free on both sides, so text wraps at the column width minus 20.
        int cellPadding = 10;

        if (paymentCount > 0) {
            for (int i = 0; i < paymentCount; i++) {
                Payment payment = paymentsList.get(i);
                String amountText = FixFormatHelper.NumberFormated(payment.getAmount()) + " ت";
                String date = FixFormatHelper.convertPersianDigitsToEnglish(payment.getPaymentDateTimePersianOrCreatedAtPersian());
                String type = PaymentAdapter.getPaymentTypeTitle(payment.getType());

                int availableWidthForText;

                // The cell lists are built in amount, date, type order, matching the columns
                // sized from the amount, date and type text.
                availableWidthForText = columnWidthsPx[2] - 2 * cellPadding;
                List<String> typeLines = wrapTextInCell(type, paint, availableWidthForText);

                availableWidthForText = columnWidthsPx[1] - 2 * cellPadding;
                List<String> dateLines = wrapTextInCell(date, paint, availableWidthForText);

                availableWidthForText = columnWidthsPx[0] - 2 * cellPadding;
                List<String> amountLines = wrapTextInCell(amountText, paint, availableWidthForText);

                cells.add(Arrays.asList(amountLines, dateLines, typeLines));

                // محاسبه ارتفاع هر ردیف
                int maxLines = 1;
                for (List<String> cellLines : cells.get(i)) {
                    maxLines = Math.max(maxLines, cellLines.size());
                }

                int lineHeight = 30;
                int rowHeight = Math.max(40, maxLines * lineHeight);
                rowHeights.add(rowHeight);
            }
        }

        // محاسبه ارتفاع کل جدول
        for (int rowHeight : rowHeights) {
            paymentsTableHeight += rowHeight;
        }

        // تصویر امضا (از Base64)
        Bitmap signatureBitmap = null;
        if (signatureBase64ImgStr != null && !signatureBase64ImgStr.trim().isEmpty()) {
            Bitmap decodedSignature = decodeBase64ImageSafely(signatureBase64ImgStr, MAX_SIGNATURE_DIMENSION);
            if (decodedSignature != null) {
                int signatureWidth = 180;
                // The signature is scaled to 180 px wide with its aspect ratio kept. Example:
                // 600x300 becomes 180x90. A zero height, which is possible for very wide images,
                // skips the signature.
                int signatureHeight = decodedSignature.getHeight() * signatureWidth / decodedSignature.getWidth();
                if (signatureHeight > 0) {
                    signatureBitmap = Bitmap.createScaledBitmap(decodedSignature, signatureWidth, signatureHeight, true);
                    // createScaledBitmap can return its input when the size is unchanged, and in
                    // that case the input is what gets drawn.
                    if (signatureBitmap != decodedSignature) {
                        decodedSignature.recycle();
                    }
                } else {
                    decodedSignature.recycle();
                }
            }
        }
        // The extra 50 px covers the gap that is added before the signature when it is drawn.
        int signatureHeightWithSpace = signatureBitmap != null ? signatureBitmap.getHeight() + 50 : 0;

        // Text width inside the blocks: 384 - 8 - 30 = 346 px.
        float availableContent = receiptWidth - 2 * margin - 3 * tableMargin; // عرض قابل دسترس برای متون

        // سایز فونت Paint برای متون
        int footerTextSize = 20;
        Paint rightPaint = new Paint(paint);
        rightPaint.setTextAlign(Paint.Align.RIGHT);

        rightPaint.setTextSize(footerTextSize);

        // متن تایتل
        String complexName = logoComplexTitle;
        List<String> complexTitleWrappedText = wrapText(complexName, rightPaint, (int) availableContent);

        // A LinkedHashMap draws blocks in insertion order, not key order. The integer keys only
        // label the blocks, and key 10 is filled by exactly one of the two branches below.
        Map<Integer, List<String>> footerBlocks = new LinkedHashMap<>();
        footerBlocks.put(1, complexTitleWrappedText);
        // Payment type and payment date are shown as blocks only when there is no payments list,
        // because otherwise the table shows them.
        if (paymentCount <= 0) {
            footerBlocks.put(2, wrapText("نوع پرداخت: " + paymentTypeTitle, paint, (int) (availableTableWidth - 2 * tableMargin)));
            footerBlocks.put(3, wrapText("تاریخ پرداخت: " + resourceTitleAndDateTime, paint, (int) (availableTableWidth - 2 * tableMargin)));
        }
        footerBlocks.put(4, wrapText("پرداختی: " + FixFormatHelper.NumberFormated(amount) + " تومان - قرارداد " + contractID, rightPaint, (int) (availableContent)));
        if (remain != null && remain != 0) {
            footerBlocks.put(5, wrapText("مبلغ باقی مانده: " + FixFormatHelper.NumberFormated(remain) + " تومان", rightPaint, (int) (availableContent)));
        }
        // discount is unboxed here, so a null value throws NullPointerException before drawing
        // begins.
        if (discount != 0) {
            footerBlocks.put(6, wrapText("تخفیف: " + discount, rightPaint, (int) (availableContent)));
        }
        footerBlocks.put(7, wrapText(courseAndPrice, rightPaint, (int) (availableContent)));
        SharedPreferences shp = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
        // When SHOW_PHONE_KEY is missing it defaults to true, so the mobile number is shown unless
        // the setting turns it off.
        String view = shp.getBoolean("SHOW_PHONE_KEY", true)?PlayerNameAndLastname+" - "+PlayerMobile:PlayerNameAndLastname;
        footerBlocks.put(8, wrapText(view, rightPaint, (int) (availableContent)));
        if (!isSingle) {
            footerBlocks.put(9, wrapText(" دوره از " + startDate + " تا " + endDate, rightPaint, (int) (availableContent)));
            // installmentCount is unboxed, so it must be non-null when the receipt is not for a
            // single session.
            if(installmentCount>0) {
                footerBlocks.put(10, wrapText("تعداد جلسات: " + installmentCount, rightPaint, (int) (availableContent)));
            }
        } else {
            footerBlocks.put(10, wrapText("تک جلسه", rightPaint, (int) (availableContent)));
        }
        footerBlocks.put(11, wrapText(" ثبت نام: " + releasetime + (releaseStartTime != null && !releaseStartTime.isEmpty() ? " " + releaseStartTime : ""), rightPaint, (int) (availableContent)));

        // رسم محتوای فوتر داخل بلوک‌ها
        Paint.FontMetrics metrics = rightPaint.getFontMetrics();
        // One text line at the 20 px footer size, including font leading, rounded up to whole
        // pixels.
        int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent + metrics.leading);
        int blockPadding = 8;

        // Budgets each block as one line plus 16 px of padding, plus 20 px in total. Example: 9
        // blocks with a 27 px line height give 9*43 + 20 = 407 px.
        int totalBlocksHeight = footerBlocks.size() * (lineHeight + blockPadding * 2) + 20;

        //Start Footer Text
        List<String> descriptionLines = new ArrayList<>();
        if (registrationDescription != null && !registrationDescription.isEmpty()) {
            String descriptionMessage = "توضیحات: " + registrationDescription;
            List<String> description1 = wrapText(descriptionMessage, rightPaint, (int) availableTableWidth);
            descriptionLines.addAll(description1);
        }

        // painAndSick must be non-null; when it is empty, no injuries line is added.
        if (!painAndSick.isEmpty()) {
            String painsMessage = "آسیب ها: " + painAndSick;
            List<String> pains = wrapText(painsMessage, rightPaint, (int) availableTableWidth);
            descriptionLines.addAll(pains);
        }

        // The footer text is wrapped and added after the description and injuries lines, with the
        // same paint and width.
        descriptionLines.addAll(wrapText(footerText, rightPaint, (int) availableTableWidth));

        // The description section budgets lineHeight per line plus 20 px; the drawing loop
        // advances lineHeight for normal lines and 20 px for dashed lines.
        int descriptionHeight = descriptionLines.size() * lineHeight + 20;
        //End Footer Text

        // ارتفاع کل بیت‌مپ
        int totalHeight = logoHeight + 27 + totalBlocksHeight + 20 + (paymentCount > 0 ? paymentsTableHeight + 30 : 0)
                + descriptionHeight + signatureHeightWithSpace - 56;

        // ایجاد بیت‌مپ با ارتفاع کل متن
        Bitmap resultBitmap = Bitmap.createBitmap(receiptWidth, totalHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);

        // رسم لوگوها به‌صورت افقی و وسط‌چین
        int totalLogosWidth = 0;
        for (Bitmap scaled : scaledLogos) {
            totalLogosWidth += scaled.getWidth();
        }
        totalLogosWidth += spaceBetweenLogos * (scaledLogos.size() - 1);

        // Centers the whole logo row, widths plus gaps, within the 384 px receipt.
        int startX = (receiptWidth - totalLogosWidth) / 2;
        int startY = margin;

        for (Bitmap scaled : scaledLogos) {
            canvas.drawBitmap(scaled, startX, startY + (maxHeight - scaled.getHeight()) / 2, null);
            startX += scaled.getWidth() + spaceBetweenLogos;
        }

        int currentY = margin + logoHeight;

        for (List<String> block : footerBlocks.values()) {
            // ارتفاع هر سطر داخل بلوک
            int blockLineHeight = (int) (metrics.descent - metrics.ascent + 6);
            // A block's frame ends 10 px below its last line step. Example: 2 lines with a 30 px
            // step give a box of 2*30 + 10 = 70 px.
            int bottom = currentY + block.size() * blockLineHeight + 10;

            canvas.drawRect(margin + 10,
                    currentY,
                    receiptWidth - margin - 10,
                    bottom, thirdPaint);

            // رسم متن داخل بلوک
            currentY += 10;
            // ascent is negative, so subtracting it turns the top of the text into the first
            // baseline.
            float blockTextY = currentY - metrics.ascent;
            for (String line : block) {
                // The text is right-aligned 15 px from the receipt edge, which is 1 px inside the
                // frame drawn 14 px from that edge.
                canvas.drawText(line, receiptWidth - margin - 15, blockTextY, rightPaint);
                blockTextY += blockLineHeight;
            }
            currentY = bottom;
        }

        currentY += 20; // فضای بین بلوک‌ها و پرداخت‌ها

        // رسم جدول پرداخت‌ها
        if (paymentCount > 0) {
            // خطوط اصلی جدول
            int tableTop = currentY;
            int tableBottom = tableTop + paymentsTableHeight;

            // رسم خطوط عمودی
            for (int i = 0; i < tableLeftRight.length; i++) {
                canvas.drawLine(tableLeftRight[i], tableTop, tableLeftRight[i], tableBottom, thirdPaint);
            }

            // رسم خطوط افقی
            int currentYRow = tableTop;
            // Draws a horizontal line at the top of each row, and then one more at the bottom of
            // the table.
            for (int i = 0; i < paymentCount; i++) {
                canvas.drawLine(tableL, currentYRow, tableR, currentYRow, thirdPaint);
                currentYRow += rowHeights.get(i);
            }

            canvas.drawLine(tableL, tableBottom, tableR, tableBottom, thirdPaint);

            // رسم متن داخل سلول‌ها
            TextPaint textPaint = new TextPaint(paint);
            // The cell text is centered on each column's midpoint.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float lineHeight2 = fm.descent - fm.ascent + 6;

            currentYRow = tableTop;

            for (int row = 0; row < paymentCount; row++) {
                List<List<String>> rowCells = cells.get(row);
                int rowHeight = rowHeights.get(row);

                int maxLines = 0;
                for (List<String> cellLines : rowCells) {
                    maxLines = Math.max(maxLines, cellLines.size());
                }

                // Centers the cell text block vertically in the row. The block's height is
                // maxLines times the line step minus the trailing 6 px, and subtracting ascent
                // gives the first baseline. Example: a 40 px row with one 26 px line starts 7 px
                // down, plus the ascent.
                float startYText = currentYRow + (rowHeight - (maxLines * lineHeight2 - 6)) / 2.0f - fm.ascent;

                for (int col = 0; col < 3; col++) {
                    List<String> cellLines = rowCells.get(col);
                    // Integer division finds half the column width, and that offset from the
                    // column's left boundary gives the center point.
                    float cellCenterX = tableLeftRight[col] + columnWidthsPx[col] / 2;

                    for (int line = 0; line < cellLines.size(); line++) {
                        String text = cellLines.get(line);
                        float textY = startYText + (line * lineHeight2);

                        canvas.drawText(text, cellCenterX, textY, textPaint);
                    }
                }

                currentYRow += rowHeight;
            }

            currentY = tableBottom + 20;
        }

        for (String line : descriptionLines) {
            // Lines containing seven dashes are treated as centered separators, drawn in the bold
            // copy and advancing only 20 px. All other lines are right-aligned and advance
            // lineHeight. setTextAlign changes the shared paint, so the alignment is reset on
            // every line.
            boolean isLineCenter = line.contains("-------");
            Paint pint = isLineCenter ? boldPaintForOther : rightPaint;
            pint.setTextAlign(isLineCenter ? Paint.Align.CENTER : Paint.Align.RIGHT);
            canvas.drawText(line, isLineCenter ? (receiptWidth / 2) : receiptWidth - margin,
                    isLineCenter ? lineHeight / 2 + currentY : currentY + lineHeight - metrics.descent, pint);
            currentY += isLineCenter ? 20 : lineHeight;
        }

        // رسم امضا (اگر موجود باشد)
        if (signatureBitmap != null) {
            // Leaves a 30 px gap before the signature, which is centered horizontally.
            currentY += 30;
            canvas.drawBitmap(signatureBitmap, (receiptWidth - signatureBitmap.getWidth()) / 2, currentY, null);
        }

        // آزادسازی حافظه
        for (Bitmap scaled : scaledLogos) {
            if (scaled != null && !scaled.isRecycled()) {
                scaled.recycle();
            }
        }
        if (mainLogo != null && !mainLogo.isRecycled()) {
            mainLogo.recycle();
        }
        if (complexLogo != null && !complexLogo.isRecycled()) {
            complexLogo.recycle();
        }
        if (signatureBitmap != null && !signatureBitmap.isRecycled()) {
            signatureBitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Builds a compact contract summary with a logo row, boxed text blocks, wrapped footer text
     * and an optional 200 px wide signature. The amounts arrive as preformatted strings. discount
     * is unboxed, so it must be non-null. As with the registration receipt, any exception reaches
     * the caller.
     */
    public static Bitmap CreateCourseRegistrationSummeryBitmap(
            Context context,
            Resources resources,
            String contractID,
            String PlayerNameAndLastname,
            String PlayerMobile,
            String courseName,
            String startDate,
            String endDate,
            String totalPrice,
            String contractPaidPrice,
            String contractRemainPrice,
            String paymentTypeTitle,
            String resourceTitleAndDateTime,
            String signatureBase64ImgStr,
            String logoComplex,
            String footerText,
            String registrationDescription,
            Integer discount
    ) {
        int receiptWidth = 384;         // عرض کل فیش
        int margin = 4;                 // فواصل اطراف
        final int spaceBetweenLogos = 10;

        // Paint اصلی
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18.0f);
        paint.setFakeBoldText(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setTypeface(getFontFromResources(resources, R.font.iran_sans_x_fa_num_regular));
        paint.setTextAlign(Paint.Align.RIGHT);

        // Paint خطوط بلوک‌ها
        Paint thirdPaint = new Paint();
        thirdPaint.setColor(Color.BLACK);
        thirdPaint.setStrokeWidth(1.5f);
        thirdPaint.setStyle(Paint.Style.STROKE);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent + metrics.leading);
        int padding = 8;
        // Each block is budgeted as one line plus 8 px of padding above and below.
        int rowHeight = lineHeight + padding * 2;

        Map<Integer, List<String>> footerBlocks = new LinkedHashMap<>();
        // Block text wraps at 384 - 8 - 20 = 356 px, and some blocks are 10 px narrower still.
        footerBlocks.put(1, wrapText("شماره قرارداد: " + contractID, paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        footerBlocks.put(2, wrapText("پرداختی: " + contractPaidPrice + " تومان", paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        footerBlocks.put(3, wrapText("مبلغ باقی مانده: " + contractRemainPrice + " تومان", paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        footerBlocks.put(4, wrapText(courseName, paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        SharedPreferences shp = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE);
        String Player = shp.getBoolean("SHOW_PHONE_KEY", true)?(PlayerNameAndLastname + " - " + PlayerMobile):PlayerNameAndLastname;
        footerBlocks.put(5, wrapText(Player, paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        footerBlocks.put(6, wrapText(" دوره از " + startDate + " تا " + endDate, paint, (int) (receiptWidth - 2 * margin - 10 - 2 * 10)));
        // Block 8 is inserted before block 7, so in the LinkedHashMap the payment type line comes
        // before the discount line.
        footerBlocks.put(8, wrapText("نوع پرداخت: " + paymentTypeTitle + " " + resourceTitleAndDateTime, paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        if (discount != 0) {
            footerBlocks.put(7, wrapText("تخفیف: " + discount, paint, (int) (receiptWidth - 2 * margin - 10 - 2 * 10)));
        }
        if (registrationDescription != null && !registrationDescription.isEmpty()) {
            // The description block is added only when the text is non-null and non-empty, and it
            // is drawn last.
            footerBlocks.put(9, wrapText("توضیحات: " + registrationDescription, paint, (int) (receiptWidth - 2 * margin - 2 * 10)));
        }

        // لوگوی اصلی
        Bitmap mainLogo = BitmapFactory.decodeResource(resources, R.drawable.shahr_sport);

        // لوگوی کمپلکس
        Bitmap complexLogo = null;
        if (logoComplex != null && !logoComplex.trim().isEmpty()) {
            complexLogo = decodeBase64ImageSafely(logoComplex, MAX_IMAGE_DIMENSION);
        }

        // لیست لوگوها
        List<Bitmap> logos = new ArrayList<>();
        if (mainLogo != null) {
            logos.add(mainLogo);
        }
        if (complexLogo != null) {
            logos.add(complexLogo);
        }

        int logosCount = logos.size();
        int totalSpacing = spaceBetweenLogos * (logosCount - 1);
        int maxTotalWidth = receiptWidth - 8; // برای مارجین 4 در هر طرف
        // Same equal split as the registration receipt: 376 px for one logo or 183 px each for
        // two.
        int eachLogoWidth = (maxTotalWidth - totalSpacing) / logosCount;

        List<Bitmap> scaledLogos = new ArrayList<>();
        int maxHeight = 0;

        // مقیاس‌دهی لوگوها
        for (Bitmap logo : logos) {
            int originalW = logo.getWidth();
            int originalH = logo.getHeight();
            int scaledH = eachLogoWidth * originalH / originalW;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, eachLogoWidth, scaledH, true);
            scaledLogos.add(scaled);
            int scaledHeight = scaled.getHeight();
            if (scaledHeight > maxHeight) {
                maxHeight = scaledHeight;
            }
        }

        // ارتفاع لوگوها (بیشترین لوگو)
        int logoHeight = maxHeight;

        // ارتفاع بلوک‌ها
        int totalBlocksHeight = footerBlocks.size() * rowHeight + 20;

        // محاسبه امضا
        Bitmap signatureBitmap = null;
        int signatureWidth = 200;

        if (signatureBase64ImgStr != null && !signatureBase64ImgStr.trim().isEmpty()) {
            Bitmap decodedSignature = decodeBase64ImageSafely(signatureBase64ImgStr, MAX_SIGNATURE_DIMENSION);
            if (decodedSignature != null) {
                // Keeps the signature's aspect ratio at 200 px wide. Example: 600x300 becomes
                // 200x100.
                int signatureHeight = decodedSignature.getHeight() * signatureWidth / decodedSignature.getWidth();
                if (signatureHeight > 0) {
                    signatureBitmap = Bitmap.createScaledBitmap(decodedSignature, signatureWidth, signatureHeight, true);
                    if (signatureBitmap != decodedSignature) {
                        decodedSignature.recycle();
                    }
                } else {
                    decodedSignature.recycle();
                }
            }
        }
        // The signature's height plus 40 px is added to the total height.
        int signatureHeightWithSpace = signatureBitmap != null ? signatureBitmap.getHeight() + 40 : 0;

        // متن پایین فیش
        Paint footerPaint = new Paint(paint);
        footerPaint.setTextAlign(Paint.Align.RIGHT);
        footerPaint.setFakeBoldText(false);
        // The footer wraps to the full 376 px between the margins with the non-bold copy of the
        // main paint.
        List<String> footerLinesWrapped = wrapText(footerText, footerPaint, receiptWidth - 2 * margin);

        int footerTextHeight = footerLinesWrapped.size() * lineHeight + 20;

        // ارتفاع کل بیت مپ
        int totalHeight = logoHeight + 9 + totalBlocksHeight + 25 + footerTextHeight + signatureHeightWithSpace - 46;

        // ایجاد بیت‌مپ با ارتفاع کل متن
        Bitmap resultBitmap = Bitmap.createBitmap(receiptWidth, totalHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);

        // رسم لوگوها به‌صورت افقی و وسط‌چین
        int totalLogosWidth = 0;
        for (Bitmap scaled : scaledLogos) {
            totalLogosWidth += scaled.getWidth();
        }
        totalLogosWidth += spaceBetweenLogos * (scaledLogos.size() - 1);

        int startX = (receiptWidth - totalLogosWidth) / 2;
        int startY = margin;

        for (Bitmap scaled : scaledLogos) {
            canvas.drawBitmap(scaled, startX, startY + (maxHeight - scaled.getHeight()) / 2, null);
            startX += scaled.getWidth() + spaceBetweenLogos;
        }

        // The first block starts 14 px below the logo height.
        int currentY = logoHeight + 14;

        // رسم محتوای فوتر داخل بلوک‌ها
        for (List<String> block : footerBlocks.values()) {
            int blockLineHeight = (int) (metrics.descent - metrics.ascent + 6);
            int bottom = currentY + block.size() * blockLineHeight + 10;

            canvas.drawRect(10 + margin, currentY, receiptWidth - margin - 10, bottom, thirdPaint);

            // رسم متن داخل بلوک
            currentY += 10;
            float textY = currentY - metrics.ascent;
            for (String line : block) {
                // The text is right-aligned 15 px from the receipt edge, with the first baseline
                // derived from ascent as in the registration receipt.
                canvas.drawText(line, receiptWidth - margin - 15, textY, paint);
                textY += blockLineHeight;
            }
            currentY = bottom;
        }

        // Leaves 25 px between the last block and the footer text. The first footer baseline is
        // placed directly at that position.
        currentY += 25; // فضای بین بلوک‌ها و متن پایین

        for (String line : footerLinesWrapped) {
            canvas.drawText(line, receiptWidth - margin, currentY, footerPaint);
            currentY += lineHeight;
        }

        // رسم امضا (اگر موجود باشد)
        if (signatureBitmap != null) {
            int xPos = (receiptWidth - signatureBitmap.getWidth()) / 2;
            // The signature is drawn centered at the cursor just after the last footer line.
            canvas.drawBitmap(signatureBitmap, xPos, currentY, null);
        }

        // آزادسازی حافظه
        for (Bitmap scaled : scaledLogos) {
            if (scaled != null && !scaled.isRecycled()) {
                scaled.recycle();
            }
        }
        if (mainLogo != null && !mainLogo.isRecycled()) {
            mainLogo.recycle();
        }
        if (complexLogo != null && !complexLogo.isRecycled()) {
            complexLogo.recycle();
        }
        if (signatureBitmap != null && !signatureBitmap.isRecycled()) {
            signatureBitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Builds an installment receipt that shows a logo row, eight boxed text blocks whose heights
     * come from their actual line counts, and an optional signature. A single centered footer line
     * is pinned to the bottom edge. transferDate must be non-null because it is split before
     * drawing. Any exception reaches the caller.
     */
    public static Bitmap CreateInstallmentBitmap(
            String banksPrimaryTitle,
            String courseAndPrice,
            String PlayerNameAndLastname,
            String PlayerMobile,
            Long installmentPrice,
            Resources resources,
            String footerText,
            String signatureBase64ImgStr,
            String logoComplex,
            String logoComplexTitle,
            String paymentType,
            String transferDate) {
        int receiptWidth = 384;         // عرض کل فیش
        int margin = 8;                 // فواصل اطراف
        final int spaceBetweenLogos = 10;

        // Paint مشترک (Anti-alias، Fake Bold و فونت IRANSans)
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18.0f);
        paint.setDither(true);
        paint.setFakeBoldText(true);
        paint.setFilterBitmap(true);
        paint.setTypeface(getFontFromResources(resources, R.font.iran_sans_x_fa_num_regular));

        // Paint برای خطوط فریم و بلوک‌ها
        Paint thirdPaint = new Paint();
        thirdPaint.setColor(Color.BLACK);
        thirdPaint.setStrokeWidth(1.0f);
        thirdPaint.setStyle(Paint.Style.STROKE);

        // لوگوی اصلی (از resources)
        Bitmap mainLogo = BitmapFactory.decodeResource(resources, R.drawable.shahr_sport);
        // لوگوی کمپلکس (از Base64)
        Bitmap complexLogo = null;
        if (logoComplex != null && !logoComplex.trim().isEmpty()) {
            complexLogo = decodeBase64ImageSafely(logoComplex, MAX_IMAGE_DIMENSION);
        }

        // چیدمان لوگوها در یک سطر
        List<Bitmap> logos = new ArrayList<>();
        if (mainLogo != null) logos.add(mainLogo);
        if (complexLogo != null) logos.add(complexLogo);

        int logosCount = logos.size();
        int totalSpacing = spaceBetweenLogos * (logosCount - 1);
        // Logos share 368 px, the receipt width minus two 8 px margins, after removing the 10 px
        // gaps.
        int maxTotalWidth = receiptWidth - 2 * margin;
        int eachLogoWidth = (maxTotalWidth - totalSpacing) / logosCount;

        List<Bitmap> scaledLogos = new ArrayList<>();
        int logoHeight = 0;
        for (Bitmap logo : logos) {
            int origW = logo.getWidth();
            int origH = logo.getHeight();
            int scaledH = eachLogoWidth * origH / origW;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, eachLogoWidth, scaledH, true);
            scaledLogos.add(scaled);
            logoHeight = Math.max(logoHeight, scaled.getHeight());
        }

        // تصویر امضا (از Base64)

        Bitmap signatureBitmap = null;
        int signatureHeightWithSpace = 0;
        if (signatureBase64ImgStr != null && !signatureBase64ImgStr.trim().isEmpty()) {
            Bitmap decodedSignature = decodeBase64ImageSafely(signatureBase64ImgStr, MAX_SIGNATURE_DIMENSION);
            if (decodedSignature != null) {
                int signatureWidth = 180;
                int signatureHeight = decodedSignature.getHeight() * signatureWidth / decodedSignature.getWidth();
                if (signatureHeight > 0) {
                    signatureBitmap = Bitmap.createScaledBitmap(decodedSignature, signatureWidth, signatureHeight, true);
                    if (signatureBitmap != decodedSignature) {
                        decodedSignature.recycle();
                    }
                    // Space is reserved only when a signature will actually be drawn: its height
                    // plus 20 px.
                    signatureHeightWithSpace = signatureHeight + 20;
                } else {
                    decodedSignature.recycle();
                }
            }
        }

        // آماده‌سازی بلوک‌های متنی
        Paint rightPaint = new Paint(paint);
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        // Line step is the text height plus 4 px, rounded up.
        int lineHeight = (int) Math.ceil(rightPaint.descent() - rightPaint.ascent() + 4); // padding داخل خط
        Map<Integer, List<String>> footerBlocks = new LinkedHashMap<>();
        // The blocks wrap at 384 - 16 - 40 = 328 px, which leaves room inside the frames.
        int blockWidth = receiptWidth - 2 * margin - 40; // کمی فاصله از کادر

        // Text is wrapped with paint but drawn with rightPaint. Both share the size and typeface
        // and differ only in alignment, so the wrapped widths hold.
        footerBlocks.put(1, wrapText(logoComplexTitle, paint, blockWidth));
        footerBlocks.put(2, wrapText(banksPrimaryTitle, paint, blockWidth));
        footerBlocks.put(3, wrapText(courseAndPrice, paint, blockWidth));
        footerBlocks.put(4, wrapText(PlayerNameAndLastname, paint, blockWidth));
        footerBlocks.put(5, wrapText("نوع پرداخت: " + paymentType, paint, blockWidth));
        // Only the part before the first space is shown, so a value of the form date, space, time
        // prints only its date.
        footerBlocks.put(6, wrapText("تاریخ پرداخت: " + transferDate.split(" ")[0], paint, blockWidth));
        footerBlocks.put(7, wrapText("باقی مانده: " + FixFormatHelper.NumberFormated(installmentPrice) + " تومان", paint, blockWidth));
        footerBlocks.put(8, wrapText("شماره همراه: " + PlayerMobile, paint, blockWidth));

        int totalBlocksHeight = 0;
        for (List<String> block : footerBlocks.values()) {
            // Each block takes its wrapped line count times lineHeight, plus 16 px of padding; the
            // drawing loop uses the same formula.
            totalBlocksHeight += block.size() * lineHeight + 16; // فاصله داخلی بلوک
        }

        // بخش متن پایین (Footer Text)
        int footerTextHeight = 0;
        if (footerText != null && !footerText.trim().isEmpty()) {
            Paint footerTextPaint = new Paint(paint);
            footerTextPaint.setTextSize(18.0f);
            Paint.FontMetrics fm = footerTextPaint.getFontMetrics();
            // Only one line is reserved, because the footer is drawn as a single unwrapped line.
            footerTextHeight = (int) Math.ceil(fm.descent - fm.ascent + 4);
        }

        // ارتفاع کل
        int totalHeight = logoHeight + 2 * margin + totalBlocksHeight + signatureHeightWithSpace + 20 + footerTextHeight;
        Bitmap resultBitmap = Bitmap.createBitmap(receiptWidth, totalHeight + 10, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);

        // رسم لوگوها
        int startX = (receiptWidth - (eachLogoWidth * logosCount + totalSpacing)) / 2;
        int startY = margin;

        for (Bitmap scaled : scaledLogos) {
            canvas.drawBitmap(scaled, startX, startY + (logoHeight - scaled.getHeight()) / 2, null);
            startX += eachLogoWidth + spaceBetweenLogos;
        }

        int currentY = logoHeight + 2 * margin;

        // رسم بلوک‌های متنی
        for (List<String> block : footerBlocks.values()) {
            int totalH = block.size() * lineHeight + 16; // padding داخل

            // رسم مستطیل (فریم)
            canvas.drawRect(margin + 10, currentY, receiptWidth - margin - 10, currentY + totalH, thirdPaint);

            // رسم متن
            int textY = currentY + 10;
            for (String line : block) {
                // Text is anchored 20 px in from the right edge, and subtracting ascent turns the
                // line top into a baseline.
                canvas.drawText(line, receiptWidth - margin - 20, textY - rightPaint.ascent(), rightPaint);
                textY += lineHeight;
            }
            currentY += totalH;
        }

        // رسم امضا (اگر موجود است)
        if (signatureBitmap != null) {
            currentY += 10; // فاصله قبل از امضا
            int xPos = (receiptWidth - signatureBitmap.getWidth()) / 2;
            canvas.drawBitmap(signatureBitmap, xPos, currentY, null);
        }

        // رسم متن پایین (Footer Text)
        if (footerText != null && !footerText.trim().isEmpty()) {
            Paint footerTextPaint = new Paint(paint);
            footerTextPaint.setTextSize(18.0f);
            footerTextPaint.setTextAlign(Paint.Align.CENTER);

            // The footer baseline is computed from totalHeight, not from the cursor, so it sits
            // near the bottom of the bitmap whether or not a signature is drawn.
            float y = totalHeight + 5 - rightPaint.descent();
            canvas.drawText(footerText, receiptWidth / 2f, y, footerTextPaint);

        }

        // آزادسازی حافظه
        for (Bitmap scaled : scaledLogos) {
            if (scaled != null && !scaled.isRecycled()) scaled.recycle();
        }
        if (mainLogo != null && !mainLogo.isRecycled()) mainLogo.recycle();
        if (complexLogo != null && !complexLogo.isRecycled()) complexLogo.recycle();
        if (signatureBitmap != null && !signatureBitmap.isRecycled()) signatureBitmap.recycle();

        return resultBitmap;
    }

    /**
     * Scales a bitmap to a physical width using the horizontal dpi. Example: xdpi 160 and 3 cm
     * give 160*3/2.54 = 188.97, which truncates to 188 px. The height follows the aspect ratio.
     * Returns null for a null bitmap.
     */
    public static Bitmap scaleLogoToWidthInCm(Context context, Bitmap originalBitmap, float targetCm) {
        if (originalBitmap == null) return null;
        float dpi = context.getResources().getDisplayMetrics().xdpi;
        int targetPx = (int) (dpi * targetCm / 2.54f);
        float ratio = (float) originalBitmap.getHeight() / (float) originalBitmap.getWidth();
        int targetHeightPx = (int) (targetPx * ratio);
        return Bitmap.createScaledBitmap(originalBitmap, targetPx, targetHeightPx, true);
    }

    /**
     * Scales to a target width while keeping the aspect ratio, using integer math. Example:
     * 600x300 to 368 px gives 368x184.
     */
    private static Bitmap scaleLogoToWidth(Bitmap originalBitmap, int targetWidth) {
        if (originalBitmap == null) return null;
        int targetHeight = originalBitmap.getHeight() * targetWidth / originalBitmap.getWidth();
        return Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);
    }

    /**
     * Resources.getFont exists from API 26, so older devices and absent font resources both get
     * Typeface.DEFAULT. Callers always receive a non-null typeface.
     */
    public static Typeface getFontFromResources(Resources resources, int fontId) {
        Typeface typeface;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = resources.getFont(fontId);
            } else {
                typeface = Typeface.DEFAULT;
            }
        } catch (Resources.NotFoundException e) {
            typeface = Typeface.DEFAULT;
            e.printStackTrace();
        }
        return typeface;
    }

    /**
     * Greedy word wrap: words are added to the current line while the measured text fits maxWidth.
     * Runs of whitespace, newlines included, become single spaces. A word wider than maxWidth is
     * placed unbroken on its own line. Null or blank text yields an empty list, so callers add no
     * height for it. Example: with maxWidth 100 and "aa bb cc", where "aa bb" measures 90 and "aa
     * bb cc" measures 140, the result is "aa bb" and "cc".
     */
    public static List<String> wrapText(String text, Paint paint, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return lines;

        String[] words = text.split("\\s+");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
            if (paint.measureText(testLine) <= maxWidth) {
                currentLine = new StringBuilder(testLine);
            } else {
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                }
                currentLine = new StringBuilder(word);
            }
        }

        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines;
    }

    /**
     * Writes the bitmap as PNG to a fixed subfolder of the shared Pictures directory, creating the
     * folder if needed. Returns the absolute path, or null for a null bitmap or an IOException.
     * Any existing file with that name is replaced.
     */
    public static String saveBitmapToSharedFolder(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) return null;

        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ImagesShahrsport");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, fileName);

        // اگر فایل قبلی وجود دارد، حذف کنیم
        if (file.exists()) {
            // The old file is deleted first and the save is retried. If delete fails, the
            // existing file is overwritten below instead.
            if (file.delete()) return saveBitmapToSharedFolder(context, bitmap, fileName);
        }

        // try-with-resources closes the stream again after the explicit close; closing a
        // FileOutputStream twice has no further effect.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes a saved image from the same subfolder. Returns true when the file did not exist, and
     * otherwise the result of delete(). The folder is created first if it is absent.
     */
    public static boolean deleteBitmap(String bitmapName) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ImagesShahrsport");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, bitmapName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Walks the view tree recursively and gives every TextView the same size. The size is
     * converted from sp to pixels here and applied in COMPLEX_UNIT_PX, so each view's own size
     * unit has no effect. Views that are neither groups nor TextViews are left unchanged.
     */
    private static void increaseTextSizeInView(View view, Context context, float newSizeSP) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                increaseTextSizeInView(group.getChildAt(i), context, newSizeSP);
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, newSizeSP,
                            context.getResources().getDisplayMetrics()));
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap with the signature centered below the source image, or the
     * source itself when the signature is absent, too long, undecodable or fails to draw. The
     * source is never recycled here, so the caller decides whether to release it.
     */
    private static Bitmap addBase64ImageToBottom(Bitmap originalBitmap, String base64Image, int paddingPx) {
        if (base64Image == null || base64Image.isEmpty() || originalBitmap == null) {
            return originalBitmap;
        }

        Bitmap signatureBitmap = null;
        Bitmap newBitmap = null;
        Bitmap scaledSignature = null;

        try {
            // محدودیت اندازه base64
            if (base64Image.length() > 5 * 1024 * 1024) {
                Log.w("PosUtils", "Base64 image too large, skipping: " + (base64Image.length() / 1024) + "KB");
                return originalBitmap;
            }

            // decode با ابعاد محدود
            signatureBitmap = decodeBase64ImageSafely(base64Image, MAX_IMAGE_DIMENSION);
            if (signatureBitmap == null) {
                return originalBitmap;
            }

            // محاسبه ابعاد با دقت بیشتر
            int signatureWidth = (int) (originalBitmap.getWidth() * 0.55f);
            int originalHeight = originalBitmap.getHeight();

            float scaleFactor = (float) signatureWidth / signatureBitmap.getWidth();
            int signatureHeight = (int) (signatureBitmap.getHeight() * scaleFactor);

            // محدودیت ارتفاع signature
            if (signatureHeight > originalHeight * 0.5f) {
                signatureHeight = (int) (originalHeight * 0.5f);
                scaleFactor = (float) signatureHeight / signatureBitmap.getHeight();
                signatureWidth = (int) (signatureBitmap.getWidth() * scaleFactor);
            }

            scaledSignature = Bitmap.createScaledBitmap(signatureBitmap, signatureWidth, signatureHeight, true);

            // Adds 40 px of space plus the signature height. The callers shown pass 0 for
            // paddingPx.
            int newHeight = originalHeight + signatureHeight + 40;
            newBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), newHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(originalBitmap, 0, 0, null);

            int xOffset = (originalBitmap.getWidth() - signatureWidth) / 2;
            int yOffset = originalHeight + paddingPx + 40;

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawRect(xOffset, yOffset, xOffset + signatureWidth, yOffset + signatureHeight, paint);
            canvas.drawBitmap(scaledSignature, xOffset, yOffset, null);

            // The decoded and scaled signatures are released once they are drawn; only newBitmap
            // is returned.
            if (signatureBitmap != null && !signatureBitmap.isRecycled()) {
                signatureBitmap.recycle();
            }
            if (scaledSignature != null && !scaledSignature.isRecycled()) {
                scaledSignature.recycle();
            }

            return newBitmap;

        } catch (OutOfMemoryError e) {
            Log.e("PosUtils", "OutOfMemoryError in addBase64ImageToBottom", e);
        } catch (Exception e) {
            Log.e("PosUtils", "Error in addBase64ImageToBottom", e);
        }

        // cleanup کامل در صورت خطا
        if (signatureBitmap != null && !signatureBitmap.isRecycled()) {
            signatureBitmap.recycle();
        }
        if (scaledSignature != null && !scaledSignature.isRecycled()) {
            scaledSignature.recycle();
        }
        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
        }

        return originalBitmap;
    }

    /**
     * Returns the largest power-of-two sample size that keeps both decoded sides at or above the
     * requested size. Example: 4000x3000 with a request of 1000x1000 gives halves of 2000x1500. A
     * size of 2 still keeps both halves at least 1000, but 4 does not, so the result is 2 (a
     * 2000x1500 decode).
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null for null or empty input; otherwise the result is decoded and bounded to
     * MAX_IMAGE_DIMENSION on both sides.
     */
    public static Bitmap decodeBase64ToBitmap(String base64String) {
        if (base64String == null || base64String.isEmpty()) {
            return null;
        }
        return decodeBase64ImageSafely(base64String, MAX_IMAGE_DIMENSION);
    }

    /**
     * Returns 0 for an empty list; otherwise the widest measured line in pixels.
     */
    private static float maxWidthOfLines(List<String> lines, Paint paint) {
        float max = 0;
        for (String line : lines) {
            float w = paint.measureText(line);
            if (w > max) max = w;
        }
        return max;
    }

    /**
     * Wraps text for a table cell. Unlike wrapText, empty input gives a single empty line, so
     * every cell counts at least one line toward its row height. The text is split on single
     * spaces only. A word wider than the cell stays on one line. Example: with a width of 80,
     * where "12 000" fits and "12 000 ت" does not, the result is "12 000" and "ت".
     */
    private static List<String> wrapTextInCell(String text, Paint paint, int width) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            lines.add("");
            return lines;
        }

        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String temp = currentLine + (currentLine.length() > 0 ? " " : "") + word;
            if (paint.measureText(temp) > width && currentLine.length() > 0) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            } else {
                if (currentLine.length() > 0) currentLine.append(" ");
                currentLine.append(word);
            }
        }

        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines;
    }

}
