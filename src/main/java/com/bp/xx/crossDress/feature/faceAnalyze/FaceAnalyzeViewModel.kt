/*
 * Drives a face-analysis screen from photo to styled result. faceDetect compresses the photo and
 * extracts face features while holding the screen for at least three seconds. Depending on the
 * purchase channel, it then either requests the result right away or emits ShowUnlockPanel, whose
 * handler is expected to call onUnlockFunc. getResult runs reqCrossDress, which uploads the image,
 * checks its content, requests the styled image and downloads it. The outcome goes to the UI
 * either as a NavToResult effect or as the retry modal. faceDetect must run first because it
 * stores the image path that getResult reads.
 */
package com.bp.xx.crossDress.feature.faceAnalyze

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.statistic.Art104
import com.bp.xx.crossDress.domain.DownloadFileUseCase
import com.bp.xx.crossDress.domain.PepDetectionUseCase
import com.bp.xx.crossDress.domain.ReqNetResultUseCase
import com.bp.xx.crossDress.domain.UploadToOssUseCase
import com.bp.xx.faceDetect.FaceAppUtil
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.widget.compose.ModalState
import com.bp.xx.framework.widget.compose.ModalValue
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import face.result.FaceFeature

class FaceAnalyzeViewModel : ViewModel() {

    companion object {
        const val TAG = "FaceAnalyzeViewModel"
    }

    /**
     * Set to false when the unlock panel is shown and back to true by onUnlockFunc.
     */
    var isShowAnime by mutableStateOf(true)
        private set

    /**
     * isRetry is cleared only on the flagged-content path, so that modal shows no retry option.
     */
    val retryModalState: ModalState = ModalState(ModalValue.Hidden)

    sealed interface FaceAnalyzeEffects {
        data class NavToResult(val styleCode: String, val originPath: String, val resultPath: String) : FaceAnalyzeEffects
        data object ShowUnlockPanel : FaceAnalyzeEffects
    }

    /**
     * A Channel() with no capacity argument is a rendezvous channel, so send suspends until the
     * collector of getEffects takes the effect.
     */
    private val _effects = Channel<FaceAnalyzeEffects>()
    private val uploadToOssUseCase = UploadToOssUseCase(TAG)
    private val reqNetResultUseCase = ReqNetResultUseCase(TAG)
    private val downloadFileUseCase = DownloadFileUseCase(TAG)
    private val pepDetectionUseCase = PepDetectionUseCase(TAG)

    /**
     * Written by faceDetect and read by getResult; stays empty until faceDetect has run.
     */
    private var mImgPath = ""

    /**
     * When several faces are found, only the first entry of the returned list is used; a null or
     * empty list gives null.
     */
    suspend fun detectFaceFeature(context: Context, filePath: String): FaceFeature? {
        val compressedImageFile = Compressor.compress(context, File(filePath))
        val bitmap = BitmapFactory.decodeFile(compressedImageFile.toString())
        val ret = FaceAppUtil.getInstance().getFaceFeatures(bitmap)
        return if (ret != null && ret.isNotEmpty()) {
            LogUtils.d("FaceAppUtil", "face feature ${ret.size}")
            ret[0]
        } else {
            null
        }
    }

    /**
     * Returns elapsed seconds, e.g. a start 2500 ms ago gives 2.5.
     */
    private fun getSpendTime(stepTime: Long): Float {
        return (System.currentTimeMillis() - stepTime) / 1000F
    }

    /**
     * Returns the downloaded file path on success, "" on any failure, and "1" when the content
     * check flags the uploaded image.
     */
    private suspend fun reqCrossDress(
        context: Context,
        imgPath: String,
        styleCode: String,
        lifecycleOwner: LifecycleOwner
    ): String = withContext(Dispatchers.IO) {
        // Never reset, so every log line reports the total time since the upload began.
        var spendTime = System.currentTimeMillis()

        val picUrl = uploadToOssUseCase(context, imgPath)
        if (picUrl == null) {
            LogUtils.d(TAG, "【结果】上传图片失败，总耗时[${getSpendTime(spendTime)}]")
            // Failure reasons posted are "1" for upload, "2" for the style request and "3" for
            // download.
            statisticFunctionResult("2", "1")
            return@withContext ""
        }

        val isErotic = pepDetectionUseCase(picUrl)

        LogUtils.i(TAG, "检查涉政 结果：$isErotic")

        // The flagged case returns early and posts no function_result statistic.
        if (isErotic) {
            return@withContext "1"
        }

        val resultUrl = reqNetResultUseCase(picUrl, styleCode)
        if (resultUrl == null) {
            LogUtils.d(TAG, "【结果】请求发色接口失败，总耗时[${getSpendTime(spendTime)}]")
            statisticFunctionResult("2", "2")
            return@withContext ""
        }

        val filePath = downloadFileUseCase(resultUrl, lifecycleOwner)
        if (filePath == null) {
            LogUtils.d(TAG, "【结果】下载失败，总耗时[${getSpendTime(spendTime)}]")
            statisticFunctionResult("2", "3")
            return@withContext ""
        }

        LogUtils.d(TAG, "【结果】生成结果成功，总耗时[${getSpendTime(spendTime)}]")
        LogUtils.d(TAG, "【结果】路径[$filePath]")
        statisticFunctionResult("1")
        return@withContext filePath
    }

    /**
     * errorReason stays null for the success event.
     */
    private fun statisticFunctionResult(result: String, errorReason: String? = null) {
        Art104.post104("function_result", result, errorReason, "4")
    }

    fun faceDetect(context: Context, owner: LifecycleOwner, imgPath: String, styleCode: String) {
        viewModelScope.launch(Dispatchers.Default) {
            mImgPath = imgPath
            // Both jobs run concurrently, so the wait lasts max(3 s, detection time): a 1 s
            // detection still waits 3 s.
            val waitForAnalyze = async { delay(3000) }
            val featureResult = async { detectFaceFeature(context, imgPath) }
            val faceFeature = featureResult.await()
            waitForAnalyze.await()
            if (faceFeature == null) {
                retryModalState.show()
            } else {
                // Organic users go straight to the result request; other users must first pass the
                // unlock panel.
                if (BuySdkHelper.isOrganic()) {
                    Log.d(TAG, "自然，进行下一步")
                    getResult(context, styleCode, owner)
                } else {
                    Log.d(TAG, "买量，展示广告解锁页")
                    isShowAnime = false
                    _effects.send(FaceAnalyzeEffects.ShowUnlockPanel)
                }
            }
        }
    }

    fun getEffects(): Flow<FaceAnalyzeEffects> = _effects.receiveAsFlow()

    fun getResult(context: Context, styleCode: String, owner: LifecycleOwner) {
        viewModelScope.launch(Dispatchers.Default) {
            val resultFilePath = reqCrossDress(context, mImgPath, styleCode, owner)
            // Must be tested before isNotEmpty, because "1" is itself a non-empty string.
            if (resultFilePath == "1") {
                // 不显示重试
                withContext(Dispatchers.Main) {
                    retryModalState.isRetry = false
                    retryModalState.show()
                }
            } else if (resultFilePath.isNotEmpty()) {
                _effects.send(FaceAnalyzeEffects.NavToResult(styleCode, mImgPath, resultFilePath))
            } else {
                retryModalState.show()
            }
        }
    }

    /**
     * Reuses the path stored by the earlier faceDetect call and restores the animation before
     * requesting the result.
     */
    fun onUnlockFunc(context: Context, styleCode: String, lifecycleOwner: LifecycleOwner) {
        isShowAnime = true
        getResult(context, styleCode, lifecycleOwner)
    }
}
