/*
 * Wraps a native face SDK. Constructing an instance starts SDK setup and registers it as the
 * process-wide instance, and each query (face count, features, landmark frames, points) first
 * checks setup through isInitSuccess. Setup is coordinated by two atomic flags and a lock.
 * tryInitFaceApp claims the running flag and runs initialization, either inline or on a lazily
 * created single-thread executor. The SDK callback or a thrown error then calls endSetupProcess,
 * which records the result and wakes any waiting thread. A query that arrives during setup waits
 * up to two seconds, and one that arrives after a failure starts setup again; queries return -1 or
 * null on failure or when there is no data.
 */
package com.bp.xx.faceDetect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Looper
import android.util.SizeF
import androidx.annotation.AnyThread
import com.bp.xx.framework.utils.LogUtils
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import faceapi.FaceNativeSdk
import face.result.FaceFeature
import face.detect.FaceDetector
import kotlin.math.abs
import kotlin.math.min

/**
 * 人脸工具类<p></p>
 *
 *
 * 使用方式如下：<p></p>
 * 1、尽量提早构造FaceAppUtil(context)，进行静默初始化<p></p>
 * 2、可以使用FaceAppUtil.getInstance()，然后调用下面方法<p></p>
 * 3、调用下述方法，空结果表示初始化失败，或无数据<p></p>
 * 3.1 getFacePoints - 获取人脸特征点<p></p>
 * 3.2 getFaceFrame  - 获取人脸位置框列表，矩形<p></p>
 * 3.3 detectFaces   - 人脸数量检测<p></p>
 */


class FaceAppUtil(val mAppContext: Context) {

    /**
     * Guards mSetupSuccess updates and is the monitor that waiting queries block on.
     */
    private val mSetupLock = Object()
    /**
     * True while a setup attempt is in progress, so at most one attempt runs at a time.
     */
    private val mSetupRunning = AtomicBoolean(false)
    /**
     * Distinguishes the first attempt, which always initializes, from retries that may find the
     * SDK already loaded.
     */
    private val mSetupRunOnce = AtomicBoolean(false)

    @Volatile
    private var mCustomExecutor: Executor? = null

    @Volatile
    private var mSetupSuccess = false

    /**
     * Returns the SDK's count, or -1 when setup did not succeed or the call throws.
     */
    fun detectFaces(bitmap: Bitmap?): Int {
        try {
            return if (isInitSuccess) {
                LogUtils.i(TAG, "detectFaces : start")
                val count = FaceNativeSdk.countFaces(bitmap)
                LogUtils.i(TAG, "detectFaces : face count = $count")
                count
            } else {
                LogUtils.i(TAG, "detectFaces : init failed")
                -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.i(TAG, "detectFaces : init failed")
        return -1
    }

    /**
     * 人脸特征获取
     * @param bitmap -
     * @return FaceFeature[]
     */
    fun getFaceFeatures(bitmap: Bitmap?): Array<FaceFeature?>? {
        try {
            if (isInitSuccess && bitmap != null) {
                LogUtils.i(TAG, "detectFeatures : start")
                val w = bitmap.width
                val h = bitmap.height
                // Copies the raw pixels and keeps the first three of every four bytes; a 2x2
                // four-byte-per-pixel bitmap gives 16 bytes in and 12 out.
                val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
                bitmap.copyPixelsToBuffer(byteBuffer)
                val byteArray = byteBuffer.array()
                val resultArray = ByteArray(byteArray.size / 4 * 3)
                for (i in 0 until byteArray.size / 4) {
                    resultArray[i * 3] = byteArray[i * 4]
                    resultArray[i * 3 + 1] = byteArray[i * 4 + 1]
                    resultArray[i * 3 + 2] = byteArray[i * 4 + 2]
                }
                val mFeatures: Array<FaceFeature?> =FaceNativeSdk.getFeatures(resultArray, w, h)
                // An empty result is reported as null, the same as a failure.
                if (mFeatures.size>0) {
                    return mFeatures;
                }
                LogUtils.i(TAG, "detectFaces : $mFeatures ")
                return null;
            } else {
                LogUtils.i(TAG, "detectFaces : init failed")
                return null;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.i(TAG, "detectFaces : init failed")
        return null;
    }


    /**
     * 获取人脸坐标和宽高
     *
     * @param bitmap -
     * @return 一张图片可能包含多个人脸，故使用Frame的列表来存储
     */
    fun getFaceFrame(bitmap: Bitmap?): List<Frame>? {
        try {
            if (!isInitSuccess) {
                return null
            }
            // Landmark points are flat float arrays of interleaved x,y values, so point k sits at
            // indices 2k and 2k+1.
            val faceLandmarks = FaceNativeSdk.getLandmarks(bitmap)
            if (faceLandmarks == null || faceLandmarks.isEmpty()) {
                return null
            }
            val faceFrame: MutableList<Frame> = ArrayList()
            for (faceLandmark in faceLandmarks) {
                val facePoints = faceLandmark.points
                // A single face with fewer than 102 values makes the whole call return null, not
                // just skip that face.
                if (facePoints.size < 102) return null

                val leftRightEar = arrayOf(
                    PointF(facePoints[0], facePoints[1]),
                    PointF(facePoints[64], facePoints[65])
                )
                val topEar = PointF(facePoints[32], facePoints[33]) //点16
                val earArr = arrayOf(
                    PointF(facePoints[72], facePoints[73]),
                    PointF(facePoints[88], facePoints[89])
                ) //点36,44

                // Frame left is the smaller x of points 0 and 32 and its top is the smaller y of
                // points 36 and 44; with points 0=(10,50), 32=(90,52), 16=(50,120), and y values
                // 40 and 42 for points 36 and 44, the frame is (10, 40, 80, 80).
                val min = floatArrayOf(
                    min(leftRightEar[0].x.toDouble(), leftRightEar[1].x.toDouble())
                        .toFloat(),
                    min(earArr[0].y.toDouble(), earArr[1].y.toDouble()).toFloat()
                )
                val size = SizeF(
                    abs((leftRightEar[0].x - leftRightEar[1].x).toDouble()).toFloat(),
                    abs((topEar.y - min[1]).toDouble()).toFloat()
                )
                faceFrame.add(Frame(min[0], min[1], size.width, size.height))
            }
            return faceFrame.toList()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Uses only the first face and pairs consecutive values, so [1,2,3,4] yields (1,2) and (3,4);
     * a trailing unpaired value is dropped.
     */
    fun getFacePoints(bitmap: Bitmap?): Array<PointF>? {
        try {
            if (!isInitSuccess) {
                return null
            }
            val faceLandmarks = FaceNativeSdk.getLandmarks(bitmap)
            if (faceLandmarks == null || faceLandmarks.isEmpty()) {
                return null
            }
            val facePoints = faceLandmarks[0].points
            var facePointF = arrayOf<PointF>()
            var index = 0
            for (data in facePoints) {
                // Each odd index completes a pair with the value before it.
                if (index % 2 != 0) {
                    // 相邻两个数值组成一个点 (x, y)，追加到结果数组末尾
                    val point = PointF(facePoints[index - 1], data)
                    val previous = facePointF
                    facePointF = Array(previous.size + 1) { i ->
                        if (i < previous.size) previous[i] else point
                    }
                }
                index++
            }
            return facePointF
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns points 0 and 32 of the first face, the same two points getFaceFrame uses for the
     * frame width.
     */
    fun getEarPoints(bitmap: Bitmap?): Array<PointF>? {
        try {
            if (!isInitSuccess) {
                return null
            }
            val faceLandmarks = FaceNativeSdk.getLandmarks(bitmap)
            if (faceLandmarks != null && faceLandmarks.isNotEmpty()) {
                val facePoints = faceLandmarks[0].points
                return arrayOf(PointF(facePoints[0], facePoints[1]),
                    PointF(facePoints[64], facePoints[65]))
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Inner class, so each instance holds a reference to its FaceAppUtil.
     */
    inner class Frame(val x: Float, val y: Float, val width: Float, val height: Float)

    companion object {
        const val TAG = "FaceAppUtil"
        private val TYPE_CPU = 202

        @Volatile
        private var sInstance: FaceAppUtil? = null


        /**
         * Throws IllegalStateException until some FaceAppUtil has been constructed.
         */
        fun getInstance(): FaceAppUtil {
                synchronized(FaceAppUtil::class.java) {
                    check(!(sInstance == null)) { "FaceAppUtil have not init!" }
                }
                return sInstance!!
            }
    }

    /**
     * Setup starts before the instance is published; if several instances are built, the last one
     * becomes the shared instance.
     */
    init {
        tryInitFaceApp()
        sInstance = this
    }

    /**
     * Clearing the running flag under the lock before notifyAll lets woken waiters read the final
     * mSetupSuccess.
     */
    private fun endSetupProcess(isSuccess: Boolean) {
        synchronized(mSetupLock) {
            mSetupSuccess = isSuccess
            mSetupRunning.set(false)
            mSetupLock.notifyAll()
        }
    }

    /**
     * Double-checked creation so concurrent first calls share one single-thread executor.
     */
    private val executor: Executor
        get() {
            if (mCustomExecutor == null) {
                synchronized(this) {
                    if (mCustomExecutor == null) {
                        mCustomExecutor = Executors.newSingleThreadExecutor()
                    }
                }
            }
            return mCustomExecutor!!
        }

    /**
     * Success returns at once without locking. Otherwise a new attempt starts if none is running,
     * and then the call waits at most 2 s for a running attempt, which can block the main thread
     * when called there. A timeout returns whatever mSetupSuccess holds at that moment, usually
     * false.
     */
    private val isInitSuccess: Boolean
        get() {
            if (mSetupSuccess) {
                return true
            }
            if (!mSetupRunning.get()) {
                tryInitFaceApp()
            }
            synchronized(mSetupLock) {
                if (mSetupRunning.get()) {
                    try {
                        LogUtils.e(TAG, "wait for SDK init, timeout : 2s")
                        mSetupLock.wait((1000 * 2).toLong())
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                return mSetupSuccess
            }
        }

    private fun runAsync(runnable: Runnable) {
        // Off the main thread the work runs inline, so that caller bears the SDK loading time
        // itself.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run()
        } else {
            val executor = executor
            executor.execute(runnable)
        }
    }


    private fun runInitFaceAppAsync() {
        runAsync {
            val callback: FaceDetector.FaceCallback = object : FaceDetector.FaceCallback {
                override fun failed(code: Int) {
                    LogUtils.i(TAG, "init failed - $code")
                    endSetupProcess(false)
                }

                override fun success(code: Int) {
                    LogUtils.i(TAG, "init success - $code")
                    endSetupProcess(true)
                }
            }
            LogUtils.i(TAG, "tryInitFaceApp : start init")
            // initialize is followed by loadModels with the CPU type and three model kinds; any
            // throwable from either ends the attempt as a failure.
            try {
                FaceNativeSdk.initialize(mAppContext, callback)
                FaceNativeSdk.loadModels(
                    TYPE_CPU, FaceDetector.FaceModelType.FACE_POINT,
                    FaceDetector.FaceModelType.FACE_BOXES, FaceDetector.FaceModelType.FACE_FEATRUE
                )
            } catch (e: Throwable) {
                LogUtils.e(TAG, "init error - " + e.message)
                endSetupProcess(false)
            }
        }
    }


    /**
     * compareAndSet makes concurrent callers return early while one attempt is running. The first
     * attempt always initializes, while later ones skip work when the SDK reports it is loaded.
     */
    @AnyThread
    private fun tryInitFaceApp() {
        if (!mSetupRunning.compareAndSet(false, true)) {
            LogUtils.i(TAG, "tryInitFaceApp : init process running")
            return
        }
        if (mSetupRunOnce.compareAndSet(false, true)) {
            runInitFaceAppAsync()
        } else if (FaceNativeSdk.isLoaded()) {
            LogUtils.i(TAG, "tryInitFaceApp : init isLoadSuccess!")
            endSetupProcess(true)
        } else {
            runInitFaceAppAsync()
        }
    }
}
