/*
 * Both entry points wrap the full NV21 frame's luminance plane in a PlanarYUVLuminanceSource and
 * then share one decode step. They differ only in the binarizer they use. decode runs
 * MultiFormatReader with try-harder and UTF-8 hints, and turns any failure into "".
 */
package com.bellalia.imsdk.utils;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR or bar code from a picture's YUV (NV21) bytes; "" when none is found.
 */
public class QRCodeUtils {

    public static String decodeYUVByZxing(byte[] yuv, int width, int height) {
        // The crop covers the whole frame, from (0, 0) at width by height, with no mirroring. yuv
        // must hold at least width × height luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        return decode(new HybridBinarizer(source));
    }

    /**
     * The second try, for bar codes and low-contrast pictures: a global-histogram binarizer.
     */
    public static String decodeBarcodeZbar(byte[] yuv, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        return decode(new GlobalHistogramBinarizer(source));
    }

    private static String decode(Binarizer binarizer) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(binarizer), hints);
            return result.getText();
        } catch (Exception e) {
            return "";
        }
    }
}
