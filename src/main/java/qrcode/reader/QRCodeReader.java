/*
 * Locates one QR code in a binarized image, samples it into a square module grid and decodes that
 * grid into a ScanResult with text, raw bytes, corner points and metadata. Without the
 * PURE_BARCODE hint, rows are scanned for five-run black/white/black/white/black sequences that
 * FinderPatternSearch accepts. The three most consistent finder centers then give the module size,
 * dimension and version, an alignment pattern is sought when the version has alignment centers,
 * and a perspective transform drives sampling. With the hint, the code is taken as upright and
 * filling its own bounding box, so modules are read straight off a regular grid. Both paths share
 * one QrDecoder.
 */
package qrcode.reader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import barcode.BarcodeFormat;
import barcode.CodeReader;
import barcode.DecodeHintType;
import barcode.ImagePoint;
import barcode.InvalidFormatException;
import barcode.PatternNotFoundException;
import barcode.PointCallback;
import barcode.ResultMetadataType;
import barcode.ScanResult;

import bits.BitGrid;
import bits.DecodedData;
import bits.ImageSampler;
import bits.PerspectiveMap;

import decoding.QrDecoder;

import detector.NetworkChecker;

import finder.FinderPatternSearch;
import finder.PatternCenter;

import patterns.FinderPatternSet;

import qrdecode.QrMetadata;
import qrdecode.QrVersion;

import app.util.AppUtils;

public class QRCodeReader implements CodeReader {
    public static final ImagePoint[] EMPTY_POINTS = new ImagePoint[0];
    public final QrDecoder decoder = new QrDecoder(2);

    /**
     * Throws PatternNotFoundException when no code can be located and InvalidFormatException when
     * the estimated size fits no QR version; a null hints map counts as no hints and takes the
     * scanning path.
     */
    @Override
    public final ScanResult decode(NetworkChecker image, Map<DecodeHintType, ?> hints) throws InvalidFormatException, PatternNotFoundException {
        DecodedData decoderResult;
        ImagePoint[] points;
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            NetworkChecker bitmap = new NetworkChecker(image.blackMatrix());
            bitmap.resultPointCallback = hints == null ? null : (PointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            BitGrid matrix = (BitGrid) bitmap.image;
            FinderPatternSearch finder = new FinderPatternSearch(matrix, bitmap.resultPointCallback);
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
            int height = matrix.height;
            int width = matrix.width;
            // Rows between scanned lines: 3/228 of the height, at least 3, and exactly 3 under
            // TRY_HARDER; e.g. 456 rows give 6, while 200 rows give 2 and are raised to 3.
            int skip = (height * 3) / 228;
            if (skip < 3 || tryHarder) {
                skip = 3;
            }
            // Pixel counts of the five runs; state is the run now counting, even for black runs
            // and odd for white ones.
            int[] stateCount = new int[5];
            boolean done = false;
            // The first row scanned is skip - 1, so skip 3 scans rows 2, 5, 8 and so on; skip
            // itself changes inside the loop.
            for (int row = skip - 1; row < height && !done; row += skip) {
                Arrays.fill(stateCount, 0);
                int state = 0;
                for (int col = 0; col < width; col++) {
                    if (finder.image.get(col, row)) {
                        if ((state & 1) == 1) {
                            state++;
                        }
                        stateCount[state] = stateCount[state] + 1;
                    } else {
                        if ((state & 1) == 0) {
                            // A white pixel ending run 4 means five runs are complete, so the
                            // candidate is tested before anything else is counted.
                            if (state == 4) {
                                if (FinderPatternSearch.foundPatternCross(stateCount)) {
                                    if (finder.handlePossibleCenter(stateCount, row, col, pureBarcode)) {
                                        // Once the row jump below has been used, each new center
                                        // checks whether enough confirmed centers exist to stop
                                        // scanning.
                                        if (finder.hasSkipped) {
                                            done = finder.haveMultiplyConfirmedCenters();
                                        } else {
                                            // Rows that can be skipped once two confirmed centers are known
                                            int rowSkip = 0;
                                            // With two centers each seen at least twice, rowSkip
                                            // is half of |dx| - |dy| between them; e.g. centers at
                                            // (100,100) and (300,120) give (200 - 20) / 2 = 90.
                                            if (finder.centers.size() > 1) {
                                                ImagePoint firstConfirmed = null;
                                                for (PatternCenter center : finder.centers) {
                                                    if (center.count >= 2) {
                                                        if (firstConfirmed == null) {
                                                            firstConfirmed = center;
                                                        } else {
                                                            finder.hasSkipped = true;
                                                            rowSkip = (int) (Math.abs(firstConfirmed.x - center.x) - Math.abs(firstConfirmed.y - center.y)) / 2;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Subtracting the middle run's width, e.g. 15, leaves
                                            // 75: row moves 73 ahead here and col = width - 1 ends
                                            // this row, then the loop adds skip, now 2, landing 75
                                            // rows lower.
                                            int extraRows = rowSkip - stateCount[2];
                                            if (extraRows > 0) {
                                                row += extraRows - 2;
                                                col = width - 1;
                                            }
                                        }
                                        // After a hit the counts restart and rows are scanned
                                        // every 2 pixels.
                                        Arrays.fill(stateCount, 0);
                                        skip = 2;
                                        state = 0;
                                    } else {
                                        // Rejected candidate: the last three runs become the first
                                        // three of a new one, and this white pixel becomes run 3
                                        // with a count of 1.
                                        stateCount[0] = stateCount[2];
                                        stateCount[1] = stateCount[3];
                                        stateCount[2] = stateCount[4];
                                        stateCount[3] = 1;
                                        stateCount[4] = 0;
                                        state = 3;
                                    }
                                } else {
                                    // Shape test failed: the same shift keeps scanning the row
                                    // without starting the count over.
                                    stateCount[0] = stateCount[2];
                                    stateCount[1] = stateCount[3];
                                    stateCount[2] = stateCount[4];
                                    stateCount[3] = 1;
                                    stateCount[4] = 0;
                                    state = 3;
                                }
                            } else {
                                state++;
                                stateCount[state] = stateCount[state] + 1;
                            }
                        } else {
                            stateCount[state] = stateCount[state] + 1;
                        }
                    }
                }
                // A pattern reaching the right edge never meets a closing white pixel, so it is
                // tested here with width as its end; success sets skip to the first run's length.
                if (FinderPatternSearch.foundPatternCross(stateCount) && finder.handlePossibleCenter(stateCount, row, width, pureBarcode)) {
                    skip = stateCount[0];
                    if (finder.hasSkipped) {
                        done = finder.haveMultiplyConfirmedCenters();
                    }
                }
            }
            int size = finder.centers.size();
            if (size < 3) {
                throw PatternNotFoundException.INSTANCE;
            }
            if (size > 3) {
                // Outlier pruning drops centers whose module size is more than max(20% of the
                // mean, the standard deviation) from the mean, never going below three. E.g. sizes
                // 10, 10, 11, 20 give mean 12.75 and deviation about 4.21, so only the 20, which
                // is 7.25 away, goes.
                float square = 0.0f;
                float total = 0.0f;
                for (PatternCenter center : finder.centers) {
                    float moduleSize = center.estimatedModuleSize;
                    total += moduleSize;
                    square += moduleSize * moduleSize;
                }
                float average = total / size;
                float stdDev = (float) Math.sqrt((square / size) - (average * average));
                Collections.sort(finder.centers, new FinderPatternSearch.DeviationComparator(average, null));
                float limit = Math.max(0.2f * average, stdDev);
                for (int i = 0; i < finder.centers.size() && finder.centers.size() > 3; i++) {
                    if (Math.abs(finder.centers.get(i).estimatedModuleSize - average) > limit) {
                        finder.centers.remove(i);
                        i--;
                    }
                }
            }
            // Any surplus left after pruning is cut to three: the list is ordered by
            // SizeComparator around the new mean and everything past index 2 is cleared.
            if (finder.centers.size() > 3) {
                float total = 0.0f;
                for (PatternCenter center : finder.centers) {
                    total += center.estimatedModuleSize;
                }
                float average = total / finder.centers.size();
                Collections.sort(finder.centers, new FinderPatternSearch.SizeComparator(average, null));
                List<PatternCenter> list = finder.centers;
                list.subList(3, list.size()).clear();
            }
            PatternCenter[] bestCenters = {finder.centers.get(0), finder.centers.get(1), finder.centers.get(2)};
            ImagePoint.orderPoints(bestCenters);
            FinderPatternSet patternSet = new FinderPatternSet(bestCenters);
            ImagePoint topLeft = (PatternCenter) patternSet.topLeft;
            ImagePoint topRight = (PatternCenter) patternSet.topRight;
            ImagePoint bottomLeft = (PatternCenter) patternSet.bottomLeft;
            float topModuleSize = bitmap.moduleSize(topLeft, topRight);
            // Module size is the mean of the estimates along the top and left edges; anything
            // below one pixel is rejected.
            float moduleSize = (bitmap.moduleSize(topLeft, bottomLeft) + topModuleSize) / 2.0f;
            if (moduleSize < 1.0f) {
                throw PatternNotFoundException.INSTANCE;
            }
            int topDimension = AppUtils.round(AppUtils.distance(topLeft.x, topLeft.y, topRight.x, topRight.y) / moduleSize);
            int leftDimension = AppUtils.round(AppUtils.distance(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y) / moduleSize);
            // Dimension adds 7 modules to the center-to-center count, since each finder center
            // sits 3.5 modules in from its edge. QR sizes are 17 + 4v, i.e. 1 mod 4: remainder 0
            // adds one, 2 removes one, 3 fails. E.g. edges of 26 and 27 modules give 26 + 7 = 33,
            // version (33 - 17) / 4 = 4.
            int dimension = ((topDimension + leftDimension) / 2) + 7;
            int remainder = dimension & 3;
            if (remainder != 0) {
                if (remainder == 2) {
                    dimension--;
                } else if (remainder == 3) {
                    throw PatternNotFoundException.INSTANCE;
                }
            } else {
                dimension++;
            }
            int[] versionInfo = QrVersion.VERSION_INFO;
            if (dimension % 4 != 1) {
                throw InvalidFormatException.newInstance();
            }
            QrVersion version;
            try {
                // A version number that fromNumber rejects with IllegalArgumentException is
                // reported as InvalidFormatException.
                version = QrVersion.fromNumber((dimension - 17) / 4);
            } catch (IllegalArgumentException e) {
                throw InvalidFormatException.newInstance();
            }
            int modulesBetweenCenters = version.dimension() - 7;
            ImagePoint alignmentPattern = null;
            if (version.alignmentCenters.length > 0) {
                float bottomRightX = topRight.x - topLeft.x + bottomLeft.x;
                float bottomRightY = topRight.y - topLeft.y + bottomLeft.y;
                // The alignment center sits 3 modules inside the fourth corner, so the step toward
                // that corner is shortened; e.g. 26 modules between centers give 1 - 3/26, about
                // 0.885.
                float correction = 1.0f - 3.0f / modulesBetweenCenters;
                int estimatedX = (int) androidx.appcompat.graphics.drawable.a_2.a(bottomRightX, topLeft.x, correction, topLeft.x);
                int estimatedY = (int) androidx.appcompat.graphics.drawable.a_2.a(bottomRightY, topLeft.y, correction, topLeft.y);
                // Widen the search area until an alignment pattern is found
                int allowance = 4;
                // Search windows of 4, 8 and 16 are tried; if all fail, alignmentPattern stays
                // null and sampling uses the fourth corner instead.
                while (allowance <= 16) {
                    float allowanceFactor = allowance;
                    try {
                        alignmentPattern = bitmap.findAlignment(moduleSize, estimatedX, estimatedY, allowanceFactor);
                        break;
                    } catch (PatternNotFoundException notFound) {
                        allowance <<= 1;
                    }
                }
            }
            // Grid position of the far finder centers, 3.5 modules in from the far edge, e.g. 29.5
            // for dimension 33; an alignment center lies 3 modules further in, at 26.5.
            float farCoordinate = dimension - 3.5f;
            float sourceX;
            float sourceY;
            float bottomRightCoordinate;
            if (alignmentPattern != null) {
                sourceX = alignmentPattern.x;
                sourceY = alignmentPattern.y;
                bottomRightCoordinate = farCoordinate - 3.0f;
            } else {
                sourceX = (topRight.x - topLeft.x) + bottomLeft.x;
                sourceY = (topRight.y - topLeft.y) + bottomLeft.y;
                bottomRightCoordinate = farCoordinate;
            }
            // Maps grid points (3.5, 3.5), (far, 3.5), the bottom-right point and (3.5, far) onto
            // top-left, top-right, the alignment or fourth corner, and bottom-left in the image.
            PerspectiveMap transform = PerspectiveMap.quadToQuad(3.5f, 3.5f, farCoordinate, 3.5f, bottomRightCoordinate, bottomRightCoordinate, 3.5f, farCoordinate, topLeft.x, topLeft.y, topRight.x, topRight.y, sourceX, sourceY, bottomLeft.x, bottomLeft.y);
            BitGrid sourceImage = (BitGrid) bitmap.image;
            BitGrid sampled = ImageSampler.DEFAULT.sample(sourceImage, dimension, dimension, transform);
            // Points are ordered bottom-left, top-left, top-right, then the alignment pattern when
            // one was found.
            points = alignmentPattern == null ? new ImagePoint[]{bottomLeft, topLeft, topRight} : new ImagePoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
            decoderResult = this.decoder.decode(sampled, hints);
        } else {
            BitGrid matrix = image.blackMatrix();
            int[] leftTopBlack = matrix.topLeftOnBit();
            int[] rightBottomBlack = matrix.bottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw PatternNotFoundException.INSTANCE;
            }
            int height = matrix.height;
            int width = matrix.width;
            int x = leftTopBlack[0];
            int y = leftTopBlack[1];
            // Walks the diagonal from the top-left set pixel and stops at the fifth color change;
            // that distance counts as seven modules, so 28 pixels give a module size of 4.
            boolean inBlack = true;
            int transitions = 0;
            while (x < width && y < height) {
                if (inBlack != matrix.get(x, y)) {
                    transitions++;
                    if (transitions == 5) {
                        break;
                    }
                    inBlack = !inBlack;
                }
                x++;
                y++;
            }
            if (x == width || y == height) {
                throw PatternNotFoundException.INSTANCE;
            }
            float moduleSize = (x - leftTopBlack[0]) / 7.0f;
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
            if (left >= right || top >= bottom) {
                throw PatternNotFoundException.INSTANCE;
            }
            int span = bottom - top;
            // The code is treated as square, so the width follows the height. A width that would
            // then run off the image is not a code.
            if (span != right - left) {
                right = left + span;
                if (right >= width) {
                    throw PatternNotFoundException.INSTANCE;
                }
            }
            // Module counts come from the box size, e.g. an 84-pixel span at module size 4 gives
            // 21; both must be positive and equal.
            int matrixWidth = Math.round(((right - left) + 1) / moduleSize);
            int matrixHeight = Math.round((span + 1) / moduleSize);
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw PatternNotFoundException.INSTANCE;
            }
            if (matrixHeight != matrixWidth) {
                throw PatternNotFoundException.INSTANCE;
            }
            // Half a module, so samples land near module centers rather than on their edges.
            int nudge = (int) (moduleSize / 2.0f);
            int sampleTop = top + nudge;
            int sampleLeft = left + nudge;
            // If the last sample column overshoots right, the start moves left by the overshoot,
            // but only up to half a module; the same rule then applies to rows.
            int lastColumn = ((int) ((matrixWidth - 1) * moduleSize)) + sampleLeft;
            if (lastColumn > right) {
                if (lastColumn - right > nudge) {
                    throw PatternNotFoundException.INSTANCE;
                }
                sampleLeft -= lastColumn - right;
            }
            int lastRow = ((int) ((matrixHeight - 1) * moduleSize)) + sampleTop;
            if (lastRow > bottom) {
                if (lastRow - bottom > nudge) {
                    throw PatternNotFoundException.INSTANCE;
                }
                sampleTop -= lastRow - bottom;
            }
            BitGrid sampled = new BitGrid(matrixWidth, matrixHeight);
            for (int row = 0; row < matrixHeight; row++) {
                int rowOffset = ((int) (row * moduleSize)) + sampleTop;
                for (int col = 0; col < matrixWidth; col++) {
                    if (matrix.get(((int) (col * moduleSize)) + sampleLeft, rowOffset)) {
                        sampled.set(col, row);
                    }
                }
            }
            decoderResult = this.decoder.decode(sampled, hints);
            points = EMPTY_POINTS;
        }
        Object other = decoderResult.other;
        // For a mirrored code, swaps the first and third points, bottom-left and top-right; pure
        // decodes carry no points, so they never swap.
        if ((other instanceof QrMetadata) && ((QrMetadata) other).mirrored && points.length >= 3) {
            ImagePoint first = points[0];
            points[0] = points[2];
            points[2] = first;
        }
        ScanResult result = new ScanResult(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.byteSegments;
        // Metadata is added only when the decoder supplied it; structured append needs both
        // sequence and parity to be non-negative.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        if (decoderResult.structuredParity >= 0 && decoderResult.structuredSequence >= 0) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderResult.structuredSequence));
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderResult.structuredParity));
        }
        return result;
    }
}
