package screencast;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import cast.CastCallback;
import cast.CastConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class H264Encoder {
    public MediaCodec codec = null;
    public CastCallback callback;
    public Surface inputSurface;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public synchronized void startEncoder(CastConfig config) throws IOException {
        config.normalize();
        // Bitrate modes outside 0 to 2 fall back to 1.
        if (config.bitrateMode != 0 && config.bitrateMode != 1 && config.bitrateMode != 2) {
            config.bitrateMode = 1;
        }

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", config.width, config.height);
        format.setInteger("max-width", config.width);
        format.setInteger("max-height", config.height);
        format.setInteger("color-format", 2130708361);
        // Mbps to bits per second: 4.5 gives 4,500,000, and max-bitrate then 9,000,000.
        int bitrate = (int) (config.bitrateMbps * 1000000.0F);
        format.setInteger("bitrate-mode", config.bitrateMode);
        format.setInteger("bitrate", bitrate);
        format.setInteger("max-bitrate", bitrate * 2);
        format.setInteger("frame-rate", 30);
        format.setInteger("i-frame-interval", 1);
        this.codec = MediaCodec.createEncoderByType("video/avc");
        this.codec.configure(format, null, null, 1);
        // The input surface must be created after configure and before start.
        this.inputSurface = this.codec.createInputSurface();
        this.codec.start();
    }

    /**
     * Dequeues at most one output buffer and passes its bytes to the callback. Returns false when
     * there is no codec, dequeue throws, the index is otherwise negative, or end of stream is
     * reached. Returns true otherwise.
     */
    public boolean drainOutput() {
        if (this.codec == null) {
            return false;
        } else {
            int outIndex;
            try {
                // Timeout is 20 microseconds.
                outIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 20L);
            } catch (Exception e) {
                return false;
            }

            // -3: output buffers changed, -2: format changed, -1: try again later
            if (outIndex != -3 && outIndex != -2) {
                if (outIndex == -1) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (outIndex < 0) {
                        return false;
                    }

                    ByteBuffer b;
                    byte[] d;
                    if (this.bufferInfo.size > 0) {
                        b = this.codec.getOutputBuffer(outIndex);
                        if (b != null) {
                            // Bytes are copied out because the buffer goes back to the codec
                            // below.
                            d = new byte[b.remaining()];
                            b.get(d, 0, d.length);
                            this.callback.onFrame(d, this.bufferInfo.presentationTimeUs);
                        }
                    }

                    // Checked again because releaseResources can clear codec meanwhile.
                    if (this.codec != null) {
                        this.codec.releaseOutputBuffer(outIndex, false);
                        // End of stream
                        if ((this.bufferInfo.flags & 4) != 0) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }
}
