/*
 * Builds Intents for AlbumActivity, putting every option into a Bundle under the sArgs* keys, and
 * starts the activity from a Context or a Fragment. Each parameter defaults to its matching
 * sDefault* constant. Convenience overloads either derive the face and camera flags from a
 * CardItemInfo or pick a CardItemInfo from CardItemInfoFactory by advance step id. The launch goes
 * through startActivityForResult with REQUEST_CODE only when a result is wanted and the launcher
 * can receive one; otherwise it is a plain start.
 */
package com.bp.xx.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.common.data.bean.CardItemInfo
import com.bp.xx.common.data.bean.CardItemInfoFactory
import com.bp.xx.common.data.bean.FunctionInfo

/**
 * 上游启动类
 */
object AlbumLauncher {

    //region parameter args
    const val sArgsShowDemo = "a_show_demo" // 是否持有示例图
    const val sDefaultShowDemo = false // 默认不持有示例图
    const val sArgsDemoOnly = "a_single_demo" // 是否只使用示例图
    const val sDefaultDemoOnly = true // 默认只使用示例图
    const val sArgsShowVideo = "a_show_video" // 是否持有示例视频
    const val sDefaultShowVideo = false // 默认不持有示例视频
    /**
     * Both getAlbumActivityIntent overloads write this key, with a default of false.
     */
    const val sArgsDemoProcess = "a_demo_process"
    const val sDefaultDemoProcess = false
    const val sArgsCanBack = "a_can_back" // 是否可返回
    const val sDefaultCanBack = true // 默认可返回
    const val sArgsCameraFirst = "a_camera_first" // 是否优先拍照
    const val sDefaultCameraFirst = false // 默认不优先拍照
    const val sArgsDetectFace = "a_detect_face" // 是否检测人脸
    const val sDefaultDetectFace = false // 默认不检测人脸
    const val sArgsDetectFaceView = "a_detect_face_view" // 是否检测人脸View
    const val sDefaultDetectFaceView = true // 默认检测人脸View
    const val sArgsSingleFace = "a_single_face" // 是否只检测自己
    const val sDefaultSingleFace = true // 默认只检测自己
    /**
     * The key for this default is sArgsNeedResult, declared further down.
     */
    const val sDefaultNeedResult = false //// 默认不需要返回结果

    /**
     * -1 is the default. startAlbumActivityForAdvance only ever passes 0, 1 or 2, because it
     * returns early for any other id.
     */
    const val sArgsAdvanceStepId = "a_advance_step_id"
    const val sDefaultAdvanceStepId = -1
    const val sArgsMaterialInfo = "a_material_info"
    const val sArgsMaxSelected = "a_max_selected"
    /**
     * By default only one item can be selected.
     */
    const val sDefaultMaxSelected = 1
    const val sArgsCardItemInfo = "a_card_item"
    const val sArgsNeedResult = "a_need_result"
    const val sArgsShowCamera = "a_show_camera"
    /**
     * The single request code used by both for-result paths. 0x9f is 159, and the two result codes
     * below are 157 and 158.
     */
    const val REQUEST_CODE = 0x9f
    const val RESULT_CODE_SUCCESS = 0x9d
    const val RESULT_CODE_EMPTY = 0x9e

    /**
     * Only the AlbumBuilder overload of getAlbumActivityIntent writes this key.
     */
    const val sArgsTabCategory = "a_tabCategory"
    const val sTabCategory = "1"
    //endregion parameter args


    fun getAlbumActivityIntent(
        context: Context,
        maxSelected: Int = sDefaultMaxSelected,
        cardItemInfo: CardItemInfo? = null,
        materialInfo: ArrayList<FunctionInfo> = arrayListOf(),
        advanceStepId: Int = sDefaultAdvanceStepId,
        isDetectFace: Boolean = sDefaultDetectFace,
        isDetectFaceView: Boolean = sDefaultDetectFaceView,
        isSingleFace: Boolean = sDefaultSingleFace,
        isCameraFirst: Boolean = sDefaultCameraFirst,
        isCanBack: Boolean = sDefaultCanBack,
        isShowDemo: Boolean = sDefaultShowDemo,
        isShowVideo: Boolean = sDefaultShowVideo,
        isNeedResult: Boolean = sDefaultNeedResult,
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly
    ): Intent {
        // An explicit component Intent, so the target is always AlbumActivity whatever the
        // caller's context.
        val intent = Intent(context, AlbumActivity::class.java)
        val bundle = Bundle()
        bundle.putInt(sArgsMaxSelected, maxSelected)
        // cardItemInfo may be null, and the Bundle then holds null under sArgsCardItemInfo rather
        // than leaving the key out.
        bundle.putParcelable(sArgsCardItemInfo, cardItemInfo)
        // The default list is created fresh on each call, because Kotlin evaluates default
        // arguments per call.
        bundle.putParcelableArrayList(sArgsMaterialInfo, materialInfo)
        bundle.putInt(sArgsAdvanceStepId, advanceStepId)
        bundle.putBoolean(sArgsDetectFace, isDetectFace)
        bundle.putBoolean(sArgsDetectFaceView, isDetectFaceView)
        bundle.putBoolean(sArgsSingleFace, isSingleFace)
        bundle.putBoolean(sArgsCameraFirst, isCameraFirst)
        bundle.putBoolean(sArgsCanBack, isCanBack)
        bundle.putBoolean(sArgsShowDemo, isShowDemo)
        bundle.putBoolean(sArgsShowVideo, isShowVideo)
        bundle.putBoolean(sArgsNeedResult, isNeedResult)
        bundle.putBoolean(sArgsDemoProcess, isDemoProcess)
        bundle.putBoolean(sArgsDemoOnly, isDemoOnly)

        // putExtras copies the bundle's entries into the intent's extras.
        intent.putExtras(bundle)
        return intent
    }
    /**
     * Unlike the parameter overload, this one never writes sArgsCardItemInfo, always sends an
     * empty material list and advance step -1, and also writes sArgsTabCategory and
     * sArgsShowCamera.
     */
    fun getAlbumActivityIntent(context: Context, builder: AlbumBuilder): Intent {
        val intent = Intent(context, AlbumActivity::class.java)
        val bundle = Bundle()
        bundle.putInt(sArgsMaxSelected, builder.maxSelected)
        bundle.putParcelableArrayList(sArgsMaterialInfo, arrayListOf())
        bundle.putInt(sArgsAdvanceStepId, sDefaultAdvanceStepId)
        bundle.putString(sArgsTabCategory, builder.tabCategory)
        bundle.putBoolean(sArgsDetectFace, builder.isDetectFace)
        bundle.putBoolean(sArgsDetectFaceView, builder.isDetectFaceView)
        bundle.putBoolean(sArgsSingleFace, builder.isSingleFace)
        bundle.putBoolean(sArgsCameraFirst, builder.isCameraFirst)
        bundle.putBoolean(sArgsCanBack, builder.isCanBack)
        bundle.putBoolean(sArgsShowDemo, builder.isShowDemo)
        bundle.putBoolean(sArgsShowVideo, builder.isShowVideo)
        bundle.putBoolean(sArgsNeedResult, builder.isNeedResult)
        bundle.putBoolean(sArgsDemoProcess, builder.isDemoProcess)
        bundle.putBoolean(sArgsDemoOnly, builder.isDemoOnly)
        bundle.putBoolean(sArgsShowCamera, builder.showCamera)

        intent.putExtras(bundle)
        return intent
    }

    /**
     * A result is requested only when both conditions hold. For example, an Application context
     * with isNeedResult = true falls to the else branch, gets NEW_TASK and starts without a
     * result, while an Activity with isNeedResult = false gets a plain start.
     */
    private fun startActivityInternal(
        context: Context,
        intent: Intent,
        isNeedResult: Boolean
    ) {
        val isActivityContext = context is Activity
        if (isNeedResult && isActivityContext) {
            context.startActivityForResult(intent, REQUEST_CODE)
        } else {
            if (!isActivityContext) {
                // Android rejects startActivity from a non-Activity context unless
                // FLAG_ACTIVITY_NEW_TASK is set.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Builds the intent from every argument, then leaves the choice between a for-result start and
     * a plain start to startActivityInternal.
     */
    fun startAlbumActivity(
        context: Context,
        maxSelected: Int = sDefaultMaxSelected,
        cardItemInfo: CardItemInfo? = null,
        materialInfo: ArrayList<FunctionInfo> = arrayListOf(),
        advanceStepId: Int = sDefaultAdvanceStepId,
        isDetectFace: Boolean = sDefaultDetectFace,
        isDetectFaceView: Boolean = sDefaultDetectFaceView,
        isSingleFace: Boolean = sDefaultSingleFace,
        isCameraFirst: Boolean = sDefaultCameraFirst,
        isCanBack: Boolean = sDefaultCanBack,
        isShowDemo: Boolean = sDefaultShowDemo,
        isShowVideo: Boolean = sDefaultShowVideo,
        isNeedResult: Boolean = sDefaultNeedResult,
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly
    ) {

        val intent = getAlbumActivityIntent(
            context,
            maxSelected,
            cardItemInfo,
            materialInfo,
            advanceStepId,
            isDetectFace,
            isDetectFaceView,
            isSingleFace,
            isCameraFirst,
            isCanBack,
            isShowDemo,
            isShowVideo,
            isNeedResult,
            isDemoProcess,
            isDemoOnly
        )

        startActivityInternal(context, intent, isNeedResult)
    }

    /**
     * Starting through the fragment means a result is delivered to that fragment. No NEW_TASK flag
     * is added, because the fragment starts the activity through its host.
     */
    fun startAlbumActivity(
        fragment: Fragment,
        maxSelected: Int = sDefaultMaxSelected,
        cardItemInfo: CardItemInfo? = null,
        materialInfo: ArrayList<FunctionInfo> = arrayListOf(),
        advanceStepId: Int = sDefaultAdvanceStepId,
        isDetectFace: Boolean = sDefaultDetectFace,
        isDetectFaceView: Boolean = sDefaultDetectFaceView,
        isSingleFace: Boolean = sDefaultSingleFace,
        isCameraFirst: Boolean = sDefaultCameraFirst,
        isCanBack: Boolean = sDefaultCanBack,
        isShowDemo: Boolean = sDefaultShowDemo,
        isShowVideo: Boolean = sDefaultShowVideo,
        isNeedResult: Boolean = sDefaultNeedResult,
        isDemoProcess: Boolean = sDefaultDemoProcess,
        isDemoOnly: Boolean = sDefaultDemoOnly
    ) {

        val intent = getAlbumActivityIntent(
            fragment.context ?: return,
            maxSelected,
            cardItemInfo,
            materialInfo,
            advanceStepId,
            isDetectFace,
            isDetectFaceView,
            isSingleFace,
            isCameraFirst,
            isCanBack,
            isShowDemo,
            isShowVideo,
            isNeedResult,
            isDemoProcess,
            isDemoOnly
        )
        if (isNeedResult) {
            fragment.startActivityForResult(intent, REQUEST_CODE)
        } else {
            fragment.startActivity(intent)
        }
    }

    /**
     * Named arguments send this call to the full Context overload. Four flags come from
     * cardItemInfo, and everything else, including isNeedResult = false, takes its default, so
     * this path never starts the activity for a result.
     */
    fun startAlbumActivity(
        context: Context,
        cardItemInfo: CardItemInfo,
        materialInfo: ArrayList<FunctionInfo> = arrayListOf(),
        isDemoProcess : Boolean = false,
        isDemoOnly: Boolean = true
    ) {
        // The isDemoProcess and isDemoOnly defaults here, false and true, match
        // sDefaultDemoProcess and sDefaultDemoOnly.
        startAlbumActivity(
            context = context,
            cardItemInfo = cardItemInfo,
            materialInfo = materialInfo,
            isDetectFace = cardItemInfo.needToCheckFace(),
            isDetectFaceView = cardItemInfo.showDetectFaceView(),
            isSingleFace = cardItemInfo.isSingleFace(),
            isCameraFirst = cardItemInfo.isCameraFirst(),
            isDemoProcess = isDemoProcess,
            isDemoOnly = isDemoOnly
        )
    }

    /**
     * Maps step 0, 1 or 2 to a factory CardItemInfo and launches with back navigation disabled.
     * Unlike the card overload, isSingleFace is not taken from the card and stays at its default
     * of true.
     */
    fun startAlbumActivityForAdvance(context: Context, advanceStepId: Int) {
        val cardItemInfo: CardItemInfo = when (advanceStepId) {
            0 -> {
                CardItemInfoFactory.getCartoonDataInfo()
            }
            1 -> {
                CardItemInfoFactory.getAnimalDataInfo()
            }
            2 -> {
                CardItemInfoFactory.getFaceAgingDataInfo()
            }
            else -> {
                // Returns from startAlbumActivityForAdvance itself, so an unknown id starts
                // nothing and gives no signal to the caller.
                return
            }
        }

        // For example, advanceStepId = 1 uses the animal info, so the bundle holds
        // a_advance_step_id = 1 and a_can_back = false.
        startAlbumActivity(
            context = context,
            cardItemInfo = cardItemInfo,
            advanceStepId = advanceStepId,
            isDetectFace = cardItemInfo.needToCheckFace(),
            isDetectFaceView = cardItemInfo.showDetectFaceView(),
            isCameraFirst = cardItemInfo.isCameraFirst(),
            isCanBack = false
        )
    }
}
