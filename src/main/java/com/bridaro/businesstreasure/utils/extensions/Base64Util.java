/*
 * Converts between Bitmap and Base64 text. Encoding compresses the bitmap to JPEG at quality 100
 * and encodes the bytes with NO_WRAP, so no line breaks appear. Decoding uses the same flag and
 * turns the bytes back into a Bitmap.
 */
package com.bridaro.businesstreasure.utils.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Description：对应base64转换方法
 */
public class Base64Util {


    /**************************************************************
     * 说明：Bitmap位图转换为Base64字符串
     ***************************************************************/
    public static String bitmapToBase64(Bitmap bitmap) {

        // A null bitmap skips all work and returns null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent areas do not survive the round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Reading the bytes after close still works, because closing a
                // ByteArrayOutputStream has no effect.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again here is harmless for the same reason.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**************************************************************
     * 说明:将Base64字符串转换为Bitmap位图
     ***************************************************************/
    public static Bitmap base64ToBitmap(String base64Str) {
        byte[] bt = Base64.decode(base64Str, Base64.NO_WRAP);
        // Returns null if the decoded bytes are not an image BitmapFactory can read.
        return BitmapFactory.decodeByteArray(bt, 0, bt.length);
    }

}
