package com.bp.xx.common.base

import android.os.Looper
import android.widget.FrameLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewbinding.ViewBinding
import com.bp.xx.common.R
import com.bp.xx.common.widget.PermissionDeniedBottomSheet
import com.lxj.xpopup.XPopup
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The loading popup of BaseLoadingActivity (back held while loading, time-out) and the
 * permission-denied sheet's button.
 */
@RunWith(AndroidJUnit4::class)
class LoadingAndSheetTest {

    class LoadingActivity : BaseLoadingActivity<ViewBinding>() {
        override fun bindingInflate() = ViewBinding { FrameLayout(this) }
    }

    private val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()

    @Test
    fun loadingHoldsBackUntilItsTimeOut() {
        var timedOut = false
        activity.setLoadingStatus(true, 2000) { timedOut = true }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(timedOut)
        assertFalse(dialog.isShowing)
        // the time-out ends the loading: back leaves the screen again
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedSheetButtonAsksForThePermission() {
        val sheet = PermissionDeniedBottomSheet(activity)
        var asked = 0
        sheet.onReqPermission = { asked++ }
        XPopup.Builder(activity).asCustom(sheet).show()
        shadowOf(Looper.getMainLooper()).idle()

        sheet.findViewById<android.view.View>(R.id.tv_permission_request).performClick()
        assertEquals(1, asked)
    }
}
