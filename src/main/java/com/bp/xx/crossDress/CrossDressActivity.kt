/*
 * Runs the cross-dress flow: it reads the style code and image path from the launching intent,
 * then shows a Compose navigation host that opens on the face-analysis screen and continues into
 * the result graph. An ad-unlock fragment is added to the fcv_unlock container when the screen
 * asks for it. Its outcome comes back through FuncUnlockViewModel's LiveData. A successful unlock
 * hides the panel and resumes analysis through faceAnalyzeViewModel. Going back from the panel or
 * from the results reopens the album through a launcher built in onCreate.
 */
package com.bp.xx.crossDress

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.data.TabCategory
import com.bp.xx.camera.crossdress.R
import com.bp.xx.camera.crossdress.databinding.ActivityCrossDressBinding
import com.bp.xx.common.base.ImmersiveActivity
import com.bp.xx.crossDress.feature.faceAnalyze.FaceAnalyzeScreen
import com.bp.xx.crossDress.feature.faceAnalyze.FaceAnalyzeViewModel
import com.bp.xx.crossDress.feature.LocalNavController
import com.bp.xx.crossDress.feature.result.CrossDressResultGraph
import com.bp.xx.framework.utils.ToastUtil
import com.bp.xx.funcUnlock.FuncAdUnlockFragment
import com.bp.xx.funcUnlock.viewModel.FuncUnlockViewModel
import com.bp.xx.funcUnlock.viewModel.FuncUnlockViewModel.UnlockResult

class CrossDressActivity : ImmersiveActivity() {

    /**
     * Filled from the intent extras in collectArgument; stays empty if the extra is absent.
     */
    @JvmField
    var styleCode: String = ""

    @JvmField
    var imgPath: String = ""

    /**
     * No shown code assigns this, so it keeps its default of true and the reopened album hides the
     * camera option.
     */
    @JvmField
    var isFromAlbum: Boolean = true

    private val binding by lazy { ActivityCrossDressBinding.inflate(layoutInflater) }

    private val faceAnalyzeViewModel: FaceAnalyzeViewModel by viewModels()
    private val unlockViewModel: FuncUnlockViewModel by viewModels()

    private lateinit var albumLauncher: ActivityResultLauncher<AlbumBuilder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Arguments are read before the launcher is built because the launcher is created with
        // styleCode.
        collectArgument()
        albumLauncher = ProcessNavigator.buildLauncher(this, styleCode)
        initAdUnlock()
        binding.composeContainer.setContent { InitUI() }
    }

    @Composable
    private fun InitUI() {
        // With back handling turned off, the system back press does not pop this navigation graph.
        val navController = rememberNavController().also { it.enableOnBackPressed(false) }
        CompositionLocalProvider(LocalNavController provides navController) {
            Surface(modifier = Modifier.fillMaxSize()) {
                NavHost(
                    navController = navController,
                    startDestination = "route_face_analyze"
                ) {
                    composable("route_face_analyze") {
                        // Makes the activity the view-model owner for this screen. View models the
                        // screen obtains by class then come from the activity's store, the same
                        // store behind faceAnalyzeViewModel, not from the back-stack entry.
                        CompositionLocalProvider(
                            LocalViewModelStoreOwner provides this@CrossDressActivity
                        ) {
                            FaceAnalyzeScreen(
                                imgPath = imgPath,
                                styleCode = styleCode,
                                showUnlockPanel = {
                                    FuncAdUnlockFragment.add(
                                        supportFragmentManager,
                                        R.id.fcv_unlock,
                                        getString(R.string.color_hair_unlock_title),
                                        "4"
                                    )
                                }
                            )
                        }
                    }
                    // Both the change-picture action and back from the results reopen the album
                    // picker instead of returning to face analysis.
                    CrossDressResultGraph(
                        onChangePic = { changeOtherPic() },
                        onBack = { changeOtherPic() },
                        onNavToHome = { finish() },
                    )
                }
            }
        }
    }


    /**
     * Requests a single picture. For example, with isFromAlbum true, hasCamera is false and the
     * picker offers no camera entry.
     */
    private fun changeOtherPic() {
        val hasCamera = !isFromAlbum
        albumLauncher.launch(
            AlbumBuilder(
                maxSelected = 1,
                showCamera = hasCamera,
                tabCategory = TabCategory.gender_swap.ordinal.toString(),
            )
        )
    }

    /**
     * Hides the fragment rather than removing it. commitNow applies the change at once, before
     * analysis resumes. If no fragment is in the container, nothing happens.
     */
    private fun closeAdUnlock() {
        val unlockFragment = this.supportFragmentManager.findFragmentById(R.id.fcv_unlock)
        if (unlockFragment != null) {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.hide(unlockFragment)
            transaction.commitNow()
        }
    }

    /**
     * When there are no extras or a key is missing, the field keeps or gets an empty string.
     */
    private fun collectArgument() {
        intent.extras?.also {
            styleCode = it.getString("args_style_code", "")
            imgPath = it.getString("args_image_path", "")
        }
    }

    private fun initAdUnlock() {
        // The observer is bound to the activity's lifecycle, so results are handled only while it
        // is at least started.
        this.unlockViewModel.unlockLiveData.observe(this) {
            when (it) {
                UnlockResult.Unlock -> {
                    this.closeAdUnlock()
                    this.faceAnalyzeViewModel.onUnlockFunc(
                        this,
                        this.styleCode,
                        this,
                    )
                }

                UnlockResult.OnBack -> {
                    changeOtherPic()
                }

                is UnlockResult.UnlockFail -> {
                    ToastUtil.showToast(it.reason)
                }
            }
        }
        // Pads the unlock container's top by the top system-gesture inset. Returning CONSUMED
        // stops the insets from reaching its children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fcvUnlock) { v, insets ->
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemGestures())
            v.setPadding(v.paddingLeft, navInsets.top, v.paddingRight, v.paddingBottom)
            WindowInsetsCompat.CONSUMED
        }
    }
}
