package ir.brametor.shahrsportpos.Helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

public class BarCodeHelper {
    /**
     * The caller's width and height size the bar matrix, which must fit inside the fixed 300x200
     * output.
     */
    public static Bitmap GenerateEAN13Barcode(String content, int width, int height) throws WriterException {
        EAN13Writer writer = new EAN13Writer();
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.EAN_13, width, height);

        // RGB_565 has no alpha channel, which is enough for black and white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // Each pixel is set one at a time, so the cost grows with width times height.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Set color based on bitMatrix value
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        // The output size is fixed at 300x200 whatever width and height were passed in.
        return centerBarcodeInImageWithText(bitmap, 300, 200, content);
    }

    public static Bitmap centerBarcodeInImageWithText(Bitmap barcode, int width, int height, String text) {
        Bitmap centeredBarcode = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(centeredBarcode);
        canvas.drawColor(Color.WHITE); // Set background color to white (adjust as needed)

        int barcodeWidth = barcode.getWidth();
        int barcodeHeight = barcode.getHeight();

        Paint paint = new Paint();
        paint.setColor(Color.BLACK); // Set text color to black
        paint.setTextSize(32); // Set text size
        paint.setAntiAlias(true); // Enable anti-aliasing for smoother text
        paint.setTextAlign(Paint.Align.CENTER);

        float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top; // Calculate text height

        // The 20 px gap between barcode and text must match the offset used in drawText below.
        int totalHeight = barcodeHeight + 20 + (int) textHeight; // Calculate total height (barcode + spacing + text)
        // If the barcode and text are taller than the canvas, this margin goes negative and the
        // top is cropped.
        int topMargin = (height - totalHeight) / 2; // Calculate top margin to center the content
        int leftMargin = (width - barcodeWidth) / 2;

        // Draw barcode
        canvas.drawBitmap(barcode, leftMargin, topMargin, null);

        // Draw text
        canvas.drawText(text, width / 2.0f, topMargin + barcodeHeight + 20 + (textHeight / 2.0f), paint);

        return centeredBarcode;
    }
}
