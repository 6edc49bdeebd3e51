/*
 * Hosts a camera preview in a child fragment and lets the user capture a photo, review it, and
 * then confirm or retake it; it also accepts an image picked from a gallery. Callers configure it
 * through Builder, whose values travel in the arguments bundle and are read back by initArgs in
 * onViewCreated, while the four callbacks are assigned straight onto the instance. Capturing calls
 * showDisplayView, which shows the frame in ivDisplay and removes the camera child; confirming
 * calls postPhotoResult, which may run face detection before posting CameraData to
 * cameraViewModel.photoLiveData. Retaking goes through repickImage and showCamera, which re-adds
 * the camera child and fades the still image out once preview resumes.
 */
package com.bp.xx.album.camera

import android.animation.Animator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bp.xx.album.AlbumLauncher
import com.bp.xx.album.CameraViewModel
import com.bp.xx.album.R
import com.bp.xx.album.data.CameraData
import com.bp.xx.album.databinding.FragmentAppCameraBinding
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.statistics.AlbumStatistics
import com.bp.xx.album.uibase.BaseFragment
import com.bp.xx.album.uibase.CommonConfirmDialog
import com.bp.xx.framework.utils.kit.BitmapKit
import com.bp.xx.framework.utils.kit.MainThreadKit
import com.bp.xx.album.util.kit.getFragment
import com.bp.xx.business.statistic.Art104
import com.bp.xx.faceDetect.FaceAppUtil
import com.bp.xx.framework.ext.ifNull
import com.bp.xx.framework.ext.setGone
import com.bp.xx.framework.ext.setVisible
import io.fotoapparat.result.PhotoResult
import java.io.IOException
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the click listener for every control in the layout, so onClick dispatches on the view
 * id.
 */
class AppCameraFragment : BaseFragment(), View.OnClickListener {
    /**
     * Collects launch options and returns a configured fragment; one of the two constructors must
     * be used, and build() relies on whichever host was given.
     */
    class Builder {
        private var containerId: Int = 0
        private var funcTabCategory: String = ""
        private var funcDefaultCategoryId: Long = 0
        private var funcTopModuleId: Long = 0L
        private var isNeedDetectFace = false
        private var initLen = CameraData.Len.FRONT
        private var isShowSwitch = true
        private var isFromAlbum = false
        private var captureObserver: (CaptureData) -> Unit = {}
        private var returnObserver: () -> Unit = {}
        private var galleryObserver: () -> Unit = {}
        private var permissionObserver: (Boolean) -> Unit = {}
        private var isCanBack = true
        /**
         * Kept at -1 unless set; any other value later replaces the top module id reported by
         * getTopModuleId.
         */
        private var isAdvanceStep = -1
        private var isDemoProcess = false
        private var activity: FragmentActivity? = null
        private var fragment: Fragment? = null

        constructor(activity: FragmentActivity) {
            this.activity = activity
        }

        constructor(fragment: Fragment) {
            this.fragment = fragment
        }


        fun setContainerId(containerId: Int) = apply {
            this.containerId = containerId
        }

        fun setFuncTabCategory(tabCategory: String) = apply {
            funcTabCategory = tabCategory
        }

        fun setFuncDefaultCategoryId(categoryId: Long) = apply {
            funcDefaultCategoryId = categoryId
        }

        fun setFuncTopModuleId(moduleId: Long) = apply {
            funcTopModuleId = moduleId
        }

        fun setNeedDetectFace(needDetect: Boolean) = apply {
            this.isNeedDetectFace = needDetect
        }

        fun setShowDetectFaceView(show: Boolean) = apply {
            this.showDetectFaceView = show
        }
        private var showDetectFaceView = true
        fun setSingleFace(singleFace: Boolean) = apply {
            this.singleFace = singleFace
        }
        private var singleFace = true
        fun setInitLen(len: CameraData.Len) = apply {
            this.initLen = len
        }

        fun setIsFromAlbum(isFromAlbum: Boolean) = apply {
            this.isFromAlbum = isFromAlbum
        }

        fun setCaptureObserver(observer: (CaptureData) -> Unit) = apply {
            this.captureObserver = observer
        }

        fun setReturnObserver(observer: () -> Unit) = apply {
            this.returnObserver = observer
        }

        fun setGalleryObserver(observer: () -> Unit) = apply {
            this.galleryObserver = observer
        }

        fun setPermissionObserver(observer: (Boolean) -> Unit) = apply {
            this.permissionObserver = observer
        }

        fun setIsCanBack(isCanBack: Boolean) = apply {
            this.isCanBack = isCanBack
        }

        fun setIsAdvanceStep(isAdvance: Int) = apply {
            this.isAdvanceStep = isAdvance
        }

        fun setIsDemoProcess(isDemoProcess: Boolean) = apply {
            this.isDemoProcess = isDemoProcess
        }

        /**
         * Writes every option into the bundle under the companion keys, including isShowSwitch,
         * which keeps its default of true here because no setter changes it.
         */
        fun build(): AppCameraFragment {
            val args = Bundle().apply {
                putLong(FUNC_TOP_MODULE_ID, funcTopModuleId)
                putString(FUNC_TAB_ID, funcTabCategory)
                putLong(FUNC_DEFAULT_CATEGORY_ID, funcDefaultCategoryId)
                putBoolean(KEY_NEED_DETECT_FACE, isNeedDetectFace)
                putBoolean(KEY_SHOW_DETECT_FACE_VIEW, showDetectFaceView)
                putBoolean(KEY_SINGLE_FACE, singleFace)
                putSerializable(KEY_LEN, initLen)
                putBoolean(KEY_SWITCH, isShowSwitch)
                putBoolean(KEY_FROM_ALBUM, isFromAlbum)
                putBoolean(KEY_IS_CAN_BACK, isCanBack)
                putInt(KEY_IS_ADVANCE_STEP, isAdvanceStep)
                putBoolean(KEY_IS_DEMO_PROCESS, isDemoProcess)
            }
            // With an activity host the fragment comes from the activity's getFragment; otherwise
            // it comes from the host fragment's child fragment manager, and both branches assign
            // the same arguments and callbacks.
            val appCameraFragment = activity?.getFragment(AppCameraFragment::class.java)?.apply {
                arguments = args
                captureObserver = this@Builder.captureObserver
                returnObserver = this@Builder.returnObserver
                galleryObserver = this@Builder.galleryObserver
                permissionObserver = this@Builder.permissionObserver
            } ?: fragment!!.requireContext()
                .getFragment(fragment!!.childFragmentManager, AppCameraFragment::class.java).apply {
                arguments = args
                captureObserver = this@Builder.captureObserver
                returnObserver = this@Builder.returnObserver
                galleryObserver = this@Builder.galleryObserver
                permissionObserver = this@Builder.permissionObserver
            }
            return appCameraFragment
        }
    }


    /**
     * Target size for decoding gallery images in onActivityResult, taken from flContainer after
     * layout or restored from saved state.
     */
    private var dstHeight: Int = 0
    private var dstWidth: Int = 0
    private val cameraViewModel by lazy { getViewModelOfActivity(CameraViewModel::class.java) }

    /**
     * Replaced on every showCamera call, so code that reads it must run after showCamera has run
     * once in onViewCreated.
     */
    private lateinit var cameraFragment: AbsCameraFragment

    /**
     * When true, the next preview state reported by the camera fades ivDisplay out; it is set
     * after retaking or confirming and cleared once the fade starts.
     */
    private var hideDisplayView = false

    /**
     * The result of the latest takePhoto call, kept so that the confirm button can turn the same
     * capture into a bitmap.
     */
    private var currentPhotoResult: PhotoResult? = null

    lateinit var binding: FragmentAppCameraBinding

    private var commonConfirmDialog: CommonConfirmDialog? = null

    private var argsIsFromAlbum = false  // 是否来自Album
    private var argsIsCanBack = true
    private var argsAdvanceStep = -1
    private var argsIsDemoProcess = false

    // 是否可以切换拍摄前后置
    private var argsIsEnableSwitch = false
    // 摄像头方向
    private var argsCameraLen = CameraData.Len.FRONT
    private var argsDefaultCategoryId = 0L
    private var argsIsNeedDetectFace = false
    private var argsIsShowDetectFaceView = true
    private var argsIsSingleFace = true

    /**
     * Concrete class created and looked up by its name as the fragment tag inside fl_container.
     */
    private val cameraFragmentImplClass: Class<CameraFragment> = CameraFragment::class.java
    /**
     * Receives gallery images after they are scaled and rotated; unlike the other callbacks it is
     * public.
     */
    var captureObserver: (CaptureData) -> Unit = {}
    private var returnObserver: () -> Unit = {}
    private var galleryObserver: () -> Unit = {}
    private var permissionObserver: (Boolean) -> Unit = {}



    /**
     * Bundle keys shared by Builder.build and initArgs; a key changed on one side alone falls back
     * to that side's default value.
     */
    companion object {
        internal const val KEY_SHOW_DETECT_FACE_VIEW = "key_show_detect_face_view"
        internal const val FUNC_TAB_ID = "func_tab_id"
        internal const val FUNC_TOP_MODULE_ID = "func_top_module_id"
        internal const val FUNC_DEFAULT_CATEGORY_ID = "func_default_category_id"
        internal const val KEY_NEED_DETECT_FACE = "key_need_detect_face"
        internal const val KEY_SINGLE_FACE = "key_single_face"
        // 手机系统相机初始位置
        internal const val KEY_LEN = "key_len"
        // 是否展示切换拍摄方向按钮
        internal const val KEY_SWITCH = "key_switch"
        // 是否来自Album
        internal const val KEY_FROM_ALBUM = "key_from_album"
        internal const val KEY_IS_CAN_BACK = "key_is_can_back"
        internal const val KEY_IS_ADVANCE_STEP = "key_is_advance_step"

        internal const val KEY_IS_DEMO_PROCESS = "key_is_demo_process"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppCameraBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * The order matters: initArgs must fill the args fields before showCamera reads argsCameraLen
     * and argsIsDemoProcess, and showCamera must create cameraFragment before the permission check
     * at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AlbumStatistics.cameraView(getTabId())
        initArgs(savedInstanceState)
        initListener()
        initObservers()
        showCamera()


        // The tip string takes the app label twice; if formatting throws, the raw string is used
        // with every %s replaced by the label.
        context?.apply {
            val appName = getString(applicationInfo.labelRes) ?: ""
            binding.cameraTipTxt.text = try {
                getString(
                    R.string.camera_camera_p_d,
                    appName,
                    appName
                )
            } catch (e: Exception) {
                val string = getString(R.string.camera_camera_p_d)
                string.replace("%s", appName)
            }

        }
        // Shows the permission tip whenever the camera child reports no permission;
        // permissionLiveData updates it later.
        binding.cameraPTip.setVisible(!cameraFragment.hasPermission(requireContext()))
    }

    /**
     * Reads defaults from arguments when they are absent, for example FRONT for the lens and true
     * for both face-view flags.
     */
    private fun initArgs(savedInstanceState: Bundle?) {
        // On a first start the container has no size yet, so its width and height are read in a
        // post callback after layout; on recreation the values saved in onSaveInstanceState are
        // used.
        ifNull(savedInstanceState, {
            with(binding.flContainer) {
                post {
                    dstWidth = binding.flContainer.width
                    dstHeight = binding.flContainer.height
                }
            }
        }, {
            dstHeight = it.getInt("key_dst_height")
            dstWidth = it.getInt("key_dst_width")
        })

        // getBoolean returns false for a missing key, so argsIsCanBack becomes false when the
        // arguments lack KEY_IS_CAN_BACK, even though the field starts as true.
        arguments?.let {
            argsIsFromAlbum = it.getBoolean(KEY_FROM_ALBUM)
            argsIsCanBack = it.getBoolean(KEY_IS_CAN_BACK)
            argsAdvanceStep = it.getInt(KEY_IS_ADVANCE_STEP, -1)
            argsIsDemoProcess = it.getBoolean(KEY_IS_DEMO_PROCESS)
            argsIsEnableSwitch = it.getBoolean(KEY_SWITCH)
        }
        argsCameraLen = arguments?.getSerializable(KEY_LEN) as? CameraData.Len
            ?: CameraData.Len.FRONT
        argsDefaultCategoryId = arguments?.getLong(FUNC_DEFAULT_CATEGORY_ID) ?: 0L
        argsIsNeedDetectFace = arguments?.getBoolean(KEY_NEED_DETECT_FACE) ?: false
        argsIsShowDetectFaceView = arguments?.getBoolean(KEY_SHOW_DETECT_FACE_VIEW) ?: true
        argsIsSingleFace = arguments?.getBoolean(KEY_SINGLE_FACE) ?: true
    }

    private fun initListener() {
        binding.ivAlbum.setOnClickListener(this)
        binding.ivCapture.setOnClickListener(this)
        binding.ivChange.setOnClickListener(this)
        binding.navBack.setOnClickListener(this)
        binding.ivCancel.setOnClickListener(this)
        binding.rlConfirm.setOnClickListener(this)
    }

    /**
     * Each observer is added only when its LiveData has no observer yet, so showing the view again
     * does not stack a second handler on the same cameraViewModel data.
     */
    private fun initObservers() {
        if (!cameraViewModel.photoLiveData.hasObservers()) {
            cameraViewModel.photoLiveData.observe(viewLifecycleOwner) {
                binding.ivChange.isEnabled = true
            }
        }

        if (!cameraViewModel.permissionLiveData.hasObservers()) {
            cameraViewModel.permissionLiveData.observe(viewLifecycleOwner) {
                permissionObserver(it)
                binding.cameraPTip.setVisible(!it)
            }
        }
    }

    private fun onGalleryPressed() {
        galleryObserver()
    }

    /**
     * Called from an IO coroutine: detection runs off the main thread, and every outcome goes back
     * through runOnUiThread because it touches dialogs or views.
     */
    private fun performCheckFace(checkSuccess: () -> Unit) {
        // Detects faces on the bitmap currently shown in ivDisplay, not on the raw capture, so the
        // display must still hold the confirmed image.
        val drawA = (binding.ivDisplay.drawable.toBitmap(config = Bitmap.Config.ARGB_8888))
        FaceAppUtil.getInstance().detectFaces(drawA).run {
            // The count decides the branch: 0 shows the no-face tip, 2 or more shows the too-many
            // tip only when argsIsSingleFace is true, and anything else, such as 2 with single
            // face off, runs checkSuccess.
            if (this == 0) {
                requireActivity().runOnUiThread {
                    showFaceTips(getString(com.bp.xx.common.R.string.DC_SpecialEffects_scanFaceError))
                }
            } else if (argsIsSingleFace && this > 1) {
                requireActivity().runOnUiThread {
                    showFaceTips(getString(com.bp.xx.common.R.string.DC_SpecialEffects_scanFaceTooMuch))
                }
            } else {
                requireActivity().runOnUiThread {
                    checkSuccess()
                }
            }
        }
    }

    /**
     * A null result or a null bitmap ends here silently; otherwise the bitmap is posted directly
     * or only after a face check passes.
     */
    private fun postPhotoResult(result: PhotoResult?) {
        result?.toBitmap()?.whenAvailable {
            it?.bitmap?.let { bitmap ->
                if (argsIsNeedDetectFace) {
                    // Detection runs in the view model's scope on the IO dispatcher; a failed
                    // check shows a tip dialog whose confirm button retakes the photo.
                    cameraViewModel.viewModelScope.launch(Dispatchers.IO) {
                        AlbumStatistics.albumNoFaceView(getTabId(), "2")
                        performCheckFace {
                            selectImage(bitmap)
                        }
                    }
                } else {
                    selectImage(bitmap)
                }
            }
        }
    }

    /**
     * Hides the review buttons, brings the camera back, and flags ivDisplay to fade out once the
     * new preview state arrives.
     */
    private fun repickImage() {
        functionBtnAnim(false)
        showCamera()
        hideDisplayView = true
    }

    private fun returnBack() {
        returnObserver()
    }

    /**
     * true swaps the capture controls for the confirm and cancel bar; false slides that bar out
     * and restores the controls only when the exit animation ends.
     */
    private fun functionBtnAnim(displayFunctionShow: Boolean) {
        if (displayFunctionShow) {
            Art104.post104(
                operationCode = "takephoto_confirm_show",
                tabCategory = getTopModuleId().toString(),
                position = if (argsIsDemoProcess) "2" else "1"
            )
            val animation =
                AnimationUtils.loadAnimation(context, R.anim.slide_bottom_to_enter)
            binding.ivAlbum.animate().alpha(0f).setDuration(200)
            binding.ivCapture.animate().alpha(0f).setDuration(200)
            binding.ivChange.animate().alpha(0f).setDuration(200)
            binding.navBack.animate().alpha(0f).setDuration(200)
            // Capture stays unclickable while the review bar is up, so a second photo can't
            // replace currentPhotoResult mid-review.
            binding.ivCapture.isClickable = false
            binding.displayFunctionLayout.setVisible(true)
            binding.displayFunctionLayout.startAnimation(animation)
        } else {
            val animation =
                AnimationUtils.loadAnimation(context, R.anim.slide_bottom_to_exit)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                // Alpha and clickability come back only after the bar has slid out, so the two
                // sets of controls never both take taps.
                override fun onAnimationEnd(p0: Animation?) {
                    binding.displayFunctionLayout.setVisible(false)
                    binding.ivAlbum.animate().alpha(1f).setDuration(200)
                    binding.ivCapture.animate().alpha(1f).setDuration(200)
                    binding.ivCapture.isClickable = true
                    binding.ivChange.animate().alpha(1f).setDuration(200)
                    binding.navBack.animate().alpha(1f).setDuration(200)
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
            binding.displayFunctionLayout.startAnimation(animation)
        }
    }

    /**
     * Posts the chosen bitmap with the lens in use at that moment, so switching lens before
     * confirming changes the CameraData sent.
     */
    private fun selectImage(bmp: Bitmap) {
        functionBtnAnim(false)
        cameraViewModel.photoLiveData.postValue(CameraData(cameraFragment.getCurrentLen(), bmp))
        hideDisplayView = true
    }

    /**
     * Stops observing the previous camera child's state before replacing the reference, otherwise
     * the old observer would keep firing alongside the new one.
     */
    private fun showCamera() {
        if (::cameraFragment.isInitialized) {
            cameraFragment.cameraViewModel.cameraStateLiveData.removeObservers(viewLifecycleOwner)
        }
        cameraFragment = requireContext().getFragment(
            childFragmentManager,
            cameraFragmentImplClass
        )

        // The camera child gets demo-process, module, and tab values before it is attached.
        cameraFragment.apply {
            isDemoProcess = argsIsDemoProcess
            topModuleId = getTopModuleId()
            tabId = getTabId()
        }

        // The child is attached to fl_container only when it isn't already added, and the commit
        // runs at once so that switchLen below sees an attached fragment.
        if (!cameraFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fl_container,
                    cameraFragment,
                    cameraFragmentImplClass.name
                )
                .commitNowAllowingStateLoss()
        }
        // Reapplies argsCameraLen, which keeps the lens the user last chose through iv_change
        // after a retake.
        cameraFragment.switchLen(argsCameraLen)

        // Acts only when a retake or confirm has set hideDisplayView and the camera reports
        // preview; the fade starts 250 ms later, lasts 100 ms, and then the view is gone.
        cameraFragment.cameraViewModel.cameraStateLiveData.observe(viewLifecycleOwner) { isPreview ->
            if (hideDisplayView && isPreview) {
                MainThreadKit.post({
                    binding.ivDisplay.animate().alpha(0f)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                binding.ivDisplay.setGone(true)
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationStart(p0: Animator) {
                            }
                        }).duration = 100
                    hideDisplayView = false
                }, 250)
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, 180 and 270 give 90, 180 and 270, and a
     * null path, a normal or unknown tag, or an IOException gives 0.
     */
    private fun getExifOrientation(filepath: String?): Int {
        var degree = 0
        var exif: ExifInterface? = null
        try {
            if (filepath != null) exif = ExifInterface(filepath)
            if (exif != null) {
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                if (orientation != -1) {
                    degree = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return degree
    }

    /**
     * The review bar animates in at once, while the image appears only when the asynchronous
     * bitmap conversion calls back.
     */
    private fun showDisplayView(result: PhotoResult?) {
        functionBtnAnim(true)
        result?.toBitmap()?.whenAvailable {
            it?.bitmap?.let { bitmap ->
                binding.ivDisplay.setVisible(true)
                binding.ivDisplay.alpha = 1f

                // dealWithCapturePhoto gets the display size and the current lens, and its
                // returned bitmap is what ivDisplay shows and what face detection later reads.
                val cameraData = CameraData(cameraFragment.getCurrentLen(), bitmap)
                cameraViewModel.dealWithCapturePhoto(
                    binding.ivDisplay.width,
                    binding.ivDisplay.height,
                    cameraData
                ).let { bmp ->
                    binding.ivDisplay.setImageBitmap(bmp)
                }
                // 暂停相机预览
                childFragmentManager
                    .beginTransaction()
                    .remove(cameraFragment)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Keeps the dialog in a field so that onDestroyView can dismiss it; only confirm has an
     * action, which logs and retakes.
     */
    private fun showFaceTips(tips: String) {
        commonConfirmDialog = CommonConfirmDialog.showDialog(
            requireContext(),
            R.layout.flavors_dialog_check_face_camera_tips,
            tips,
            null,
            object : CommonConfirmDialog.ConfirmDialogListener {
                override fun onCancelClick() {
                }

                override fun onConfirmClick() {
                    AlbumStatistics.albumNoFaceClick(getTabId(), "2")

                    repickImage()
                }
            }
        )
    }

    /**
     * A missing tab id becomes an empty string for all statistics calls.
     */
    private fun getTabId(): String {
        return arguments?.getString(FUNC_TAB_ID) ?: ""
    }

    /**
     * An advance step other than -1 wins: argsAdvanceStep 3 returns 3, while -1 falls through to
     * FUNC_TOP_MODULE_ID, or 0 when no arguments are set.
     */
    private fun getTopModuleId(): Long {
        var topModuleId = 0L
        if (argsAdvanceStep != -1) {
            return argsAdvanceStep.toLong()
        }
        topModuleId = arguments?.getLong(FUNC_TOP_MODULE_ID) ?: 0L
        return topModuleId
    }

    /**
     * Called on every resume; the face-align frame appears only when face detection and the
     * detect-face view are both on.
     */
    private fun updateView() {
        binding.ivChange.setVisible(argsIsEnableSwitch)
        binding.navBack.setVisible(argsIsCanBack)
        binding.flFaceAlign.setVisible(argsIsNeedDetectFace && argsIsShowDetectFaceView)
    }

    /**
     * Handles the gallery picked in onClick when the result code equals 157; the work runs on IO
     * and stops quietly at any missing file, path, or decoded bitmap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 157) {
            lifecycleScope.launch(Dispatchers.IO) {
                // Only the first entry of the parcelable array is used.
                val result = data?.getParcelableArrayExtra("key_photo_data")?.let {
                    it[0] as MediaSelectorFile
                } ?: return@launch

                val path = result.filePath ?: return@launch
                // Decodes toward dstWidth by dstHeight, so a decode before the container is
                // measured asks for 0 by 0.
                val src = BitmapKit.decodeBitmapFromPath(
                    path,
                    dstWidth, dstHeight
                ) ?: return@launch

                val srcWidth = src.width
                val srcHeight = src.height
                if (srcWidth <= 0 || srcHeight <= 0) {
                    return@launch
                }

                val matrix = Matrix()
                // Scales by the smaller ratio so the image fits inside the target: a 2000 by 1000
                // source with a 1080 by 1920 target gets min(1.92, 0.54) = 0.54, giving 1080 by
                // 540.
                if (srcWidth != dstWidth || srcHeight != dstHeight) {
                    val scaled = min(
                        dstHeight.toFloat() / srcHeight,
                        dstWidth.toFloat() / srcWidth
                    )
                    matrix.setScale(scaled, scaled)
                }

                val rotate = getExifOrientation(path)
                if (rotate != 0) {
                    // A 90-degree tag gives -270, which on screen is the same turn as 90 degrees
                    // clockwise; 180 gives -180.
                    val offset = -(360f - rotate)
                    matrix.postRotate(offset)
                }
                // Applies the scale and rotation in one pass over the whole source, so the result
                // has the fitted size and the rotated direction.
                val crop = Bitmap.createBitmap(
                    src,
                    0, 0,
                    src.width, src.height,
                    matrix, false
                )

                // The callback runs on the main thread with the new bitmap, the original path, and
                // the value 1.
                withContext(Dispatchers.Main) {
                    captureObserver(CaptureData(crop, path, 1))
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Does nothing without camera permission; otherwise it takes the photo, shows it for
            // review, and disables the button for 1000 ms so repeated taps can't start overlapping
            // captures.
            R.id.iv_capture -> {
                if (cameraFragment.hasPermission(requireContext())) {
                    AlbumStatistics.cameraClick(getTabId())
                    currentPhotoResult = cameraFragment.takePhoto()
                    showDisplayView(currentPhotoResult)
                    binding.ivCapture.isEnabled = false
                    MainThreadKit.post({
                        binding.ivCapture.isEnabled = true
                    }, 1000)
                }
            }
            // When argsIsFromAlbum is set, the caller's gallery callback decides what happens;
            // otherwise the album screen opens for a result, which returns through
            // onActivityResult.
            R.id.iv_album -> {
                if (argsIsFromAlbum) {
                    onGalleryPressed()
                } else {
                    AlbumLauncher.startAlbumActivity(
                        this,
                        isDetectFace = argsIsNeedDetectFace,
                        isSingleFace = argsIsSingleFace,
                        isNeedResult = true
                    )
                }
            }
            // Flips between FRONT and BACK based on the lens the child reports and stores the
            // choice in argsCameraLen for later showCamera calls.
            R.id.iv_change -> {
                argsCameraLen = if (cameraFragment.getCurrentLen() == CameraData.Len.FRONT) {
                    CameraData.Len.BACK
                } else {
                    CameraData.Len.FRONT
                }
                cameraFragment.switchLen(argsCameraLen)
            }
            R.id.nav_back -> {
                Art104.post104(
                    operationCode = "takephoto_confirm_close",
                    tabCategory = getTopModuleId().toString()
                )
                returnBack()
            }
            // Cancel and confirm both log their choice; cancel returns to the preview while
            // confirm posts the reviewed capture.
            R.id.iv_cancel -> {
                AlbumStatistics.cameraConfirmClick(getTabId(), false)
                repickImage()
            }
            R.id.rl_confirm -> {
                AlbumStatistics.cameraConfirmClick(getTabId(), true)
                postPhotoResult(currentPhotoResult)
            }
        }
    }

    /**
     * Saves the measured container size so that a recreated fragment can decode gallery images
     * without measuring again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState) {
            putInt("key_dst_height", dstHeight)
            putInt("key_dst_width", dstWidth)
        }
    }

    override fun onResume() {
        super.onResume()
        updateView()
    }

    /**
     * Dismisses any open face-tip dialog before the view goes, so its confirm action can't reach
     * bindings that no longer exist.
     */
    override fun onDestroyView() {
        commonConfirmDialog?.let {
            it.dismiss()
            commonConfirmDialog = null
        }
        super.onDestroyView()
    }
}
