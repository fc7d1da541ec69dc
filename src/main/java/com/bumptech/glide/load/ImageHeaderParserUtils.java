/*
 * Asks each image header parser, in list order, for an image's orientation or type and returns the
 * first definite answer, rewinding the stream between attempts so each parser reads from the same
 * start.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.ArrayPool;
import stream.RecyclableBufferedInputStream;

public final class ImageHeaderParserUtils {
    /**
     * Returns -1 for a null stream or when every parser answers -1.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        int i;
        int i2 = -1;
        if (inputStream == null) {
            return -1;
        }
        // Each parser reads ahead and the stream is rewound after it, so a stream without mark
        // support is wrapped in a buffered one, backed by arrays from the pool, that supports it.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Up to 5,242,880 bytes (5 MiB) may be read before reset; reading further than that may
        // invalidate the mark.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i3 = 0; i3 < size; i3++) {
            ImageHeaderParser imageHeaderParser = list.get(i3);
            try {
                i = imageHeaderParser.getOrientation(inputStream, arrayPool);
            } finally {
                // In finally, so the stream is rewound even when a parser throws; the exception
                // still propagates.
                inputStream.reset();
            }
            // For example, if the parsers answer -1 and then 6, the result is 6 and the remaining
            // parsers are skipped.
            if (i != -1) {
                i2 = i;
                break;
            }
        }
        return i2;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        ImageHeaderParser.ImageType imageType;
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                imageType = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            // UNKNOWN means this parser could not tell, so the next one gets the same rewound
            // stream.
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
