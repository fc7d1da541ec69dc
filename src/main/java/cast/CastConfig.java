package cast;

import android.media.MediaCodecInfo;

/**
 * Size and bit rate of one cast. The backends work on their own clone.
 */
public class CastConfig {
    public int width;
    public int height;
    /** Bit rate in Mbps. */
    public float bitrateMbps;
    /** 0 constant quality, 1 variable, 2 constant bit rate. */
    public int bitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;

    /**
     * Makes width and height even, as YUV 4:2:0 encoding needs. Calling it again changes nothing.
     */
    public void normalize() {
        width &= ~1;
        height &= ~1;
    }

    @Override
    public CastConfig clone() {
        CastConfig copy = new CastConfig();
        copy.width = width;
        copy.height = height;
        copy.bitrateMbps = bitrateMbps;
        copy.bitrateMode = bitrateMode;
        return copy;
    }
}
