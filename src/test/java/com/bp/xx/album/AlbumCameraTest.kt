package com.bp.xx.album

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.album.AlbumTestKit.add
import com.bp.xx.album.AlbumTestKit.albumIntent
import com.bp.xx.album.AlbumTestKit.app
import com.bp.xx.album.AlbumTestKit.clickItem
import com.bp.xx.album.AlbumTestKit.grantMedia
import com.bp.xx.album.AlbumTestKit.launch
import com.bp.xx.album.AlbumTestKit.mediaProvider
import com.bp.xx.album.AlbumTestKit.picture
import com.bp.xx.album.AlbumTestKit.waitFor
import com.bp.xx.album.adapter.AlbumListAdapter
import com.bp.xx.album.camera.AppCameraFragment
import com.bp.xx.album.camera.CameraFragment
import com.bp.xx.album.data.CameraData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: a recycled one cannot be shown or saved
class AlbumCameraTest {

    private fun openCamera(): Pair<AlbumActivity, FakeMediaProvider> {
        grantMedia()
        val provider = mediaProvider()
        picture(File(app.getExternalFilesDir(null), "DCIM"), "a.jpg", face = false).also { provider.add(it) }
        val activity = launch(albumIntent()).get()
        val grid = activity.findViewById<RecyclerView>(R.id.album_image_recycler)!!
        waitFor("the grid") { (grid.adapter as AlbumListAdapter).data.size == 2 }
        grid.clickItem(0) // the camera tile
        waitFor("the camera screen") { activity.cameraScreen()?.isResumed == true }
        return activity to provider
    }

    private fun AlbumActivity.cameraScreen() = supportFragmentManager.findFragmentByTag("AppCameraFragment") as AppCameraFragment?
    private fun AlbumActivity.lens() = cameraScreen()!!.childFragmentManager.findFragmentByTag(CameraFragment::class.java.name) as CameraFragment?
    private fun AlbumActivity.view(id: Int) = cameraScreen()!!.requireView().findViewById<View>(id)!!

    private fun AlbumActivity.capture() {
        view(R.id.iv_capture).performClick()
        waitFor("the captured photo") {
            view(R.id.iv_display).visibility == View.VISIBLE && (view(R.id.iv_display) as ImageView).drawable is BitmapDrawable
        }
        assertEquals(View.VISIBLE, view(R.id.display_function_layout).visibility)
    }

    @Test
    fun captureRetakeLensSwitchAndBack() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (activity, _) = openCamera()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_content)!!.visibility)
        // the stand-in camera starts and shows its preview
        waitFor("the preview") {
            val preview = activity.lens()?.view?.findViewById<ViewGroup>(R.id.camera_view)?.getChildAt(0) as ImageView?
            preview?.drawable != null
        }
        assertEquals(CameraData.Len.FRONT, activity.lens()!!.getCurrentLen())
        activity.view(R.id.iv_change).performClick()
        assertEquals(CameraData.Len.BACK, activity.lens()!!.getCurrentLen())

        activity.capture()
        assertTrue(activity.lens() == null) // the preview is stopped while the photo is shown
        assertFalse(activity.view(R.id.iv_capture).isClickable) // the hidden capture button takes no tap
        activity.view(R.id.iv_cancel).performClick() // retake
        waitFor("the camera again") { activity.lens()?.isResumed == true && activity.view(R.id.display_function_layout).visibility != View.VISIBLE }
        assertTrue(activity.view(R.id.iv_capture).isClickable)
        assertEquals(CameraData.Len.BACK, activity.lens()!!.getCurrentLen())

        activity.view(R.id.nav_back).performClick()
        waitFor("the album") { activity.cameraScreen() == null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_content)!!.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun confirmSavesThePhotoToTheGalleryAndReturnsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (activity, provider) = openCamera()
        activity.capture()
        activity.view(R.id.iv_cancel).performClick() // retake
        waitFor("the camera again") { activity.lens()?.isResumed == true }
        activity.view(R.id.iv_change).performClick() // the back lens
        activity.capture()
        activity.view(R.id.rl_confirm).performClick()
        waitFor("the result") { activity.isFinishing }
        val result = AlbumContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertFalse(result.isFromAlbum)
        val photo = BitmapFactory.decodeFile(result.imgPath)!!
        val pixels = IntArray(photo.width * photo.height).also { photo.getPixels(it, 0, photo.width, 0, 0, photo.width, photo.height) }
        assertTrue(pixels.sumOf { (it shr 8 and 0xff) - (it and 0xff) } > 0) // the back lens's green sky, not the front's blue
        assertTrue(provider.rows.any { it.getAsString(MediaStore.MediaColumns.DATA) == result.imgPath })
    }

    @Test
    fun withoutCameraPermissionItIsAskedAndADenialOffersTheSettings() {
        val (activity, _) = openCamera()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("the permission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.window!!.decorView.findViewById<TextView>(app.resources.getIdentifier("tv_content", "id", app.packageName))!!
        assertEquals(app.getString(R.string.permission_android_permission_CAMERA_DENIED_DESC), content.text.toString())
        dialog.window!!.decorView.findViewById<View>(app.resources.getIdentifier("tv_confirm", "id", app.packageName))!!.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
