package com.bp.xx.album

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.album.AlbumTestKit.add
import com.bp.xx.album.AlbumTestKit.albumIntent
import com.bp.xx.album.AlbumTestKit.app
import com.bp.xx.album.AlbumTestKit.clickItem
import com.bp.xx.album.AlbumTestKit.grantMedia
import com.bp.xx.album.AlbumTestKit.launch
import com.bp.xx.album.AlbumTestKit.mediaPermissions
import com.bp.xx.album.AlbumTestKit.mediaProvider
import com.bp.xx.album.AlbumTestKit.picture
import com.bp.xx.album.AlbumTestKit.waitFor
import com.bp.xx.album.adapter.AlbumListAdapter
import com.bp.xx.album.adapter.FolderListAdapter
import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.data.AlbumResult
import com.bp.xx.album.data.TabCategory
import com.bp.xx.album.media.isCameraFile
import com.bp.xx.business.BusinessTestEnv
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(AndroidJUnit4::class)
class AlbumPickerTest {

    private val dcim = File(app.getExternalFilesDir(null), "DCIM")

    private fun AlbumActivity.grid() = findViewById<RecyclerView>(R.id.album_image_recycler)!!
    private fun AlbumActivity.gridFiles() = (grid().adapter as AlbumListAdapter).data
    private fun AlbumActivity.folders() = findViewById<RecyclerView>(R.id.folder_recycler)!!
    private fun AlbumActivity.folderNames() = (folders().adapter as FolderListAdapter).data.map { it.folderName }

    @Test
    fun grantedShowsFoldersAndGridFromMediaStoreAndAPickReturnsTheResult() = BusinessTestEnv(app).use { env ->
        TheRouter.runTask("AgreePrivacy") // statistics leave once the user agreed
        grantMedia()
        val provider = mediaProvider()
        val a = picture(File(dcim, "Camera"), "a.jpg", face = false).also { provider.add(it) }
        val b = picture(File(dcim, "Camera"), "b.jpg", face = false).also { provider.add(it) }
        val c = picture(File(dcim, "Shots"), "c.jpg", face = false).also { provider.add(it) }

        val activity = launch(albumIntent(AlbumBuilder(tabCategory = TabCategory.crossDress.ordinal.toString()))).get()
        waitFor("the grid") { activity.gridFiles().size == 4 }
        // camera tile first, then the pictures, newest first
        assertTrue(activity.gridFiles()[0].isCameraFile)
        assertEquals(listOf(c, b, a).map { it.absolutePath }, activity.gridFiles().drop(1).map { it.filePath })
        assertEquals(listOf("All Photos", "Recent", "Shots", "Camera"), activity.folderNames())
        // single-select (max 1) shows no selection ring on a tile
        activity.grid().layout(0, 0, 1080, 1920)
        assertEquals(View.GONE, activity.grid().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ck_selector)!!.visibility)

        // folder switch: the "Shots" folder holds c only
        activity.findViewById<View>(R.id.selector_layout)!!.performClick()
        activity.folders().clickItem(2)
        assertEquals("Shots", activity.findViewById<TextView>(R.id.tv_folder_name)!!.text.toString())
        assertEquals(listOf(c.absolutePath), activity.gridFiles().map { it.filePath })

        activity.grid().clickItem(0)
        assertTrue(activity.isFinishing)
        val shadow = shadowOf(activity)
        assertEquals(AlbumResult(isFromAlbum = true, imgPath = c.absolutePath),
            AlbumContract().parseResult(shadow.resultCode, shadow.resultIntent))
        // the album's 104 events, with the tab (fields: funId, statObj, opCode, opResult, entrance, tab...)
        for (event in listOf("album_view", "album_choose_click")) {
            assertNotNull(event, env.await { env.lines104().firstOrNull { it[2] == event && it[5] == "0" } })
        }
    }

    @Test
    fun deniedShowsRetryThenSettingsAndLoadsOnceGrantedThere() {
        val provider = mediaProvider()
        picture(dcim, "a.jpg", face = false).also { provider.add(it) }
        val controller = launch(albumIntent())
        val activity = controller.get()
        fun deny(rationale: Boolean) {
            mediaPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
            val request = shadowOf(activity).lastRequestedPermission
            // as the system answers: the request is over, then the result
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            AlbumTestKit.idle()
        }
        deny(rationale = true)
        assertTrue(activity.findViewById<View>(R.id.fl_permission_denied)!!.visibility == View.VISIBLE)

        activity.findViewById<View>(R.id.tv_permission_request)!!.performClick()
        deny(rationale = false)
        assertTrue(activity.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility == View.VISIBLE)
        assertFalse(activity.findViewById<View>(R.id.fl_permission_denied)!!.visibility == View.VISIBLE)

        activity.findViewById<View>(R.id.tv_permission_navigate)!!.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        // granted in the settings page: back in the album, the pictures load
        grantMedia()
        controller.pause().resume()
        waitFor("the grid") { activity.gridFiles().size == 2 }
        assertTrue(activity.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility != View.VISIBLE)
    }
}
