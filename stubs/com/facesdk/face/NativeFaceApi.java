/*
 * Stand-in for the face SDK's JNI bridge (com.facesdk.face.NativeFaceApi), whose native library cannot be had.
 * Handles are plain ids. writeFrameInputBuffer stretches a frame (format 1 = RGB bytes, otherwise RGBA) into the
 * box model's input (see face.model.BoxModel); handlePointDataEx keeps the face count and hands on the face boxes
 * as point data (one byte per coordinate, 0..255 for 0..1), which setBuffer widens to floats for the landmark
 * model; getPointsByBuffer scales its points to the frame; the angles are those of a frontal face (0, 0, 0).
 * decryptModel decrypts nothing: it returns the named asset's bytes as they are, or none when the app ships no
 * such asset (the stand-in models need no weights).
 */
package com.facesdk.face;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import face.model.PointModel;

public final class NativeFaceApi {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, int[]> faceCounts = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    private NativeFaceApi() {
    }

    /** Loads the library. */
    public static void loadLibrary() {
        loaded = true;
    }

    public static long init(Context context) {
        if (!loaded) return 0;
        long handle = nextHandle.getAndIncrement();
        faceCounts.put(handle, new int[1]);
        return handle;
    }

    public static void setMode(long handle, int mode) {
    }

    public static void writeFrameInputBuffer(long handle, Object inputBuffer, byte[] data, int width, int height,
                                             int format) {
        ByteBuffer input = (ByteBuffer) inputBuffer;
        int size = (int) Math.sqrt((input.capacity() - 8) / 3.0);
        int bytesPerPixel = format == 1 ? 3 : 4;
        input.rewind();
        input.putInt(width);
        input.putInt(height);
        for (int y = 0; y < size; y++) {
            int sy = Math.min(height - 1, y * height / size);
            for (int x = 0; x < size; x++) {
                int sx = Math.min(width - 1, x * width / size);
                int at = (sy * width + sx) * bytesPerPixel;
                input.put(data[at]);
                input.put(data[at + 1]);
                input.put(data[at + 2]);
            }
        }
        input.rewind();
    }

    public static byte[] handlePointDataEx(long handle, float[][] boxes, int faceCount, int columns,
                                           boolean forFeatures) {
        int[] count = faceCounts.get(handle);
        if (count == null) return null;
        count[0] = faceCount;
        byte[] out = new byte[faceCount * 4];
        for (int f = 0; f < faceCount; f++) {
            for (int c = 0; c < 4; c++) {
                float v = Math.max(0f, Math.min(1f, boxes[f][c]));
                out[f * 4 + c] = (byte) Math.round(v * 255);
            }
        }
        return out;
    }

    public static int getFaceSize(long handle) {
        int[] count = faceCounts.get(handle);
        return count == null ? 0 : count[0];
    }

    public static void setBuffer(long handle, ByteBuffer target, byte[] data) {
        target.clear();
        for (byte b : data) target.putFloat((b & 0xff) / 255f);
        target.rewind();
    }

    public static double[] getPointsByBuffer(long handle, ByteBuffer points, int width, int height, int face) {
        int values = PointModel.POINTS * 2;
        double[] out = new double[values];
        for (int i = 0; i < values; i++) {
            float v = points.getFloat((face * values + i) * 4);
            out[i] = v * (i % 2 == 0 ? width : height);
        }
        return out;
    }

    public static double[] getEulerAngles(long handle, ByteBuffer points) {
        return new double[]{0, 0, 0};
    }

    public static byte[] decryptModel(long handle, String assetName, AssetManager assets) {
        try (InputStream in = assets.open(assetName)) {
            return in.readAllBytes();
        } catch (IOException absent) {
            return new byte[0];
        }
    }
}
