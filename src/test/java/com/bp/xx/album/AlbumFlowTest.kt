package com.bp.xx.album

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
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
import com.bp.xx.album.adapter.BottomSelectorAdapter
import com.bp.xx.album.adapter.FolderListAdapter
import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.data.AlbumResult
import com.bp.xx.common.data.bean.CardItemInfo
import com.bp.xx.flavors.configs.FunctionType
import com.bp.xx.framework.utils.AssetsUtil
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the face stand-in reads them
class AlbumFlowTest {

    private val dcim = File(app.getExternalFilesDir(null), "DCIM")

    private fun AlbumActivity.grid() = findViewById<RecyclerView>(R.id.album_image_recycler)!!
    private fun AlbumActivity.gridFiles() = (grid().adapter as AlbumListAdapter).data

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun withoutPermissionTheGridShowsTheBundledDemoPictures() {
        // the album's start-up task copies assets/demo to the app's files once the user agreed
        // a device has an ANDROID_ID (CrossDress_init reads it); Robolectric's settings start without one
        android.provider.Settings.Secure.putString(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        TheRouter.runTask("AgreePrivacy")
        waitFor("the demo copies") { File(AssetsUtil.ASSETDIR, "demo/demo11.jpg").exists() }
        val activity = launch(albumIntent()).get()
        waitFor("the demo grid") { activity.gridFiles().size == 12 }
        assertEquals(listOf(app.getString(R.string.album_demo)),
            (activity.findViewById<RecyclerView>(R.id.folder_recycler)!!.adapter as FolderListAdapter).data.map { it.folderName })
        val demos = activity.gridFiles().drop(1).map { it.filePath!! }
        assertEquals((1..11).map { "${AssetsUtil.ASSETDIR}/demo/demo$it.jpg" }, demos)
        assertTrue(demos.all { File(it).isFile })

        activity.grid().clickItem(1)
        assertEquals(AlbumResult(true, demos[0]),
            AlbumContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }

    @Test
    fun theTipDialogShowsOnTheFirstHairstyleVisitOnlyAndOkClosesIt() {
        grantMedia()
        mediaProvider()
        val intent = AlbumLauncher.getAlbumActivityIntent(app, cardItemInfo = CardItemInfo(mTopModuleId = FunctionType.hairstyle))
        val activity = launch(intent).get()
        val tip = activity.supportFragmentManager.findFragmentByTag("dialog_tag") as AlbumTipDialogFragment
        assertTrue(tip.dialog!!.isShowing)
        waitFor("the panel") { tip.view!!.findViewById<View>(R.id.bottom_layout)!!.visibility == View.VISIBLE }
        tip.view!!.findViewById<View>(R.id.tv_ok)!!.performClick()
        waitFor("the tip to close") { activity.supportFragmentManager.findFragmentByTag("dialog_tag") == null }

        val again = launch(intent).get()
        assertNull(again.supportFragmentManager.findFragmentByTag("dialog_tag"))
    }

    @Test
    fun withFaceCheckAPictureWithoutFaceShowsTheFailureDialogAndOneWithAFaceIsReturned() {
        // a device has an ANDROID_ID (CrossDress_init reads it); Robolectric's settings start without one
        android.provider.Settings.Secure.putString(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        TheRouter.runTask("AgreePrivacy") // starts the face SDK
        grantMedia()
        val provider = mediaProvider()
        val face = picture(dcim, "face.jpg", face = true).also { provider.add(it) }
        picture(dcim, "wall.jpg", face = false).also { provider.add(it) }
        val activity = launch(albumIntent(AlbumBuilder(isDetectFace = true))).get()
        waitFor("the grid") { activity.gridFiles().size == 3 }

        activity.grid().clickItem(1) // wall.jpg, the newest
        waitFor("the face dialog") { shownDialog() != null }
        val dialog = shownDialog()!!
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(com.bp.xx.common.R.string.DC_SpecialEffects_scanFaceError)))
        assertFalse(activity.isFinishing)
        dialog.window!!.decorView.findViewById<View>(app.resources.getIdentifier("tv_confirm", "id", app.packageName))!!.performClick()
        assertFalse(dialog.isShowing)

        activity.grid().clickItem(2)
        waitFor("the result") { activity.isFinishing }
        assertEquals(AlbumResult(true, face.absolutePath),
            AlbumContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }

    @Test
    fun multiSelectFillsAndEmptiesTheBottomSlots() {
        grantMedia()
        val provider = mediaProvider()
        val files = (1..3).map { picture(dcim, "p$it.jpg", face = false).also { f -> provider.add(f) } }.reversed()
        val activity = launch(albumIntent(AlbumBuilder(maxSelected = 3))).get()
        waitFor("the grid") { activity.gridFiles().size == 4 }
        val bottom = activity.findViewById<RecyclerView>(R.id.bottom_selector_recycler)!!
        fun slots() = (bottom.adapter as BottomSelectorAdapter).data.map { it.filePath }
        fun count() = activity.findViewById<TextView>(R.id.tv_selected_num)!!.text.toString()

        activity.grid().clickItem(1)
        activity.grid().clickItem(2)
        assertEquals(listOf(files[0].absolutePath, files[1].absolutePath, null), slots())
        assertEquals("Selected: 2", count())
        assertFalse(activity.isFinishing)
        // in multi-select a tile shows its selection ring
        activity.grid().layout(0, 0, 1080, 1920)
        val ring = activity.grid().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ck_selector)!!
        assertEquals(View.VISIBLE, ring.visibility)

        // a second tap unchecks: the slot empties and the others move up
        activity.grid().clickItem(1)
        assertEquals(listOf(files[1].absolutePath, null, null), slots())
        assertFalse(activity.gridFiles()[1].isCheck)

        // the close button of a slot unchecks its picture in the grid
        bottom.clickItemChild(0, R.id.iv_close)
        assertEquals(listOf(null, null, null), slots())
        assertFalse(activity.gridFiles()[2].isCheck)
        assertEquals("Selected: 0", count())
    }

    private fun RecyclerView.clickItemChild(position: Int, id: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 400)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!.performClick()
    }
}
