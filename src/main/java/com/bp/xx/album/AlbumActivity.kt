/*
 * Runs a photo-picking screen that lists device media by folder in a three-column grid and lets
 * the user pick one image, or several up to a limit shown in a bottom slot bar, or take a photo in
 * an embedded camera fragment. The chosen path is handed back as an activity result. Intent extras
 * read in onCreate drive every branch: demo-only loading, camera-first start, face checking before
 * returning, and single or multi select. Media arrives asynchronously from MediaSourceViewModel
 * into mediaLiveData, whose one observer rebuilds the folder list, then the grid, then the check
 * marks. The permission flow, one-time guides and tips persist their state through StoreUtils
 * keys, and statistics are posted on entry, when leaving, on camera use and on close.
 */
package com.bp.xx.album

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bp.xx.album.adapter.AlbumListAdapter
import com.bp.xx.album.adapter.BottomSelectorAdapter
import com.bp.xx.album.adapter.DemoRVAdapter
import com.bp.xx.album.adapter.FolderListAdapter
import com.bp.xx.album.adapter.RecentRVAdapter
import com.bp.xx.album.camera.AppCameraDemoFragment
import com.bp.xx.album.camera.AppCameraFragment
import com.bp.xx.album.config.DemoGuideManager
import com.bp.xx.album.data.AlbumResult
import com.bp.xx.album.data.CameraData
import com.bp.xx.album.databinding.ActivityAlbumBinding
import com.bp.xx.album.decoration.AlbumItemDecoration
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.album.media.isAdFile
import com.bp.xx.album.media.isCameraFile
import com.bp.xx.album.media.isDemoFile
import com.bp.xx.album.media.isDemoFolder
import com.bp.xx.album.media.store.MediaInfo
import com.bp.xx.album.statistics.AlbumStatistics
import com.bp.xx.album.statistics.ScrollStatisticHelper
import com.bp.xx.album.uibase.AlbumBaseActivity
import com.bp.xx.album.util.appDetailSettingIntent
import com.bp.xx.album.util.kit.ArtImageSaveKit
import com.bp.xx.framework.utils.kit.DensityKit
import com.bp.xx.business.statistic.Art104
import com.bp.xx.common.data.bean.CardItemInfo
import com.bp.xx.common.data.bean.FunctionInfo
import com.bp.xx.flavors.configs.FunctionType
import com.bp.xx.framework.ext.hasPermissions
import com.bp.xx.framework.ext.isTouchPointInView
import com.bp.xx.framework.ext.setGone
import com.bp.xx.framework.ext.setVisible
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils
import com.bp.xx.framework.utils.kit.FileKit
import com.cs.bd.commerce.util.SystemUtil
import java.util.concurrent.atomic.AtomicBoolean

class AlbumActivity : AlbumBaseActivity(), View.OnClickListener {

    /**
     * DisplaySpanCount is shared by the grid layout manager, its span lookup, the list adapter and
     * the item decoration, so all of them agree on three columns.
     */
    companion object {
        private const val DisplaySpanCount = 3
        private const val TAG = "Face_AlbumActivity"
        private const val DialogTag = "dialog_tag"
        private const val MessageWhatSaveAlbumSuccess = 1
    }

    private val mediaViewModel: MediaSourceViewModel by lazy { getViewModel(MediaSourceViewModel::class.java) }
    private val cameraViewModel: CameraViewModel by lazy { getViewModel(CameraViewModel::class.java) }
    private val binding by lazy { ActivityAlbumBinding.inflate(layoutInflater) }

    private lateinit var albumListAdapter: AlbumListAdapter
    private lateinit var folderListAdapter: FolderListAdapter
    private lateinit var demoRVAdapter: DemoRVAdapter
    private lateinit var bottomSelectorAdapter: BottomSelectorAdapter
    private lateinit var recentRVAdapter: RecentRVAdapter
    /**
     * Spacing of 3dp between the three columns; the decoration is refreshed with every new file
     * list in performUpdateMediaFiles.
     */
    private val albumListDecoration = AlbumItemDecoration(
        DisplaySpanCount,
        DensityKit.run { 3.dpInt() },
    )

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private var stubGuildView: View? = null
    private var stubLoadingView: View? = null

    /**
     * Main-thread handler created in initUI; it delays the album reload after a camera photo is
     * saved in multi-select mode.
     */
    private lateinit var saveHandler: Handler

    /**
     * A value of 1 means single-select, where a tap navigates at once; above 1 enables check
     * marks, the bottom slot bar and the OK button state.
     */
    private var argsMaxSelect: Int = 1
    private var argsCardItemInfo: CardItemInfo? = null
    private var argsMaterialInfo: ArrayList<FunctionInfo> = ArrayList()
    private var argsAdvanceStepId: Int = -1
    private var argsIsDetectFace: Boolean = false
    private var argsIsDetectFaceView: Boolean = true
    private var argsIsSingleFace: Boolean = true
    private var argsIsCameraFirst: Boolean = false
    private var argsIsCanBack: Boolean = true
    private var argsIsShowDemo: Boolean = false
    private var argsIsShowVideo: Boolean = false
    private var argsIsNeedResult: Boolean = false
    private var argsIsDemoProcess: Boolean = false
    private var argsIsDemoOnly: Boolean = true
    private var argsIsShowCamera: Boolean = true
    private var argsTabCategory: String ="1"
    /**
     * Set after a camera photo is saved in multi-select mode and consumed by the next real media
     * delivery, which then selects grid position 1.
     */
    private var showSelectPhoto = false

    /**
     * Set before opening the system app-settings page, so onResume reports a permission result
     * only on the return from there.
     */
    private var isPermissionSettingNavigating = false
    /**
     * These flags guard one-time actions: the real media load, the permission request from the
     * camera's gallery button, and the demo load.
     */
    private val haveInitializedData = AtomicBoolean(false)
    private val haveRequestedPermission = AtomicBoolean(false)
    private val haveLoadDemo = AtomicBoolean(false)

    /**
     * One LiveData carries both demo and real media results; performInitData attaches its only
     * observer and performLoadData feeds it.
     */
    private val mediaLiveData: MutableLiveData<MediaInfo> by lazy { MutableLiveData<MediaInfo>() }

    private val mediaFolderList = ArrayList<MediaSelectorFolder>()
    /**
     * Index into mediaFolderList of the folder shown in the grid; -1 until the first non-empty
     * folder list arrives, and 0 or above from then on.
     */
    private var mediaFolderSelectedIndex = -1

    /**
     * Files of the current folder backing the grid; adapter click positions and the span lookup
     * index into this list.
     */
    private val mediaFileList = arrayListOf<MediaSelectorFile>()

    /**
     * Maps selection order (0, 1, …) to the grid position that was checked at that order.
     */
    private val mediaFileSelectedPosition = SparseIntArray()
    /**
     * In multi-select mode this holds exactly argsMaxSelect entries: chosen files first, then
     * empty MediaSelectorFile placeholders, mirroring the bottom slot bar.
     */
    private val mediaFileSelectedList = arrayListOf<MediaSelectorFile>()

    /**
     * True while the folder list's close animation runs; switchMediaFolderListVisibleState ignores
     * toggles until the arrow rotation ends.
     */
    private var isMediaFolderListClosing = false
    /**
     * Count of checked files; it cannot pass argsMaxSelect because checking stops at the limit.
     */
    private var selectedCount = 0
    private var isNavigating = false
    private val recentSets = emptySet<String>()

    private val scrollStatistic: ScrollStatisticHelper by lazy { ScrollStatisticHelper("album_slide") }
    /**
     * Milliseconds the first real media load took, from the view model; -1 until set, which makes
     * the leave statistic carry no duration.
     */
    private var albumImageLoadTimestamp: Long = -1
    private var albumImageLoaded = false
    private var albumImageClicked = false
    private var albumImageClickedType = 0

    /**
     * While the folder list is open, a touch outside the close icon and the folder container
     * closes the list and returns false without dispatching, so no view beneath receives that
     * touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()
        if (binding.folderRecycler.isVisible) {
            val shouldHide =
                !binding.navCloseImg.isTouchPointInView(x, y)
                        && !binding.folderRecyclerContainer.isTouchPointInView(x, y)
            if (shouldHide) {
                switchMediaFolderListVisibleState()
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Back first pops a camera fragment added by startCamera and hides its container; only
        // with an empty back stack does the activity itself go back.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            binding.flContent.setGone(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.selector_layout -> {
                switchMediaFolderListVisibleState()
            }
            R.id.nav_close_img -> {
                // In the demo flow, closing reports the album as left without a pick.
                if (argsIsDemoProcess) {
                    uploadStatisticDemoGuideAlbumClick(false)
                }
                finish()
            }
            R.id.tv_ok -> {

            }
            R.id.tv_permission_request -> {
                AlbumStatistics.noPermissionsClick("1")
                requestPermission()
            }
            R.id.tv_permission_navigate -> {
                AlbumStatistics.goSettingClick("1","1")
                navigateToPermissionSetting()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        LogUtils.e(TAG, "Face_AlbumActivity-----oncCreate")
        // Arguments must be read before adapters and UI are built, since initAdapter, initUI and
        // setupListener all branch on them.
        collectArgument()
        val stringSet = StoreUtils.getStringSet("key_recent_use_image_set")
        if (stringSet != null && stringSet.isEmpty()) {
            StoreUtils.put("key_recent_use_image_set", recentSets)
        }
        initObservers()
        initAdapter()
        initUI()
        setupListener()
        // Demo-only runs never register the permission launcher or ask for media access; they load
        // the demo images straight away.
        if (argsIsDemoProcess && argsIsDemoOnly) {
            initDemo()
        } else {
            initPermissionLauncher()
            initPermission()
        }
        // Camera-first opens the camera on top of the album right after setup; the album beneath
        // still loads as decided above.
        if (argsIsCameraFirst) {
            startCamera()
        }
    }

    override fun onDestroy() {
        // The close event is tagged with getTopModuleId, so an advance step id takes precedence
        // over the card's module id.
        Art104.post104("album_close", tabCategory = getTopModuleId().toString())
        LogUtils.e(TAG, "Face_AlbumActivity-----onDestroy")
        if (argsIsDemoProcess) {
            val topId = getTopModuleId()
            Art104.post104("jy_album_close", tabCategory = DemoGuideManager.run { topId.toDemoStatisticTab() })
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Demo-only screens have no permission flow, so there is nothing to re-check on resume.
        if (argsIsDemoProcess && argsIsDemoOnly) {
            return
        }
        // Re-checked on every resume so that access granted in system settings takes effect on
        // return; initDataWhenPermissionGranted still loads only once.
        val hasPermission = hasPermissions(*mediaViewModel.permissions)
        if (hasPermission) {
            hidePermissionView()
            initDataWhenPermissionGranted()
        }
        if (isPermissionSettingNavigating) {
            isPermissionSettingNavigating = false
            AlbumStatistics.popupAlbumResult(argsTabCategory, hasPermission)
        }
        // Hides the mask shown while a camera photo is being saved.
        binding.flCameraSaveMask.setGone(true)
    }

    override fun onStop() {
        super.onStop()
        // Set in performNavigateAfterFaceCheck and performResult. Moving on to the next screen does not count as
        // leaving the album.
        if (isNavigating) {
            isNavigating = false
            return
        }
        // Stopping counts as leaving the album only while the camera container is hidden; counters
        // are not reset here, so a later report from the same visit still carries the click state.
        if (binding.flContent.isGone) {
            uploadStatisticLeavingAlbum(false)
        }
    }

    private fun collectArgument() {
        intent.run {
            // Every extra has a default, so a launch with no extras gives single-select, no face
            // check, album before camera, back allowed and no demo process.
            argsMaxSelect = getIntExtra("a_max_selected", 1)
            argsCardItemInfo = getParcelableExtra("a_card_item")
            argsMaterialInfo = getParcelableArrayListExtra("a_material_info")?: ArrayList()
            argsAdvanceStepId = getIntExtra("a_advance_step_id", -1)
            argsIsDetectFace = getBooleanExtra("a_detect_face", false)
            argsIsDetectFaceView = getBooleanExtra("a_detect_face_view", true)
            argsIsSingleFace = getBooleanExtra("a_single_face", true)
            argsIsCameraFirst = getBooleanExtra("a_camera_first", false)
            argsIsCanBack = getBooleanExtra("a_can_back", true)
            argsIsShowDemo = getBooleanExtra("a_show_demo", false)
            argsIsShowVideo = getBooleanExtra("a_show_video", false)
            argsIsNeedResult = getBooleanExtra("a_need_result", false)
            argsIsDemoProcess = getBooleanExtra("a_demo_process", false)
            argsIsDemoOnly = getBooleanExtra("a_single_demo", true)
            argsIsShowCamera = getBooleanExtra("a_show_camera", true)
            // A missing extra (the parameter overloads write none) falls back to the default tab.
            argsTabCategory = getStringExtra("a_tabCategory") ?: AlbumLauncher.sTabCategory
            LogUtils.e(TAG, "argsTabCategory = $argsTabCategory")
            LogUtils.e(TAG, "argsIsDemoProcess = $argsIsDemoProcess")
            LogUtils.e(TAG, "argsIsDemoOnly = $argsIsDemoOnly")
        }
        // The album-view event is sent only when the album, not the camera, opens first.
        if (!argsIsCameraFirst) {
            AlbumStatistics.albumView(argsTabCategory)
        }
        if (argsIsDemoProcess) {
            Art104.post104("jy_album_view",
                tabCategory = argsTabCategory,
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListener() {
        binding.run {
            selectorLayout.setOnClickListener(this@AlbumActivity)
            navCloseImg.setOnClickListener(this@AlbumActivity)
            tvOk.setOnClickListener(this@AlbumActivity)
            bottomSelector.setOnTouchListener { _, _ -> true /* Prevent to intercept touch event */ }

            tvPermissionRequest.setOnClickListener(this@AlbumActivity)
            tvPermissionNavigate.setOnClickListener(this@AlbumActivity)

            flMaskFull.setOnClickListener {
                it.isVisible = false
            }
        }
        // Multi-select needs the placeholder slots and bottomSelectorAdapter, which
        // onSelectMediaFile uses, created here; the count text and OK button then start at 0
        // selected and disabled.
        if (argsMaxSelect > 1) {
            genMaxCheckEmptyMediaData()
            updateUIWhenSelectedImage()
        }
    }

    private fun initUI() {
        binding.navCloseImg.setVisible(argsIsCanBack)
        binding.bottomSelector.setVisible(argsMaxSelect > 1)
        initRecyclerView()
        showAlbumFaceTip()
        showSelectPicTips()
        // The callback runs on the main looper, so onSavePhoto can touch views directly.
        saveHandler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                MessageWhatSaveAlbumSuccess -> {
                    onSavePhoto()
                }
                else -> {}
            }
            return@Handler false
        }
    }

    private fun showLoadingView(show: Boolean) {
        // The first call only inflates the stub; from then on the inflated view's visibility
        // follows show.
        if (stubLoadingView == null) {
            stubLoadingView = binding.loadingViewStub.inflate()
        } else {
            stubLoadingView?.setVisible(show)
        }
    }

    private fun initPermissionLauncher() {
        // 注册系统权限回调
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val allSuccess = !result.values.contains(false)
                // allSuccess is true only when no requested permission came back denied; the tip
                // overlay is hidden either way.
                AlbumStatistics.popupAlbumResult(argsTabCategory,allSuccess)
                setPermissionTipsVisible(false)
                if (allSuccess) {
                    hidePermissionView()
                    initDataWhenPermissionGranted()
                } else {
                    // A rationale being due means the user denied but may be asked again; that
                    // denial is stored under key_album_permission_denied and the plain denied view
                    // with a retry button is shown.
                    val canShowRequestDialog = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        mediaViewModel.permissions[0]
                    )
                    var isDeniedForever = false
                    if (canShowRequestDialog) {
                        StoreUtils.put("key_album_permission_denied", true)
                        isDeniedForever = false
                    } else {
                        // When SystemUtil.isSpecialSystem() returns true, a denial without rationale is
                        // treated as permanent right away.
                        if (SystemUtil.isSpecialSystem()) {
                            isDeniedForever = true
                        } else {
                            // Without a rationale, a denial counts as permanent only if an earlier
                            // denial was stored. For example, the first refusal stores the flag; a
                            // later refusal with "don't ask again" yields no rationale plus the
                            // stored flag, so the settings view appears.
                            isDeniedForever = if (!StoreUtils.getBoolean(
                                    "key_album_permission_denied")){
                                false
                            }else{
                                true
                            }
                        }
                    }
                    showPermissionView(isDeniedForever)
                    // The album guide can still be shown once, even while access is denied.
                    showGuildView(false)
                }
            }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        // 文件夹列表
        folderListAdapter = FolderListAdapter().apply {
            setList(mediaFolderList)
            setOnFolderClickListener { _, _, position ->
                onSelectMediaFolder(position)
            }
        }
        // 图片列表
        albumListAdapter = AlbumListAdapter(this, DisplaySpanCount, argsIsShowVideo, argsMaxSelect > 1).apply {
            setList(mediaFileList)
            setOnItemClickListener { _, _, position ->
                val file = mediaFileList[position]
                // Camera entries open the in-app camera, ad entries do nothing on tap, and every
                // other entry goes through selection.
                if (file.isCameraFile) {
                    startCamera()
                } else if (!file.isAdFile) {
                    onSelectMediaFile(position)
                }
            }
        }

        // Demo and recent lists navigate straight away with the tapped url, as a pick from the
        // album.
        demoRVAdapter = DemoRVAdapter { url ->
            performNavigate(url)
        }

        recentRVAdapter = RecentRVAdapter{ url ->
            performNavigate(url)
        }

    }

    private fun initRecyclerView() {
        binding.run {
            // 文件夹列表
            folderRecycler.apply {
                adapter = folderListAdapter
                layoutManager = LinearLayoutManager(this@AlbumActivity)
                itemAnimator = DefaultItemAnimator()
            }
            // 图片列表
            albumImageRecycler.run {
                adapter = albumListAdapter
                layoutManager = GridLayoutManager(
                    this@AlbumActivity,
                    DisplaySpanCount
                ).apply {
                    // Ad entries take a full row of three spans while media takes one cell. For
                    // example, [img, img, ad, img] lays out as two images in one row, the ad alone
                    // in the next, then the last image.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                        private val span = DisplaySpanCount

                        override fun getSpanSize(position: Int): Int {
                            // Positions outside the list fall back to a full row instead of
                            // throwing.
                            val file = mediaFileList.getOrNull(position) ?: return span
                            return if (file.isAdFile) {
                                span
                            } else {
                                1
                            }
                        }

                    }
                }
                addItemDecoration(albumListDecoration)
                // The scroll helper records scrolling and is flushed in
                // uploadStatisticLeavingAlbum.
                addOnScrollListener(scrollStatistic)
            }

            // Demo列表
            lvDemoList.run {
                // The demo list setup is passed false here.
                val show = false
                setupDemoRV(show, this)
            }

            // Recent列表
            rvAlbumRecent.run {
                setupRecentRV(this)
            }

        }
    }

    private fun setupDemoRV(isShowDemo: Boolean, recyclerView: RecyclerView) {
    }

     private fun setupRecentRV(recyclerView: RecyclerView) {
    }


    private fun hidePermissionView() {
        binding.run {
            flPermissionDenied.isGone = true
            flPermissionDeniedForever.isGone = true
        }
    }

    private fun navigateToPermissionSetting() {
        // onResume reads this flag to report whether access was granted in settings.
        isPermissionSettingNavigating = true
        startActivity(appDetailSettingIntent())
    }

    /**
     * With face detection on, the file must exist and pass AlbumFaceCheckHelper before
     * performResult runs; for a missing file no result is set, yet the statistics below are still
     * sent. Without face detection the result is returned at once.
     */
    private fun performNavigate(url: String, isFromAlbum: Boolean = true) {
        AlbumStatistics.albumChooseClick(argsTabCategory)
        if (argsIsDetectFace) {
            if (FileKit.run { url.existsFile() }){
                AlbumFaceCheckHelper.faceCheck(this, url, argsIsSingleFace, getTopModuleId().toString(), argsTabCategory, {
                    performResult(url, isFromAlbum)
                })
                LogUtils.i(TAG,"TopModuleId= "+getTopModuleId())
            }
        } else {
            performResult(url, isFromAlbum)
        }
        // Paths containing "/demo/demo" are reported as demo picks.
        AlbumStatistics.albumPhotoModel(argsTabCategory, url.contains("/demo/demo"))
        uploadStatisticLeavingAlbum(true)
    }

    private fun performResult(url: String, isFromAlbum: Boolean) {
        // Marks the stop that follows finish as navigation, so onStop does not report leaving the
        // album again.
        isNavigating = true
        val data = Intent()
        // The caller reads the AlbumResult under args_album_result; isFromAlbum is false for a
        // freshly captured camera photo.
        data.putExtra("args_album_result", AlbumResult(isFromAlbum, url))
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * With argsIsNeedResult set, the path goes back under test_params with result code 1001.
     * Otherwise the demo and photo-model statistics are reported, and the path and launch
     * arguments go to AlbumNavigator.
     */
    private fun performNavigateAfterFaceCheck(url: String, isFromAlbum: Boolean) {
        isNavigating = true
        if (isFromAlbum) {
            uploadStatisticLeavingAlbum(true)
        }
        if (argsIsNeedResult) {
            val data = Intent()
            data.putExtra("test_params", url)
            setResult(1001, data)
            finish()
            return
        }
        if (argsIsDemoProcess) {
            uploadStatisticDemoGuideAlbumClick(true)
            AlbumStatistics.albumChooseClick(argsTabCategory)
        }
        AlbumStatistics.albumPhotoModel(argsTabCategory, url.contains("/demo/demo"))
        AlbumNavigator.navigate(
            activity = this,
            filePath = url,
            cardItemInfo = argsCardItemInfo,
            materialInfo = argsMaterialInfo,
            isAdvanceStep = argsAdvanceStepId != -1,
            isShowVideo = argsIsShowVideo,
            isDemoProcess = argsIsDemoProcess
        )
    }

    /**
     * Module id for statistics and the camera: an advance step id wins, then the card's top module
     * id, then 1. For example, step id 5 gives 5 whatever the card holds.
     */
    private fun getTopModuleId(): Long {
        if (argsAdvanceStepId != -1) {
            return argsAdvanceStepId.toLong()
        }
        return argsCardItemInfo?.mTopModuleId ?: 1L
    }

    private fun uploadStatisticLeavingAlbum(resetStatistic: Boolean) {
        // Converts milliseconds to seconds as text, e.g. 1500 becomes "1.5"; null when nothing has
        // loaded.
        val durationString = if (albumImageLoadTimestamp != -1L) {
            (albumImageLoadTimestamp / 1000f).toString()
        } else {
            null
        }
        AlbumStatistics.albumClick(argsTabCategory, albumImageClicked)
        AlbumStatistics.albumLoad(argsTabCategory, albumImageLoaded, durationString)
        scrollStatistic.postScrollStatistic()
        // Resetting clears the click flag and type, so the next report from this screen starts
        // clean.
        if (resetStatistic) {
            albumImageClicked = false
            albumImageClickedType = 0
        }
    }

    private fun uploadStatisticDemoGuideAlbumClick(isClick: Boolean) {
        AlbumStatistics.albumClick(argsTabCategory, isClick)
    }

    private fun startCamera() {
        uploadStatisticLeavingAlbum(true)
        // Demo-only runs use the demo camera, every other run the full camera fragment; the tag
        // tells them apart in the fragment manager.
        val isDemoCamera = argsIsDemoProcess && argsIsDemoOnly
        val fragment = if (isDemoCamera) {
            getCameraDemoFragment()
        } else {
            getCameraFragment()
        }
        val tag = if (isDemoCamera) {
            "AppCameraDemoFragment"
        } else {
            "AppCameraFragment"
        }
        // The container is shown before the commit; the back-stack entry lets onBackPressed and
        // the camera's return observer pop the fragment and hide the container again.
        binding.flContent.setGone(false)
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fl_content, fragment, tag)
            addToBackStack(null)
        }.commitAllowingStateLoss()
    }

    private fun getCameraDemoFragment(): Fragment {
        // The demo camera uses the file at grid position 1 as its demo image, or an empty path
        // when the grid has fewer than two entries; capturing navigates with that same path.
        val filePath = mediaFileList.getOrNull(1)?.filePath.orEmpty()
        return AppCameraDemoFragment.Builder(this)
            .setFuncTopModuleId(getTopModuleId())
            .setDemoFilePath(filePath)
            .setReturnObserver {
                binding.flContent.setGone(true)
            }
            .setGalleryObserver {
                binding.flContent.setGone(true)
            }
            .setCaptureObserver {
                performNavigate(filePath)
            }
            .build()
    }

    private fun getCameraFragment(): Fragment {
        return AppCameraFragment
            .Builder(this)
            .setContainerId(R.id.fl_container)
            .setInitLen(CameraData.Len.FRONT)
            .setFuncTabCategory(argsTabCategory)
            .setIsAdvanceStep(argsAdvanceStepId)
            .setIsDemoProcess(argsIsDemoProcess)
            .setNeedDetectFace(argsIsDetectFace)
            .setShowDetectFaceView(argsIsDetectFaceView)
            .setSingleFace(argsIsSingleFace)
            .setIsCanBack(argsIsCanBack)
            .setIsFromAlbum(true)
            .setReturnObserver {
                // When the camera opened first, returning finishes the activity; otherwise the
                // container hides and the camera entry is popped.
                if (argsIsCameraFirst) {
                    this.finish()
                } else {
                    binding.flContent.setGone(true)
                    supportFragmentManager.run {
                        if (backStackEntryCount > 0) popBackStack()
                    }
                }
            }
            .setGalleryObserver {
                binding.flContent.setGone(true)
                supportFragmentManager.run {
                    if (backStackEntryCount > 0) popBackStack()
                }
                // Asks for media access at most once per activity from here. initPermission
                // already marks the request as made unless the camera opened first without access,
                // so only that case requests here.
                if (haveRequestedPermission.compareAndSet(false, true)) {
                    requestPermission()
                }
            }
            .build()
    }

    private fun initObservers() {
        // Photos taken in the camera fragment reach the activity through the shared camera view
        // model.
        cameraViewModel.photoLiveData.observe(this) {
            onSaveCameraPhoto(it)
        }
    }

    private fun onSaveCameraPhoto(cameraData: CameraData) {
        // The mask covers the screen while saving; onResume hides it again.
        binding.flCameraSaveMask.setGone(false)
        object : ArtImageSaveKit(this) {
            override fun generateSaveBitmap(): Bitmap {
                var saveBmp = cameraData.bitmap
                // A zero-sized bitmap is saved as is, without the preview-size adjustment.
                if (saveBmp.width <= 0 || saveBmp.height <= 0) {
                    return saveBmp
                }
                val displaySize = binding.ivPreview
                    .run { width to height }
                // The captured photo is adjusted to the preview's size only once the preview has
                // been measured; a null from dealWithCapturePhoto keeps the captured bitmap.
                if (displaySize.first > 0 && displaySize.second > 0) {
                    saveBmp = cameraViewModel.dealWithCapturePhoto(displaySize.first, displaySize.second, cameraData) ?: saveBmp
                }
                return saveBmp
            }
        }.saveAlbum { success, uri, displayName, savePath ->
            if (success) {
                binding.flContent.setGone(true)
                // Single-select returns the saved photo at once. Multi-select instead posts
                // MessageWhatSaveAlbumSuccess 500 ms later, which reloads media and then checks
                // grid position 1.
                if (argsMaxSelect == 1) {
                    if (savePath != null) {
                        onReturnPhoto(savePath)
                    }
                } else {
                    val message = Message()
                    message.obj = savePath
                    message.what = MessageWhatSaveAlbumSuccess
                    saveHandler.sendMessageDelayed(message, 500)
                }
            }
        }
    }

    private fun onSavePhoto() {
        showLoadingView(true)
        // The flag makes the next media delivery select grid position 1; the reload starts only
        // while access is still granted.
        showSelectPhoto = true
        val successGranted = hasPermissions(*mediaViewModel.permissions)
        if (successGranted) {
            performLoadData(isDemo = false)
        }
    }

    private fun onReturnPhoto(imagePath: String) {
        // The selection becomes just the new photo, reported as not from the album.
        mediaFileSelectedList.apply {
            clear()
            add(MediaSelectorFile(filePath = imagePath))
        }
        performNavigate(imagePath, isFromAlbum = false)
    }

    private fun onSelectMediaFile(position: Int) {
        val mediaSelectorFile = mediaFileList[position]
        // Any tap on a file marks the visit as clicked, with type 1 for demo files and 2 for
        // others.
        albumImageClicked = true
        albumImageClickedType = if(mediaSelectorFile.isDemoFile){
            1
        }else{
            2
        }
        // In single-select, a file with a path navigates immediately; a file with a null or empty
        // path falls through to the check toggle below.
        if (argsMaxSelect == 1) {
            // 单选无需显示选中和添加底部选中列表
            val filePath = mediaSelectorFile.filePath
            if (!filePath.isNullOrEmpty()) {
                performNavigate(filePath, isFromAlbum = true)
                return
            }
        }

        val isCheck = mediaSelectorFile.isCheck
        // Unchecking removes the file and appends a placeholder in both the list and the bottom
        // bar, so filled slots stay at the front. For example, with max 3 and A, B chosen, [A, B,
        // _] becomes [B, _, _] and selectedCount drops to 1.
        if (isCheck) {
            mediaSelectorFile.isCheck = false
            selectedCount--
            mediaFileSelectedPosition.delete(position)
            if (argsMaxSelect > 1){
                mediaFileSelectedList.remove(mediaSelectorFile)
                mediaFileSelectedList.add(MediaSelectorFile())
                bottomSelectorAdapter.remove(mediaSelectorFile)
                bottomSelectorAdapter.addData(MediaSelectorFile())
            }
        } else {
            // At the limit, further taps on unchecked files are ignored.
            if (selectedCount >= argsMaxSelect) {
                return
            }
            mediaSelectorFile.isCheck = true
            // The new file fills slot selectedCount - 1, the first placeholder; continuing the
            // example, checking C turns [B, _, _] into [B, C, _].
            mediaFileSelectedPosition.put(selectedCount++, position)
            if (argsMaxSelect > 1) {
                mediaFileSelectedList[selectedCount - 1] = mediaSelectorFile
                bottomSelectorAdapter.setData(selectedCount - 1,mediaSelectorFile)
            }
        }
        // Only the tapped cell is redrawn; the counter text and OK button then follow the new
        // count.
        albumListAdapter.notifyItemChanged(position)
        updateUIWhenSelectedImage()
    }

    private fun onSelectMediaFolder(position: Int) {
        // The list closes on every pick; picking the current folder again changes nothing else.
        switchMediaFolderListVisibleState()
        if (mediaFolderSelectedIndex == position) {
            return
        }
        mediaFolderSelectedIndex = position
        binding.tvFolderName.text = mediaFolderList[position].folderName
        // A null MediaInfo forces a full reload of the grid and a scroll to the top; check marks
        // from earlier picks are then re-applied by path.
        performUpdateMediaFiles(null)
        performUpdateSelectedMediaFiles()
    }

    /**
     * 拿到权限，首次初始化数据
     */
    private fun initDataWhenPermissionGranted() {
        // Both onResume and the permission callback call this; compareAndSet limits the real media
        // load to one run.
        if (haveInitializedData.compareAndSet(false, true)) {
            performInitData(isDemo = false)
        }
    }

    private fun initDemo() {
        if (haveLoadDemo.compareAndSet(false, true)) {
            performInitData(isDemo = true)
        }
    }

    private fun updateUIWhenSelectedImage() {
        updateUISelectedNumText()
        updateUIOkButton()
    }

    private fun updateUISelectedNumText() {
        // The title string takes the count as its format argument.
        binding.tvSelectedNum.text =
            String.format(resources.getString(R.string.DC_PhotoSelect_Title), selectedCount)
    }

    private fun updateUIOkButton() {
        // OK is enabled only when exactly argsMaxSelect files are checked; e.g. with max 3 and 2
        // checked, it stays dimmed and unclickable.
        val enable = selectedCount == argsMaxSelect
        val colorResId = if (enable) R.color.whiteColor else R.color.colorB2FFFFFF
        val bgResId = if (enable) R.drawable.bg_round_6b23ff_13 else R.drawable.bg_round_b26b23ff_13
        binding.tvOk.run {
            setTextColor(resources.getColor(colorResId))
            setBackgroundResource(bgResId)
            isClickable = enable
        }
    }

    private fun performUpdateMediaFolder(folderList: List<MediaSelectorFolder>) {
        // Keeps the grid on the same folder across reloads by finding the previously selected
        // folder in the new list.
        val hasData = mediaFolderList.isNotEmpty()
        if (hasData) {
            val nonNullIndex = mediaFolderSelectedIndex.coerceAtLeast(0)
            // indexOf relies on MediaSelectorFolder equality; a folder no longer present gives -1,
            // which is coerced to the first folder. For example, a selected folder moving from 2
            // to 0 sets the index to 0, and the highlight and title follow.
            val newIndex = folderList.indexOf(mediaFolderList[nonNullIndex])
            if (mediaFolderSelectedIndex != newIndex) {
                // 原始的index位置发生了变化，修复该index
                mediaFolderSelectedIndex = newIndex.coerceAtLeast(0)
                // 重置文件夹的选中状态
                folderListAdapter.resetSelectedPosition(mediaFolderSelectedIndex)
                binding.tvFolderName.text =
                    folderList[mediaFolderSelectedIndex].folderName
            }
        } else if (mediaFolderSelectedIndex < 0) {
            // 初始化选中第一个文件夹
            mediaFolderSelectedIndex = 0
            // 重置文件夹的选中状态
            folderListAdapter.resetSelectedPosition(mediaFolderSelectedIndex)
            // On the first delivery the stored list is empty, so folder 0 is selected;
            // performInitData skips empty folder lists, so index 0 exists.
            binding.tvFolderName.text = folderList[mediaFolderSelectedIndex].folderName
        }
        // The stored list is replaced only after the index is settled, since the lookup above
        // needs the old entries.
        mediaFolderList.clear()
        mediaFolderList.addAll(folderList)
        folderListAdapter.setDiffNewData(folderList.toMutableList())
    }

    private fun performUpdateMediaFiles(mediaInfo: MediaInfo?) {
        // 获取当前选中的文件夹
        val mediaFolder: MediaSelectorFolder = mediaFolderList[mediaFolderSelectedIndex]
        val mediaFileList: List<MediaSelectorFile> = mediaFolder.mediaSelectorFileList
        // 数据变动前先判断是否相同
        if ((mediaInfo == null || mediaInfo.isFolderDataChange(mediaFolder))) {
            this.mediaFileList.run {
                clear()
                addAll(mediaFileList)
            }
            albumListDecoration.refreshDataList(mediaFileList)
            if (mediaInfo == null) {
                albumListAdapter.setList(mediaFileList)
                binding.albumImageRecycler.scrollToPosition(0)
            } else {
                albumListAdapter.setDiffNewData(mediaFileList.toMutableList())
            }
        }
    }

    private fun performUpdateSelectedMediaFiles() {
        // There is nothing to restore with no selection or an empty grid.
        if (mediaFileSelectedList.isEmpty()) {
            return
        }
        if (mediaFileList.isEmpty()) {
            return
        }
        // Matches by file path, so a checked file keeps its mark when it appears again in a
        // reloaded or switched folder; nothing is unchecked here.
        mediaFileSelectedList.forEach { selectedFile ->
            mediaFileList.firstOrNull { it.filePath == selectedFile.filePath }
                ?.run {
                    this.isCheck = true
                }
        }
    }

    private fun initPermission() {
        val hasPermission = hasPermissions(*mediaViewModel.permissions)
        // The authorization state is reported only on the album open that finds
        // key_first_permission_state_album unset.
        val isFirst = StoreUtils.getBoolean("key_first_permission_state_album", true)
        if (isFirst) {
            StoreUtils.put("key_first_permission_state_album", false)
            AlbumStatistics.albumAuthorized(argsTabCategory,hasPermission)
        }
        // Without access, demo images load meanwhile; camera-first leaves the request to the
        // camera's gallery button, and other launches ask right away and mark the request as made.
        if (hasPermission) {
            haveRequestedPermission.set(true)
            initDataWhenPermissionGranted()
        } else {
            if (argsIsCameraFirst) {
                initDemo()
            } else {
                haveRequestedPermission.set(true)
                requestPermission()
                initDemo()
            }
        }
    }

    private fun requestPermission() {
        // The tip overlay appears before the system dialog and is hidden in the launcher callback.
        AlbumStatistics.popupAlbumView(argsTabCategory)
        setPermissionTipsVisible(true)
        permissionLauncher.launch(mediaViewModel.permissions)
    }

    private fun setPermissionTipsVisible(isRequest: Boolean) {
        if (isRequest) {
            val canShowRequestDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, mediaViewModel.permissions[0])
            // The tip is shown only when the system dialog can still appear: a rationale is due,
            // or no denial has been stored yet.
            if (canShowRequestDialog || (!StoreUtils.getBoolean("key_album_permission_denied"))) {
                binding.flMaskFull.visibility = View.VISIBLE
                binding.albumTipsPermission.visibility = View.VISIBLE
            }
        } else {
            binding.flMaskFull.visibility = View.GONE
            binding.albumTipsPermission.visibility = View.GONE
        }
    }

    /**
     * 首次初始化数据
     */
    private fun performInitData(isDemo: Boolean) {
        showLoadingView(true)
        // Earlier observers are removed, so a second call (e.g. demo, then real media) leaves one
        // observer bound to the current isDemo.
        mediaLiveData.removeObservers(this)
        mediaLiveData.observe(this) {
            showLoadingView(false)
            LogUtils.e("Album__MediaStore", "mediaLiveData  showLoadingView(false)")
            val folderList = it.folderList
            // Empty results change nothing on screen apart from hiding the loading view.
            if (folderList.isEmpty()) {
                return@observe
            }
            // Load time is recorded only for the first real media delivery.
            if (!isDemo && !albumImageLoaded) {
                albumImageLoaded = true
                albumImageLoadTimestamp = mediaViewModel.getLoadSpendMillis()
            }
            // Order matters: the folder index is settled first, then the grid is filled from that
            // folder, then check marks are reapplied on the new grid.
            performUpdateMediaFolder(folderList)
            performUpdateMediaFiles(it)
            performUpdateSelectedMediaFiles()
            showGuildView(true)
            if (isDemo) {
                return@observe
            }
            // The album guide and the post-capture selection wait for a delivery whose selected
            // folder actually has files.
            val isDemoFolder = folderList.getOrNull(mediaFolderSelectedIndex)?.mediaSelectorFileList.isNullOrEmpty()
            if (!isDemoFolder) {
                showGuildView(false)
                if(showSelectPhoto){
                    showSelectPhoto = false
                    // Position 1 is selected here only after a camera save in multi-select mode.
                    onSelectMediaFile(1)
                }
            }
        }
        performLoadData(isDemo)
    }

    private fun performLoadData(isDemo: Boolean) {
        val liveData = mediaLiveData
        val includeVideo = argsIsShowVideo
        val isOnlyLoadDemo = (argsIsDemoProcess && argsIsDemoOnly)
        // The load is posted 50 ms later on mainHandler, and its results arrive through liveData
        // at the observer set in performInitData.
        mainHandler.postDelayed({
            if (isDemo) {
                mediaViewModel.loadDemo(
                    context = this,
                    updateSourceLiveData = liveData,
                    isShowCamera = argsIsShowCamera,
                    isShowVideo = includeVideo,
                    isSingleDemo = isOnlyLoadDemo,
                )
            } else {
                mediaViewModel.loadMedia(
                    context = this,
                    updateSourceLiveData = liveData,
                    isShowCamera = argsIsShowCamera,
                    isShowVideo = includeVideo,
                )
            }
        }, 50)
    }

    private fun switchMediaFolderListVisibleState() {
        // Toggles are ignored while the close animation runs and for the demo folder, whose list
        // never opens.
        if (isMediaFolderListClosing) {
            return
        }
        val currentFolder = mediaFolderList.getOrNull(mediaFolderSelectedIndex)
        if (currentFolder?.isDemoFolder == true) {
            return
        }
        binding.folderRecycler.let {
            val visible = it.visibility == View.VISIBLE
            showMediaFolderList(!visible)
        }
    }

    private fun showMediaFolderList(show: Boolean) {
        // The selector arrow is turned 180 degrees while the list is open.
        val rotation = if (show) 180f else 0f
        binding.navCloseImg.setVisible(argsIsCanBack)
        binding.ivSelector
            .animate()
            .rotation(rotation)
            .setDuration(400)
            .withEndAction {
                isMediaFolderListClosing = false
            }
        if (!show) {
            isMediaFolderListClosing = true
        }
        val animationEnter = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_enter)
        val animationExit = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_exit)
        binding.folderRecycler.run {
            startAnimation(if (show) animationEnter else animationExit)
            setVisible(show)
        }
    }

    private fun genMaxCheckEmptyMediaData() {
        // Adds one empty placeholder per slot, e.g. max 4 gives four empty slots; the grid gets
        // 135dp of bottom padding so its last rows can scroll clear of the bar.
        repeat(argsMaxSelect) {
            mediaFileSelectedList.add(MediaSelectorFile())
        }
        binding.albumImageRecycler.setPadding(0, 0, 0, DensityKit.run { 135.dpInt() })
        // Tapping a slot unchecks its file in the grid, lowers the count and moves a placeholder
        // to the end, the same as unchecking in onSelectMediaFile.
        bottomSelectorAdapter = BottomSelectorAdapter{ position ->
            val mediaSelectorFile = mediaFileSelectedList[position]
            // The slot's file itself: its grid position is looked up, as slots shift on removal.
            val listPosition = mediaFileList.indexOf(mediaSelectorFile)
            mediaSelectorFile.isCheck = false
            if (listPosition >= 0) albumListAdapter.notifyItemChanged(listPosition)
            selectedCount--
            mediaFileSelectedList.remove(mediaSelectorFile)
            mediaFileSelectedList.add(MediaSelectorFile())
            bottomSelectorAdapter.remove(mediaSelectorFile)
            bottomSelectorAdapter.addData(MediaSelectorFile())
            updateUIWhenSelectedImage()
        }.apply {
            setList(mediaFileSelectedList)
        }
        binding.bottomSelectorRecycler.adapter = bottomSelectorAdapter
    }

    private fun showGuildView(isDemo: Boolean) {
        // The demo guide applies only in the demo process.
        if (isDemo && !argsIsDemoProcess) {
            return
        }
        val mapKey = if (isDemo) "key_demo_album_guild" else "key_album_guild"
        // Each guide is shown once per stored key; the flag is cleared before inflating, and
        // stubGuildView prevents a second inflate of the stub.
        val isFirstCome = StoreUtils.getBoolean(mapKey, true)
        if (isFirstCome) {
            StoreUtils.put(mapKey, false)
            if (stubGuildView == null) {
                val guildView = binding.vbGuide.inflate()
                Art104.post104("guide_view")
                // Tapping the guide hides it and detaches it from its parent.
                guildView.setOnClickListener {
                    guildView.isVisible = false
                    val parentView = guildView.parent
                    (parentView as? ViewGroup)?.removeView(guildView)
                }
                stubGuildView = guildView
            }
        }
    }

    private fun showPermissionView(isDeniedForever: Boolean){
       if (isDeniedForever) {
           AlbumStatistics.goSettingView("1")
       }else{
           AlbumStatistics.noPermissionsView("1")
       }
        // Exactly one of the two panels is visible: the retry panel for a plain denial, or the
        // settings panel for a permanent one.
        binding.flPermissionDenied.isVisible = !isDeniedForever
        binding.flPermissionDeniedForever.isVisible = isDeniedForever
    }

    private fun showAlbumFaceTip() {
        if (argsIsDemoProcess) {
            return
        }
        // Shown once in total through already_show_tip, outside the demo process, and only for the
        // hairstyle module or a painting-effect default category.
        val isFirstCome = StoreUtils.getBoolean("already_show_tip")
        if (isFirstCome) {
            return
        }
        val topModuleId = argsCardItemInfo?.mTopModuleId ?: return
        val isNeedCheckFace = topModuleId == FunctionType.hairstyle
        val isNeedCheckArt = argsCardItemInfo?.mDefaultCategoryId == FunctionType.paintingEffect
        if (!isNeedCheckFace && !isNeedCheckArt) {
            return
        }
        val fm = supportFragmentManager
        // An existing dialog under the tag is reused, and shown again only when it is not already
        // added.
        val dialogFragment = fm.findFragmentByTag(DialogTag) as? AlbumTipDialogFragment
        if (dialogFragment == null) {
            StoreUtils.put("already_show_tip", true)
            AlbumTipDialogFragment().show(fm, DialogTag)
        } else if (!dialogFragment.isAdded) {
            StoreUtils.put("already_show_tip", true)
            dialogFragment.show(fm, DialogTag)
        }
    }

    private fun showSelectPicTips() {
        if (argsIsDemoProcess) {
            return
        }
        val topModuleId = argsCardItemInfo?.mTopModuleId
        // The pick tip appears only for the cartoon module and is never hidden here.
        if (topModuleId == FunctionType.cartoon) {
            binding.albumTipsSelectPic.isVisible = true
        }
    }

}
