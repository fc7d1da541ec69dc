/*
 * Wraps an H.264 MediaCodec encoder fed from an input surface. startEncoder configures and starts
 * it from a CastConfig. drainOutput is then called repeatedly to pull at most one encoded buffer
 * per call and hand its bytes and presentation time to the callback. codec is shared with
 * VideoEsController, which tears it down under this object's lock.
 */
package screencast;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import cast.CastCallback;
import cast.CastConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class H264Encoder {
    public MediaCodec codec;
    public CastCallback callback;
    public Surface inputSurface;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Synchronized on this encoder, the same lock releaseResources takes before stopping the
     * codec, so setup and teardown do not interleave.
     */
    public synchronized void startEncoder(CastConfig config) throws IOException {
        config.normalize();
        if (config.bitrateMode != MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ
                && config.bitrateMode != MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
                && config.bitrateMode != MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR) {
            config.bitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
        format.setInteger(MediaFormat.KEY_MAX_WIDTH, config.width);
        format.setInteger(MediaFormat.KEY_MAX_HEIGHT, config.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Mbps become bits per second, with twice that as the peak: 4.0 gives 4,000,000 and
        // 8,000,000.
        int bitrate = (int) (config.bitrateMbps * 1000000.0F);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, config.bitrateMode);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger("max-bitrate", bitrate * 2);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // A key frame is requested every second, which at 30 fps is every 30 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start.
        this.inputSurface = this.codec.createInputSurface();
        this.codec.start();
    }

    /**
     * Returns false when there is no codec, when dequeue throws, when it reports an unknown
     * negative index, or when the buffer ends the stream. Otherwise it returns true, including on
     * format or buffer changes and on an empty wait, after which it sleeps 10 ms so a calling loop
     * does not spin.
     */
    public boolean drainOutput() {
        if (this.codec == null) {
            return false;
        } else {
            int outIndex;
            try {
                // The timeout is in microseconds, so this waits at most 20 µs.
                outIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 20L);
            } catch (Exception e) {
                return false;
            }

            if (outIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && outIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (outIndex < 0) {
                        return false;
                    }

                    ByteBuffer buffer;
                    byte[] data;
                    // Buffers with no payload, such as a bare end-of-stream flag, are released
                    // without a callback.
                    if (this.bufferInfo.size > 0) {
                        buffer = this.codec.getOutputBuffer(outIndex);
                        if (buffer != null) {
                            data = new byte[buffer.remaining()];
                            buffer.get(data, 0, data.length);
                            this.callback.onFrame(data, this.bufferInfo.presentationTimeUs);
                        }
                    }

                    if (this.codec != null) {
                        this.codec.releaseOutputBuffer(outIndex, false);
                        // End of stream
                        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }
}
