/*
 * Pairs one GL texture with an in-memory bitmap used to draw text. allocateBitmap prepares a
 * transparent bitmap padded to power-of-two sides, the caller draws into getBitmap, and
 * uploadBitmap copies it into the texture; getWidth and getHeight keep the unpadded size.
 * createTexture must run again on a new GL context, and deleteTexture frees both the texture and
 * the bitmap.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public final class TextTexture
{

    TextTexture(GL10 gl10)
    {
        textureId = 0;
        width = 0;
        height = 0;
        bitmapWidth = 0;
        bitmapHeight = 0;
        bitmap = null;
        lineCount = 0;
        lineStride = 0;
        createTexture(gl10);
    }

    /**
     * Returns the smallest power of two that is at least size, never below 64: 10 gives 64, 64
     * gives 64 and 100 gives 128.
     */
    private static int nextPowerOfTwo(int size)
    {
        int powerOfTwo;
        for(powerOfTwo = 64; powerOfTwo < size; powerOfTwo <<= 1);
        return powerOfTwo;
    }

    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * A 200 by 40 request yields a 256 by 64 ARGB_4444 bitmap. The previous bitmap is recycled, so
     * any reference obtained from getBitmap before this call must not be used again.
     */
    public final void allocateBitmap(int width, int height, int lineStride, int lineCount, Paint.Align align)
    {
        this.width = width;
        this.height = height;
        int paddedWidth = nextPowerOfTwo(width);
        int paddedHeight = nextPowerOfTwo(height);
        bitmapWidth = paddedWidth;
        bitmapHeight = paddedHeight;
        this.lineCount = lineCount;
        this.lineStride = lineStride;
        this.align = align;
        if(bitmap != null)
            bitmap.recycle();
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, android.graphics.Bitmap.Config.ARGB_4444);
        bitmap.eraseColor(Color.argb(0, 0, 0, 0));
    }

    /**
     * Nearest filtering keeps text pixels sharp, and edge clamping stops sampling from wrapping to
     * the opposite side; the texture has no image until uploadBitmap runs.
     */
    public final void createTexture(GL10 gl10)
    {
        int textures[] = new int[1];
        gl10.glGenTextures(1, textures, 0);
        textureId = textures[0];
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    }

    public final int getTextureId()
    {
        return textureId;
    }

    public final void uploadBitmap(GL10 gl10)
    {
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        if(bitmap != null)
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public final int getWidth()
    {
        return width;
    }

    /**
     * Afterwards the id is 0 and the bitmap is gone, so uploadBitmap only binds texture 0 until
     * createTexture and allocateBitmap run again.
     */
    public final void deleteTexture(GL10 gl10)
    {
        int textures[] = new int[1];
        textures[0] = textureId;
        gl10.glDeleteTextures(1, textures, 0);
        textureId = 0;
        if(bitmap != null)
            bitmap.recycle();
        bitmap = null;
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getBitmapWidth()
    {
        return bitmapWidth;
    }

    public final int getBitmapHeight()
    {
        return bitmapHeight;
    }

    public final int getLineStride()
    {
        return lineStride;
    }

    private int textureId;
    private int width;
    private int height;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;
    private Paint.Align align;
    private int lineCount;
    private int lineStride;
}
