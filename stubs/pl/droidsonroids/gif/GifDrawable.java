/*
 * Stand-in for android-gif-drawable's GifDrawable: the real one decodes through a native library that
 * a JVM cannot load, so this one shows a GIF's first frame and rejects bytes that are not a GIF.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super((Resources) null, firstFrame(bytes));
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        if (bytes.length < 4 || !"GIF8".equals(new String(bytes, 0, 4, StandardCharsets.US_ASCII))) {
            throw new IOException("not a GIF");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("GIF could not be decoded");
        }
        return bitmap;
    }
}
