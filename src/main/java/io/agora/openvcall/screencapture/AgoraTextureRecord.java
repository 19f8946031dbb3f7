package io.agora.openvcall.screencapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * Screen capture source for screen sharing: the projection mirrors the screen into an image
 * reader of the given size until sourceRelease().
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AgoraTextureRecord implements IVideoSource {

    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    /** The context a renderer shares to draw this source's frames. */
    private final EglBase.Context mEglContext = new EglBase.Context();

    public AgoraTextureRecord(Context context, int width, int height, int dpi, MediaProjection projection) {
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        mVirtualDisplay = projection.createVirtualDisplay("screen_share", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    public EglBase.Context getEglContext() {
        return mEglContext;
    }

    public void sourceRelease() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }
}
