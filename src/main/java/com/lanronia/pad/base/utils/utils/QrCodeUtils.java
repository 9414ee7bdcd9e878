/*
 * Renders text as a square QR Bitmap with ZXing. It returns null for empty text or when encoding
 * fails.
 */
package com.lanronia.pad.base.utils.utils;

import android.graphics.Bitmap;

import androidx.annotation.WorkerThread;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QrCodeUtils {

    @Nullable
    @WorkerThread
    public static Bitmap createQrBitmap(@Nullable String content, int size) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        QRCodeWriter writer = new QRCodeWriter();
        Map hints = new LinkedHashMap();
        // UTF-8 lets non-ASCII text encode, and margin 0 removes the quiet zone so the code fills
        // the bitmap.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, "0");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitMatrix == null) {
            return null;
        }

        // The matrix is at least size wide, and only its top-left size×size cells are read.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (bitMatrix.get(x, y)) {
                    // Each module becomes an opaque black or white pixel, and the array is indexed
                    // as y * size + x.
                    pixels[y * size + x] = 0xff000000;
                } else {
                    pixels[y * size + x] = 0xffffffff;
                }
            }
        }

        // RGB_565 drops alpha, which loses nothing because every pixel is opaque.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565);
    }
}
