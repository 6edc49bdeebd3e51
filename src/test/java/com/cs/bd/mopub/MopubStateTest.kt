package com.cs.bd.mopub

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import androidx.activity.ComponentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.adconfig.AdSourceConfig
import app.mopub.state.NormalAdmsMopubState
import app.mopub.state.NormalNotAdmsMopubState
import app.mopub.state.NotStrictNotAdmsMopubState
import app.mopub.state.StrictNotAdmsMopubState
import app.mopub.util.AdConfigProvider
import com.cs.bd.mopub.mopubstate.CsMopubView
import com.cs.bd.mopub.mopubstate.DiluteAutoFreshState
import com.cs.bd.mopub.mopubstate.NormalAutoFreshState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MopubStateTest {

    @Test
    fun slotStateFollowsConfigAndScreen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AdConfigProvider.get(activity).config = AdConfigProvider.Config().apply {
            admsPositions += 1; dilutePositions += 2; strictPositions += 4
        }
        fun refreshing(unit: String) = AdSourceConfig(unit, 30, 60, 0, "mopub", false).setActive(true)
        fun plain(unit: String) = AdSourceConfig(unit, 0, 0, 0, "mopub", false)

        assertTrue(CsMopubView(activity, 1, refreshing("u1")).mopubState is NormalAdmsMopubState)
        assertTrue(CsMopubView(activity, 2, refreshing("u2")).mopubState is DiluteAutoFreshState)
        assertTrue(CsMopubView(activity, 3, refreshing("u3")).mopubState is NormalAutoFreshState)
        val strict = CsMopubView(activity, 4, plain("u4")).mopubState as NormalNotAdmsMopubState
        assertTrue(strict.delegate is StrictNotAdmsMopubState)
        val notStrict = CsMopubView(activity, 5, plain("u5")).mopubState as NormalNotAdmsMopubState
        assertTrue(notStrict.delegate is NotStrictNotAdmsMopubState)

        // attached while the screen is off: hidden and not refreshing, until the screen comes on
        val power = shadowOf(activity.getSystemService(Context.POWER_SERVICE) as PowerManager)
        power.turnScreenOn(false)
        val slot = CsMopubView(activity, 1, refreshing("u1"))
        activity.setContentView(slot)
        val state = slot.mopubState as NormalAdmsMopubState
        assertTrue(state.hidden)
        assertFalse(state.mopubView.autorefreshEnabled)
        power.turnScreenOn(true)
        activity.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(state.hidden)
        assertTrue(state.mopubView.autorefreshEnabled)

        // a dilute slot releases its banner view and hands over to the normal refresh state at screen-on
        val dilute = CsMopubView(activity, 2, refreshing("u2"))
        activity.setContentView(dilute)
        assertTrue(dilute.mopubState is DiluteAutoFreshState)
        activity.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dilute.mopubState is NormalAutoFreshState && dilute.childCount == 0)
    }
}
