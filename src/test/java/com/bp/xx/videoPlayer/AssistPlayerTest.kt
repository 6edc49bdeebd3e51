package com.bp.xx.videoPlayer

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import videosource.DataSource

@RunWith(AndroidJUnit4::class)
class AssistPlayerTest {

    @Test
    fun videoLibFlowTaskThenIntroAssetPlaysWithItsStatesAndEvents() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(Looper.getMainLooper()).idle()
        // a device has an ANDROID_ID (CrossDress_init reads it); Robolectric's settings start without one
        android.provider.Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()

        val events = mutableListOf<Int>()
        val errors = mutableListOf<Int>()
        val container = FrameLayout(app)
        val player = AssistPlayer(app, isLoop = true)
        player.addOnPlayerEventListener(OnPlayerEventListener { code, _ -> events += code })
        player.addOnErrorEventListener(OnErrorEventListener { code, _ -> errors += code })
        val source = DataSource()
        source.setSource(DataSource.fromAsset("video/intro_1.mp4"))

        player.loadCoverImage()
        val cover = ReceiverGroupManager.get().loadingCover!!.view
        player.play(container, source)
        player.mute()
        assertEquals(1, container.childCount)
        assertEquals(1, player.state) // initialized, prepared once the main looper runs
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(-99001, -99018, -99004, -99015), events)
        assertTrue(player.isPlaying && player.isInPlaybackState)
        assertEquals(View.GONE, cover.visibility) // the loading cover hides once the first frame renders

        player.pause()
        assertEquals(4, player.state)
        player.resume()
        assertTrue(player.isPlaying)
        player.seekTo(0)
        shadowOf(Looper.getMainLooper()).idle()
        player.stop()
        assertEquals(5, player.state)
        assertFalse(player.isInPlaybackState)
        assertEquals(listOf(-99005, -99006, -99013, -99014, -99007), events.drop(4))

        // a source that cannot be opened ends in the error state with an error event
        player.play(container, DataSource.fromAsset("video/missing.mp4"))
        assertEquals(-1, player.state)
        assertEquals(1, errors.size)
        player.destroy()
        assertEquals(0, container.childCount)
    }
}
