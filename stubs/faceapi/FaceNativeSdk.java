/*
 * Stand-in for the face SDK's static facade (faceapi.FaceNativeSdk), which cannot be had. It runs the project's
 * own face.detect.FaceDetector over the SDK's other stand-ins (com.facesdk.face.NativeFaceApi, face.model.*), so a
 * face is what face.model.BoxModel's skin-region rule finds in the bitmap's pixels.
 */
package faceapi;

import android.content.Context;
import android.graphics.Bitmap;

import face.detect.FaceDetector;
import face.result.FaceFeature;
import face.result.FaceLandmarks;

public final class FaceNativeSdk {
    private static volatile FaceDetector detector;

    private FaceNativeSdk() {
    }

    public static void initialize(Context context, FaceDetector.FaceCallback callback) {
        detector = new FaceDetector(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                callback);
    }

    public static void loadModels(int processMode, FaceDetector.FaceModelType... types) {
        FaceDetector d = detector;
        if (d == null) throw new IllegalStateException("FaceNativeSdk not initialized");
        d.initModels(processMode, types);
    }

    public static boolean isLoaded() {
        FaceDetector d = detector;
        return d != null && d.isDetectorReady();
    }

    /** The number of faces, or -1 when the models are not loaded. */
    public static int countFaces(Bitmap bitmap) {
        FaceDetector d = detector;
        if (d == null) return -1;
        return d.countFacesInFrame(rgb(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /** Features of the faces in an RGB frame (3 bytes a pixel). */
    public static FaceFeature[] getFeatures(byte[] rgb, int width, int height) {
        FaceDetector d = detector;
        if (d == null) return new FaceFeature[0];
        return d.detectFaceAttributes(rgb, width, height);
    }

    public static FaceLandmarks[] getLandmarks(Bitmap bitmap) {
        FaceDetector d = detector;
        if (d == null) return new FaceLandmarks[0];
        return d.detectFaces(rgb(bitmap), bitmap.getWidth(), bitmap.getHeight(), 1);
    }

    private static byte[] rgb(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            out[i * 3] = (byte) (pixels[i] >> 16);
            out[i * 3 + 1] = (byte) (pixels[i] >> 8);
            out[i * 3 + 2] = (byte) pixels[i];
        }
        return out;
    }
}
