/*
 * Static helpers for the older screens, with no shared state. getKeyId and getToken work as a
 * pair: the token is computed from the key id just read from preferences. Sizes come from
 * CameraUtil, the keyboard is driven through InputMethodManager, and files and bitmaps are turned
 * into bytes, Base64 or a timestamped camera file.
 */
package com.obtaro.lonsdale.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the older screens: request key and token, sizes, keyboard, files. */
public class Tools {

    /** The key id the older screens send: the phone number saved at login, "46578" before any. */
    public static String getKeyId(Context context) {
        return new SharePreferenceUtil(context, "sp_user_info").getStringValue("phone", "46578");
    }

    /** The token sent with a key id: the key id's MD5, in lower-case hex. */
    public static String getToken(String keyId) {
        try {
            // String.valueOf turns a null keyId into the text "null", so a null key id is hashed
            // rather than throwing. UTF-8 makes the digest the same whatever the device charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(keyId).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte to two hex digits: byte -1 gives "ff", not a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // The Java platform requires both MD5 and UTF-8, so this is not expected to happen.
            // IOException is caught because the charset-name getBytes throws
            // UnsupportedEncodingException.
            throw new IllegalStateException(e);
        }
    }

    public static int getScreenWidth(Context context) {
        return CameraUtil.getScreenWidth(context);
    }

    /** Height of a list row's picture: half the screen width. */
    public static int getListHeight(Context context) {
        // Integer division rounds down: a 1081-pixel width gives 540.
        return getScreenWidth(context) / 2;
    }

    public static void hideKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token stands for the whole window, so the keyboard hides whichever view
        // has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling it while the keyboard is already up
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** The older name of HtmlRegexpUtil.filterHtml. */
    public static String replaceContent(String content) {
        return HtmlRegexpUtil.filterHtml(content);
    }

    /** The file's bytes in Base64, on one line. */
    public static String fileToBase64(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read returns -1, so the whole file sits in memory before
            // it is encoded.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The bitmap as JPEG bytes (null for no bitmap), recycling it afterwards if asked. */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 of 100. The bitmap must still be alive while it is compressed, which is
        // why recycling comes after.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * A new file for the camera to write into, under the shared Pictures folder; type is the
     * callers' MEDIA_TYPE_IMAGE (1), photos being the only media taken.
     */
    public static Uri getOutputMediaFileUri(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lonsdale");
        dir.mkdirs();
        // Locale.US keeps the digits ASCII in any device language. Two calls within the same
        // second return the same file name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + stamp + ".jpg"));
    }

    public static Uri getOutputMediaUri(int type) {
        return getOutputMediaFileUri(type);
    }
}
