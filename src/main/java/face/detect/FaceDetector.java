/*
 * Runs on-device face analysis through a native handle and three models: a box model that finds
 * faces, a point model for landmarks and a feature model for age, gender and race. initModels must
 * run first; it creates the native handle, then loadModel decrypts each requested model from the
 * assets and loads it. The outcome reaches FaceCallback as the box backend code or as a failure
 * code. detectFaces and detectFaceAttributes share one path: write the frame into the box model's
 * input buffer, run it, collect the kept boxes, have the native side turn them into per-face
 * input, then run the point or feature model. FrameTimer records stage durations along the way.
 */
package face.detect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.facesdk.face.NativeFaceApi;

import face.model.BoxModel;
import face.model.FeatureModel;
import face.model.ModelLoader;
import face.model.PointModel;
import face.result.FaceFeature;
import face.result.FaceLandmarks;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.Map;

public class FaceDetector {
    public BoxModel boxModel;

    public PointModel pointModel;

    public FeatureModel featureModel;

    /**
     * Native instance returned by NativeFaceApi.init; isHandleValid rejects both 0 and -1.
     */
    public long nativeHandle;

    public boolean initialized = false;

    /**
     * The context is held weakly, but every get() here is dereferenced directly, so the context
     * must still exist whenever models load or GL support is checked.
     */
    public WeakReference contextRef;

    /**
     * Static format used by countFacesInFrame and detectFaceAttributes; detectFaces takes its
     * format as a parameter with the same name.
     */
    public static int inputFormat = 1;

    public static String logTag = "m4.g";

    public DebugLogger logger;

    public FrameTimer timer;

    /**
     * Set to 202 by the CPU box path and 201 by the GPU path. It stays 0 if no box model was
     * requested, and that value is what success receives.
     */
    public int backendCode;

    public FaceCallback callback;

    public FaceDetector(Context context, FaceCallback cb) {
        contextRef = new WeakReference(context);
        timer = new FrameTimer();
        callback = cb;
        logger = new DebugLogger(logTag, true);
        // The native library is loaded here, before initModels makes its first NativeFaceApi call.
        NativeFaceApi.loadLibrary();
    }

    /**
     * enum the values of the supported models
     */
    public enum FaceModelType {
        /**
         * Each code is the value passed to NativeFaceApi.setMode for that kind of run.
         */
        FACE_POINT(0),
        FACE_BOXES(1),
        FACE_FEATRUE(2);

        public int code;

        FaceModelType(int code) {
            this.code = code;
        }
    }

    /**
     * The interface to receive enum backend the result of model loading.
     */
    public interface FaceCallback {

        /**
         * Called when the model was load successfully with the backend mode(GPU/CPU).
         */
        void success(int result);

        /**
         * Called when the model couldn't be loaded or some exceptions occurred during the procedure.
         */
        void failed(int result);


    }

    public final boolean isGlSupported() {
        ActivityManager activityManager
                = (ActivityManager) ((Context) contextRef.get()).getSystemService(Context.ACTIVITY_SERVICE);

        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // A missing configuration counts as no GPU support, so loadModel falls back to the CPU.
        if (null == configurationInfo) {
            return false;
        }

        logger.verbose("GL version is" + configurationInfo.reqGlEsVersion);

        // reqGlEsVersion holds the major version in its high 16 bits and the minor version in its
        // low 16 bits, so the test accepts OpenGL ES 3.1 or newer.
        return configurationInfo.reqGlEsVersion >= 0x30001;
    }


    /**
     * With a single face, the buffer is returned as is. Otherwise the curFrame-th slice of
     * 384*384*3 = 442368 bytes is copied into a new direct buffer; for example, curFrame 2 starts
     * at byte 884736.
     */
    public final ByteBuffer extractFrame(ByteBuffer buffer, int curFrame, int frameCount) {
        if (frameCount == 1) {
            return buffer;
        }

        byte[] dst = buffer.array();

        //in the case of detecting multi-faces in one frame
        ByteBuffer cur = ByteBuffer.allocateDirect(384 * 384 * 3);

        cur.order(ByteOrder.nativeOrder());

        cur.put(dst, curFrame * 384 * 384 * 3, 384 * 384 * 3);

        return cur;
    }


    /**
     * Stage numbers outside 0 to 7 are ignored by the timer.
     */
    public final void endStage(int stage) {
        timer.logElapsed(stage);
    }

    public final void beginStage(int stage) {
        timer.markStage(stage);
    }

    /**
     * Synchronized, so two calls cannot interleave on the shared native handle and model buffers.
     * The box model and the point model must both be loaded.
     */
    public synchronized FaceLandmarks[] detectFaces(byte[] data, int width, int height, int inputFormat) {

        logger.error("width is " + width);
        logger.error("height is " + height);

        //timer开始计时
        int threadNum = 7;
        // Stage 7 times the whole call. The early returns skip endStage(7), so its duration is
        // stored only for frames that reach the end.
        beginStage(threadNum);
        if (!isDetectorReady()) {

            return new FaceLandmarks[0];
        }

        long handle = nativeHandle;


        if (handle == 0) {

            return new FaceLandmarks[0];
        }


        // The native side is switched to point mode before the frame is written, because the same
        // handle also serves the feature path.
        NativeFaceApi.setMode(handle, FaceModelType.FACE_POINT.code);

        //prepare data for computation

        long mill1 = System.currentTimeMillis();
        NativeFaceApi.writeFrameInputBuffer(nativeHandle, boxModel.getInputBuffer(), data, width, height, inputFormat);
        long mill2 = System.currentTimeMillis();
        logger.error("前期处理时间" + (mill2 - mill1));

        beginStage(5);
        //save  values after the NMS
        float[][][] finalResults = new float[2][][];

        int[] faceIndexes;

        ByteBuffer faces;

        // The output map holds all candidate boxes under key 0, indexes of kept boxes under key 1,
        // and a buffer whose first byte is the kept count under key 2.
        Map<Integer, Object> map = boxModel.run();

        endStage(5);

        //reading the different output nodes with different values of shapes

        float[][] allFinalAncetors = (float[][]) map.get(0);

        faceIndexes = (int[]) map.get(1);

        faces = (ByteBuffer) map.get(2);

        // Only the first count indexes are used; for example, a count of 2 with indexes {5, 9}
        // copies rows 5 and 9. The rows are shared with the model's output arrays, not copied.
        finalResults[0] = new float[faces.get(0)][4];

        for (int i = 0; i < faces.get(0); i++) {

            finalResults[0][i] = allFinalAncetors[faceIndexes[i]];
        }

        //in case where no face detected,return the empty data

        if (faces.get(0) == 0) {

            // Returning here also keeps the finalResults[0][0] access in the native call below
            // from running on an empty array.
            return new FaceLandmarks[0];
        }

        //return the raw data which will fed into the next model
        beginStage(4);
        // The boxes go to the native side as rows of 4 floats. The false flag marks the landmark
        // path; detectFaceAttributes passes true. A null result ends the call with no faces.
        byte[] point_data = NativeFaceApi.handlePointDataEx(handle, finalResults[0], finalResults[0].length, finalResults[0][0].length, false);


        if (point_data == null) {

            return new FaceLandmarks[0];
        }

        endStage(4);

        int sizde = NativeFaceApi.getFaceSize(handle);


        // The result array is sized by the count the native side reports, not by the box count
        // read above.
        FaceLandmarks[] finalPredictFaceLandmarks = new FaceLandmarks[sizde];

        // The bytes are wrapped into a direct buffer, and the point model's output is then read
        // back per face index, scaled to the frame's width and height.
        faces = wrapPointData(point_data);

        beginStage(6);
        faces = pointModel.run(faces, sizde);
        endStage(6);

        for (int i = 0; i < sizde; i++) {
            FaceLandmarks current = new FaceLandmarks();

            double[] points = NativeFaceApi.getPointsByBuffer(handle, faces, width, height, (i));

            current.setPoints(points);

            double[] angles = NativeFaceApi.getEulerAngles(handle, faces);

            // Angles are kept only when exactly three values come back; otherwise the landmark
            // carries points alone.
            if (angles.length == 3) {
                current.setEulerAngles(angles);
            }

            finalPredictFaceLandmarks[i] = current;
        }


        endStage(threadNum);

        return finalPredictFaceLandmarks;
    }


    /**
     * Returns -1 when the detector is not ready or the handle is 0; otherwise returns the box
     * model's face count. It does not call setMode, so the native mode stays as the last detection
     * left it.
     */
    public int countFacesInFrame(byte[] data, int width, int height) {
        if (!isDetectorReady()) {
            return -1;
        }

        long handle = nativeHandle;

        if (handle == 0) {

            return -1;
        }

        //prepare the detection
        NativeFaceApi.writeFrameInputBuffer(nativeHandle, boxModel.getInputBuffer(), data, width, height, FaceDetector.inputFormat);
        //read the number of the detected faces
        Map<Integer, Object> map = boxModel.run();

        ByteBuffer fcount = (ByteBuffer) map.get(2);

        return fcount.get(0);
    }

    /**
     * Needs the box model and the feature model. It mirrors detectFaces up to the native call,
     * then runs the feature model once per face.
     */
    public FaceFeature[] detectFaceAttributes(byte[] data, int width, int height) {

        logger.error("宽高" + width + "  " + height);

        if (!isFeatureReady()) {

            return new FaceFeature[0];
        }

        long handle = nativeHandle;


        if (handle == 0) {

            return new FaceFeature[0];
        }

        // Switches the shared handle to feature mode, so a later detectFaces must set point mode
        // again, which it does.
        NativeFaceApi.setMode(handle, FaceModelType.FACE_FEATRUE.code);

        NativeFaceApi.writeFrameInputBuffer(nativeHandle, boxModel.getInputBuffer(), data, width, height, FaceDetector.inputFormat);

        //read box model all the outputs

        float[][][] finalResults = new float[2][][];


        int[] faceIndexes;

        ByteBuffer faces;

        Map<Integer, Object> map = boxModel.run();

        endStage(5);

        //reading the different output nodes with different values of shapes

        float[][] allFinalAncetors = (float[][]) map.get(0);

        faceIndexes = (int[]) map.get(1);

        faces = (ByteBuffer) map.get(2);

        finalResults[0] = new float[(faces.get(0))][4];

        for (int i = 0; i < faces.get(0); i++) {
            finalResults[0][i] = allFinalAncetors[faceIndexes[i]];
        }
        ;

        //in case where no face detected,return the empty data

        if (faces.get(0) == 0) {

            return new FaceFeature[0];
        }

        //return the raw data which will fed into the next model

        byte[] point_data = NativeFaceApi.handlePointDataEx(handle, finalResults[0], finalResults[0].length, finalResults[0][0].length, true);

        if (point_data == null) {

            return new FaceFeature[0];
        }


        // faces now holds the native per-face input, so the count is read again from the untouched
        // box output under key 2.
        faces = wrapPointData(point_data);

        //read the number of faces detected
        ByteBuffer count = (ByteBuffer) map.get(2);

        FaceFeature[] features = new FaceFeature[count.get(0)];

        for (int i = 0; i < count.get(0); i++) {

            // With one face, the whole buffer goes straight to the model; with more faces, each
            // one's 442368-byte slice is copied out.
            ByteBuffer copyOfAll = extractFrame(faces, i, count.get(0));

            // The feature model's output holds age under key 0, two gender scores under key 1 and
            // five race scores under key 2.
            Map<Integer, float[][]> result = featureModel.run(copyOfAll);
            FaceFeature feature = new FaceFeature();

            //get the age
            float[][] tensorOne = result.get(0);

            // Age is the raw output times 10, truncated: 3.47 becomes 34.
            feature.setAge((int) (tensorOne[0][0] * 10));

            float males = result.get(1)[0][0];

            float femals = result.get(1)[0][1];

            // A tie between the two scores yields Female.
            feature.setGender(males > femals ?
                    FaceFeature.Gender.Male : FaceFeature.Gender.Female);

            float[][] racke = result.get(2);

            feature.setRace(getRace(racke));

            // toFaceRect clamps this row in place, so the box model's output array changes as
            // well.
            feature.setRect(toFaceRect(finalResults[0][i], width, height));

            logger.verbose("年龄结果：" + new DecimalFormat("0.000000000").format(result.get(0)[0][0]));

            logger.verbose("男女结果：" + new DecimalFormat("0.000000000").format(result.get(1)[0][0]) + "  " + new DecimalFormat("0.0000000000").format(result.get(1)[0][1]));

            logger.verbose("种族结果：" + "白人--" + new DecimalFormat("0.000000000").format(result.get(2)[0][0]) + " " +
                    "黑人--" + new DecimalFormat("0.0000000000").format(result.get(2)[0][1]) + " " + "亚洲人--" + new DecimalFormat("0.000000000").
                    format(result.get(2)[0][2]) + " " + "印度人--" + new DecimalFormat("0.0000000000").format(result.get(2)[0][3]) + " " + "其他--" + new DecimalFormat("0.000000000").
                    format(result.get(2)[0][4]));

            features[i] = feature;
        }


        return features;
    }


    /**
     * Loads the box model on the CPU and records 202. Any Exception becomes FaceCpuInitException
     * (reported as 405) and any Error becomes FaceInitError (reported as 406). Both carry fixed
     * messages and drop the original cause.
     */
    public final void initCpuModel(byte[] modelBytes) throws FaceCpuInitException {
        try {

            boxModel = (BoxModel) ModelLoader.load(ModelLoader.ModelKind.CUT, ModelLoader.Backend.CPU, 2, modelBytes);

            backendCode = 202;

            logger.verbose("faceFrameClassifier uses the CPU");

        } catch (Exception e) {
            logger.error("裁剪模型错误");
            logger.error(e.getMessage());
            throw new FaceCpuInitException("The Faceapp init with CPU has failed(caused by Exception),please try again");
        } catch (Error e) {
            logger.error("裁剪模型错误");
            logger.error(e.getMessage());
            throw new FaceInitError("The Faceapp init with CPU has failed,please try again");
        }
    }

    /**
     * Loads the box model on the GPU and records 201. An Exception becomes FaceInitException
     * (reported as 403) and an Error becomes FaceGpuInitError (reported as 404).
     */
    public final void initGpuModel(byte[] modelBytes) throws FaceInitException {
        try {
            boxModel = (BoxModel) ModelLoader.load(ModelLoader.ModelKind.CUT, ModelLoader.Backend.GPU, 2, modelBytes);
            logger.error("faceFrameClassifier uses the GPU,you'd better to use CPU mode.");
            backendCode = 201;
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new FaceInitException("The Faceapp with GPU has failed(caused by Exception),please try again");
        } catch (Error error) {
            logger.error(error.getMessage());
            throw new FaceGpuInitError("The Faceapp with GPU has failed(caused by Error");
        }
    }

    /**
     * For the box model, processMode 202 forces the CPU; any other value uses the GPU when
     * isGlSupported is true, else the CPU. The point and feature models always load on the CPU,
     * and their failures are not rewrapped the way the box model's are.
     */
    public final void loadModel(int processMode, FaceModelType modelType) throws FaceCpuInitException, FaceInitException {
        if (modelType == FaceModelType.FACE_BOXES) {
            byte[] model = NativeFaceApi.decryptModel(nativeHandle, "boxes_encrypt", ((Context) contextRef.get()).getAssets());

            if (processMode == 202) {
                initCpuModel(model);
            } else {

                //model gpu support check
                if (isGlSupported()) {
                    initGpuModel(model);
                } else {
                    initCpuModel(model);
                }
            }
        } else if (modelType == FaceModelType.FACE_POINT) {

            byte[] pointBytes = NativeFaceApi.decryptModel(nativeHandle, "points_encrypt", ((Context) contextRef.get()).getAssets());

            pointModel = (PointModel) ModelLoader.load(ModelLoader.ModelKind.POINT, ModelLoader.Backend.CPU, 2, pointBytes);
        } else {
            byte[] modelBytes = NativeFaceApi.decryptModel(nativeHandle, "converted_model_encrypt", ((Context) contextRef.get()).getAssets());

            featureModel = (FeatureModel) ModelLoader.load(ModelLoader.ModelKind.features, ModelLoader.Backend.CPU, 2, modelBytes);
        }
    }

    /**
     * Creates the native handle, then loads the types in array order. The first failure stops the
     * remaining loads. A null callback returns right after init, loading nothing, and an invalid
     * handle reports 401.
     */
    public void initModels(int processMode, FaceModelType[] types) {
        try {
            nativeHandle = NativeFaceApi.init(((Context) contextRef.get()));

            if (callback == null) {
                return;
            }

            if (!isHandleValid()) {
                callback.failed(401);

                return;
            }

            for (FaceModelType type : types) {
                loadModel(processMode, type);
            }

            callback.success(backendCode);


        } catch (FaceInitException e) {

            logger.error(e.getMessage());

            callback.failed(403);

        } catch (FaceGpuInitError e) {

            logger.error(e.getMessage());

            callback.failed(404);

        } catch (FaceCpuInitException e) {

            logger.error(e.getMessage());

            callback.failed(405);

        } catch (FaceInitError e) {

            logger.error(e.getMessage());

            callback.failed(406);

        } catch (Exception | Error e) {

            logger.error(e.getMessage());

            // Only this branch rechecks the callback, because an exception from init can arrive
            // before the null check above.
            if (callback != null) {
                callback.failed(444);
            }
        }
    }

    /**
     * Both 0 and -1 count as a failed native init.
     */
    public final boolean isHandleValid() {

        if (nativeHandle == -1L) {
            return false;
        }

        if (nativeHandle == 0) {
            return false;
        }
        return true;
    }

    public boolean isDetectorReady() {
        return isHandleValid() && boxModel != null && pointModel != null;
    }

    public final boolean isFeatureReady() {
        return isHandleValid() && boxModel != null && featureModel != null;
    }

    /**
     * Clamps the four values to the range 0 to 1 in place; repeated passes change nothing after
     * the first. Values 1 and 3 are scaled by width, and values 0 and 2 by height. For example,
     * {0.1, 0.2, 0.5, 0.6} at 640x480 gives Rect(128, 48, 384, 240).
     */
    public final FaceFeature.Rect toFaceRect(float[] rect, int width, int height) {
        for (int i = 0; i < rect.length; i++) {
            rect[0] = rect[0] < 0 ? 0f : rect[0];

            rect[1] = rect[1] < 0 ? 0f : rect[1];

            rect[2] = rect[2] < 0 ? 0f : rect[2];

            rect[3] = rect[3] < 0 ? 0f : rect[3];

            rect[0] = rect[0] > 1 ? 1 : rect[0];

            rect[1] = rect[1] > 1 ? 1 : rect[1];

            rect[2] = rect[2] > 1 ? 1 : rect[2];

            rect[3] = rect[3] > 1 ? 1 : rect[3];
        }

        return new FaceFeature.Rect((int) (width * rect[1]), (int) (height * rect[0]),
                (int) (width * rect[3]), (int) (height * rect[2]));
    }

    /**
     * Allocates four bytes of capacity per input byte in native order; the native side fills the
     * buffer from the raw bytes.
     */
    public final ByteBuffer wrapPointData(byte[] buffer) {

        ByteBuffer faces;

        faces = ByteBuffer.allocateDirect(buffer.length * 4);

        faces.order(ByteOrder.nativeOrder());

        //set the bytes
        NativeFaceApi.setBuffer(nativeHandle, faces, buffer);

        return faces;
    }

    /**
     * Picks the index of the largest score in the first row, and a tie keeps the earlier index.
     * More than five scores throws. For example, {0.1, 0.2, 0.6, 0.05, 0.05} gives index 2, Asian;
     * index 4 falls to Other.
     */
    public final FaceFeature.Race getRace(float[][] ratio) {
        int position = 0;

        float max = ratio[0][0];

        if (ratio[0].length > 5) {

            throw new IndexOutOfBoundsException("error results");
        }

        for (int i = 1; i < ratio[0].length; i++) {

            if (ratio[0][i] > max) {
                position = i;

                max = ratio[0][i];
            }
        }

        switch (position) {

            case 0:
                return FaceFeature.Race.Whites;

            case 1:
                return FaceFeature.Race.Black;

            case 2:
                return FaceFeature.Race.Asian;

            case 3:
                return FaceFeature.Race.Indian;


            default:
                return FaceFeature.Race.Other;

        }
    }
}
