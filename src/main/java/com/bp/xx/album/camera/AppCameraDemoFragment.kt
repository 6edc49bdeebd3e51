/*
 * Shows a camera-like screen with a fixed demo image in place of a live preview. The capture,
 * album and back controls only call observers supplied through the Builder. The Builder puts the
 * module id and demo image path into the arguments, gets the fragment instance from getFragment
 * (first through the activity), and assigns the observers straight onto it. When the view is
 * created, the fragment reads the arguments, wires the clicks, hides the unused controls, adds the
 * demo image, and may show a one-time guide.
 */
package com.bp.xx.album.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bp.xx.album.R
import com.bp.xx.album.databinding.FragmentAppCameraBinding
import com.bp.xx.album.uibase.BaseFragment
import com.bp.xx.framework.utils.kit.DensityKit
import com.bp.xx.album.util.kit.getFragment
import com.bp.xx.framework.ext.setVisible
import com.bp.xx.framework.utils.StoreUtils
import com.bumptech.glide.Glide

class AppCameraDemoFragment : BaseFragment(), View.OnClickListener {

    private var argsTopModuleId: Long = 0
    private var argsDemoFilePath: String = ""

    /**
     * These are plain fields, not arguments, so they are not saved with the fragment's state; an
     * instance the system recreates has them null and its buttons do nothing.
     */
    private var galleryObserver: (() -> Unit)? = null
    private var returnObserver: (() -> Unit)? = null
    private var captureObserver: (() -> Unit)? = null

    class Builder(activity: FragmentActivity) {

        private var activity: FragmentActivity? = activity
        private var fragment: Fragment? = null
        private var funcTopModuleId: Long = 0
        private var funcDemoFilePath: String = ""
        private var returnObserver: (() -> Unit)? = null
        private var captureObserver: (() -> Unit)? = null
        private var galleryObserver: (() -> Unit)? = null

        fun build(): AppCameraDemoFragment {
            val bundle = Bundle()
            // These keys must match the ones read back in initArgs.
            bundle.putLong("func_top_module_id", funcTopModuleId)
            bundle.putString("key_photo_data", funcDemoFilePath)
            val act = activity
            var cameraFragment: AppCameraDemoFragment? = null
            if (act != null) {
                cameraFragment = getFragment(act, AppCameraDemoFragment::class.java)
            }
            if (cameraFragment == null) {
                cameraFragment = getFragment(fragment!!.requireContext(), fragment!!.childFragmentManager, AppCameraDemoFragment::class.java)
            }
            cameraFragment.arguments = bundle
            cameraFragment.captureObserver = captureObserver
            cameraFragment.returnObserver = returnObserver
            cameraFragment.galleryObserver = galleryObserver
            return cameraFragment
        }

        fun setFuncTopModuleId(moduleId: Long): Builder {
            funcTopModuleId = moduleId
            return this
        }

        fun setDemoFilePath(filePath: String): Builder {
            funcDemoFilePath = filePath
            return this
        }

        fun setReturnObserver(observer: () -> Unit): Builder {
            returnObserver = observer
            return this
        }
        fun setGalleryObserver(observer: () -> Unit): Builder {
            galleryObserver = observer
            return this
        }

        fun setCaptureObserver(observer: () -> Unit): Builder {
            captureObserver = observer
            return this
        }
    }


    private lateinit var binding: FragmentAppCameraBinding

    private fun initArgs(savedInstanceState: Bundle?) {
        arguments?.let {
            // Defaults of 0 and an empty path apply when the keys are absent.
            argsTopModuleId = it.getLong("func_top_module_id", 0)
            argsDemoFilePath = it.getString("key_photo_data", "")
        }
    }


    private fun initListener() {
        binding.ivAlbum.setOnClickListener(this)
        binding.ivCapture.setOnClickListener(this)
        binding.navBack.setOnClickListener(this)
    }

    private fun initView() {
        // The camera-switch and face-alignment views are hidden on this demo screen, and the back
        // button is shown.
        binding.ivChange.setVisible(false)
        binding.navBack.setVisible(true)
        binding.flFaceAlign.setVisible(false)

        val fr = binding.flContainer
        val context = binding.root.context
        val img = ImageView(context)
        // centerCrop fills the container with the demo image, cropping whatever does not fit its
        // aspect ratio.
        Glide.with(img.context).load(argsDemoFilePath).centerCrop().into(img)
        // -1 is MATCH_PARENT for both width and height.
        fr.addView(img, FrameLayout.LayoutParams(-1, -1))
    }

    private fun showGuildView(){
        // The stored flag defaults to true and is set false before the guide appears, so it shows
        // once while the stored value lasts; a tap calls DensityKit.removeFromParent on it.
        if(StoreUtils.getBoolean("key_demo_album_photo_guild",true)){
            StoreUtils.put("key_demo_album_photo_guild",false)
            binding.flGuild.setOnClickListener {
                DensityKit.removeFromParent(it)
            }
            binding.flGuild.setVisible(true)
        }
    }

    /**
     * Behaves like the back button, calling the return observer, then returns false.
     */
    override fun onBackPressed(): Boolean {
        this.returnObserver?.invoke()
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            // These ids match the three views given this listener in initListener.
            R.id.iv_capture -> captureObserver?.invoke()
            R.id.iv_album -> galleryObserver?.invoke()
            R.id.nav_back -> returnObserver?.invoke()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater property, not the inflater parameter.
        binding = FragmentAppCameraBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read before initView, which loads the demo path.
        initArgs(savedInstanceState)
        initListener()
        initView()
        showGuildView()
    }
}
