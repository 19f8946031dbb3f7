// Stand-in for the Agora RTC SDK's AgoraSurfaceView: a SurfaceView that keeps the buffer type,
// pixel format and shared EGL context it is given; the engine stand-in draws no frames into it.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.gl.EglBase;

public class AgoraSurfaceView extends SurfaceView implements IVideoSink {
    private EglBase.Context mSharedContext;
    private MediaIO.BufferType mBufferType;
    private MediaIO.PixelFormat mPixelFormat;

    public AgoraSurfaceView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext) {
        mSharedContext = sharedContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        mBufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mPixelFormat = pixelFormat;
    }
}
