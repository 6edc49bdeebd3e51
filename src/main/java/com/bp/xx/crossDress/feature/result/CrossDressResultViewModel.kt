/*
 * Drives the cross-dress result screen: it holds the selected style and the shown result image,
 * and it can save that image to the gallery. changeEffect switches styles by uploading the
 * original image, requesting a result for the style, then downloading it. Finished paths are kept
 * in resultMap, so a style already seen is shown again without network calls. saveImg checks the
 * storage permission and either saves at once or sends an effect that opens the permission sheet.
 * handleReqStorePermission retries the save after the user returns from settings. Both flows share
 * loadingState.
 */
package com.bp.xx.crossDress.feature.result

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.bp.xx.business.statistic.Art104
import com.bp.xx.crossDress.domain.DownloadFileUseCase
import com.bp.xx.crossDress.domain.ReqNetResultUseCase
import com.bp.xx.crossDress.domain.UploadToOssUseCase
import com.bp.xx.framework.base.MviSEViewModel
import com.bp.xx.framework.ext.hasPermissions
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.ToastUtil
import com.bp.xx.framework.utils.UriUtil
import com.bp.xx.framework.utils.kit.BitmapKit
import com.bp.xx.framework.utils.kit.FileKit
import com.bp.xx.framework.widget.compose.ModalState
import com.bp.xx.framework.widget.compose.ModalValue
import com.cs.bd.commerce.util.SystemUtil
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LifecycleOwner

class CrossDressResultViewModel(
    cStyle: String,
    originPath: String,
    crossDressResultPath: String,
) : MviSEViewModel<CrossDressResultState, CrossDressResultEffect>(
    CrossDressResultState(cStyle, originPath, crossDressResultPath),
) {
    companion object {
        private const val TAG = "SwapResult"

        /**
         * The factory's arguments map by position to the constructor, so desireHcolor becomes the
         * initial style code.
         */
        fun viewModel(desireHcolor: String, originPath: String, swapResultPath: String): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer { CrossDressResultViewModel(desireHcolor, originPath, swapResultPath) }
            }
        }
    }

    /**
     * Picked by API level: on API 33 and up it is READ_MEDIA_IMAGES, below that
     * WRITE_EXTERNAL_STORAGE. saveImg and handleReqStorePermission both check against it.
     */
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * Maps style code to local result path. It starts with the initial result, so choosing the
     * initial style again never regenerates it.
     */
    private val resultMap = mutableMapOf<String, String>().apply {
        put(cStyle, crossDressResultPath)
    }

    private val uploadToOssUseCase = UploadToOssUseCase(TAG)
    private val reqNetResultUseCase = ReqNetResultUseCase(TAG)
    private val downloadFileUseCase = DownloadFileUseCase(TAG)

    /**
     * Every return path in changeEffect and performSaveImg hides this modal again after showing
     * it.
     */
    val loadingState = ModalState(ModalValue.Hidden)

    /**
     * Used for both cache hits and fresh results, so the screen always shows the path stored for
     * the chosen style.
     */
    private fun crossDressSuccess(
        stylecode: String,
        resultCache: String
    ) {
        loadingState.hide()
        setState { it.copy(styleCode = stylecode, resultPath = resultCache) }
    }

    private fun swapFailure() {
        loadingState.hide()
        ToastUtil.showToast("生成失败，请重试")
    }

    internal fun onSaveSuccess() {
        ToastUtil.showToast("保存成功")
    }

    /**
     * Set to true when saveImg found no rationale to show, and to false when the system asked for
     * one. The permission sheet reads it.
     */
    val isDeniedForeverState: MutableState<Boolean> = mutableStateOf(false)

    private fun showPermission(isDeniedForever: Boolean) {
        isDeniedForeverState.value = isDeniedForever
        sendEffect(CrossDressResultEffect.ShowPermissionSheet)
    }

    //通用埋点104：功能结果
    private fun statisticFunctionResult(result: String, errorReason: String? = null) {
        // A successful result passes a null errorReason. Each failure sends "2" with a reason that
        // names the failed step.
        Art104.post104(
            "function_result",
            result,
            errorReason,
            "4"
        )
    }

    /**
     * For example, choosing a cached style "A" hides the loading modal and shows its path at once.
     * An uncached style "B" goes through upload, request and download. A null at any step reports
     * "2" with reason "1", "2" or "3" and ends the coroutine without changing state.
     */
    fun changeEffect(context: Context, lifecycleOwner: LifecycleOwner, stylecode: String) {
        viewModelScope.launch {
            loadingState.show()
            //命中缓存直接展示
            val cached = resultMap[stylecode]
            if (cached != null) {
                LogUtils.d(TAG, "有缓存[${cached}]")
                crossDressSuccess(stylecode, cached)
                return@launch
            }
            //有风格生成上传图片
            val ossPath = uploadToOssUseCase(context, states.value.originPath)
            if (ossPath == null) {
                statisticFunctionResult("2","1")
                swapFailure()
                return@launch
            }
            //有风格生成
            val reqResult = reqNetResultUseCase(ossPath, stylecode)
            if (reqResult == null) {
                statisticFunctionResult("2","2")
                swapFailure()
                return@launch
            }
            //有风格生成下载
            val resultPath = downloadFileUseCase(reqResult, lifecycleOwner)
            if (resultPath == null) {
                statisticFunctionResult("2","3")
                swapFailure()
                return@launch
            }

            //有风格生成成功
            statisticFunctionResult("1")
            // Only successes are cached, so after a failure the same style runs the whole pipeline
            // again.
            resultMap[stylecode] = resultPath
            crossDressSuccess(stylecode, resultPath)
        }
    }

    /**
     * handleReqStorePermission acts only while this is true. It clears the flag before checking,
     * so repeated calls act only once per trip to settings.
     */
    var isNavToSetting = false
    fun handleReqStorePermission(context: Context) {
        if (isNavToSetting) {
            isNavToSetting = false
            if (context.hasPermissions(permission)) performSaveImg(context)
            else ToastUtil.showToast("保存失败，需要存储权限")
        }
    }

    fun performSaveImg(context: Context) {
        // Runs on IO because decoding and writing the file block. Toasts switch back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.show()
            // This reads the current state's resultPath, so the save uses whichever style is shown
            // right now.
            val b = BitmapFactory.decodeFile(states.value.resultPath)
            if (b == null) {
                loadingState.hide()
                withContext(Dispatchers.Main) {
                    ToastUtil.showToast("保存失败")
                }
                return@launch
            }
            // The current millis go into the name, e.g. gender_swap_1700000000000.jpg in DCIM, so
            // earlier saves are not overwritten.
            val path = FileKit.getDCIMFile().absolutePath + File.separator + "gender_swap_" + System.currentTimeMillis() + ".jpg"
            BitmapKit.saveBitmap(b!!, path, Bitmap.CompressFormat.JPEG)
            // Tells the media store about the new file so it shows up in the gallery.
            UriUtil.notifyAlbumRefresh(context, path)
            // Keeps the loading modal up for one more second after the write before reporting
            // success.
            delay(1000)
            LogUtils.i(TAG, "保存成功: $path")
            loadingState.hide()
            withContext(Dispatchers.Main) {
                onSaveSuccess()
            }
        }
    }

    fun saveImg(context: Context) {
        // The context must be an Activity for the rationale check, or the cast fails. If
        // permission is granted, the image saves at once. If a rationale is due, the sheet opens
        // with isDeniedForever false. Otherwise it opens with true.
        if (context.hasPermissions(permission)) {
            performSaveImg(context)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)) {
            showPermission(false)
        } else {
            if(SystemUtil.isSpecialSystem()){
                showPermission(true)
            }else{
                showPermission(true)
            }
        }
    }
}
