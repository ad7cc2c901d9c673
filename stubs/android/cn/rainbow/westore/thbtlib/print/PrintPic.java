// Replacement for the maker's Bluetooth printer library (not served): a bitmap as an ESC/POS
// raster image (GS v 0), one bit a dot, dark dots set.
package cn.rainbow.westore.thbtlib.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PrintPic {
    private static final PrintPic INSTANCE = new PrintPic();
    private Bitmap bitmap;

    public static PrintPic getInstance() {
        return INSTANCE;
    }

    /** The bitmap in shades of grey on white, transparent parts white. */
    public Bitmap getGrayBitmap(Context context, Bitmap source) {
        Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        canvas.drawColor(0xffffffff);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        return gray;
    }

    public void init(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** GS v 0 0 xL xH yL yH, then the rows, eight dots a byte, the leftmost in the high bit. */
    public byte[] printDraw() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = 0x1d;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        out[4] = (byte) (rowBytes & 0xff);
        out[5] = (byte) (rowBytes >> 8);
        out[6] = (byte) (height & 0xff);
        out[7] = (byte) (height >> 8);
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int p = pixels[x];
                int luminance = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
                if (luminance < 128) {
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
