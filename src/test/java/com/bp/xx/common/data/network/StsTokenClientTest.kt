package com.bp.xx.common.data.network

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.common.data.network.payload.StsTokenPayload
import com.bp.xx.common.data.network.utils.safeCommonResult
import com.bp.xx.flavors.configs.ConfigGraphics
import com.bp.xx.network.utils.NetworkResult
import com.bp.xx.network.utils.safeApiCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.storage.StsTokenServer

/**
 * The storage-token client's signed request and its results: a token when the server verifies
 * the signature and device string, Failed with the HTTP code when it refuses them, Failed(-1)
 * when no server answers.
 */
@RunWith(AndroidJUnit4::class)
class StsTokenClientTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun requestToken() = runBlocking {
        safeCommonResult(safeApiCall {
            NetworkModule.providerXKeysApiService().getStsToken(StsTokenPayload("demo-bucket", "aliyun", "u1"))
        })
    }

    @Test
    fun signedRequestGetsATokenOnlyFromAServerWithTheSameKeys() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val server = StsTokenServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY).start()
        System.setProperty("huantu.xkeys.url", server.baseUrl())
        NetworkModule.init(app)
        val ok = requestToken()
        assertTrue("$ok", ok is NetworkResult.Success)
        assertEquals("demo-bucket", (ok as NetworkResult.Success).data.bucket_name)
        assertTrue(server.isIssued(ok.data.access_key, ok.data.sts_token))
        server.stop()

        // a server on the same address holding another signing key refuses the signature
        val other = StsTokenServer(ConfigGraphics.API_KEY, "b3RoZXItc2VjcmV0", ConfigGraphics.SECRET_KEY)
            .start(server.port())
        assertEquals(401, requestToken().errorCode)
        other.stop()

        // nothing answers
        assertEquals(NetworkResult.ERROR_CODE_EXCEPTION, requestToken().errorCode)
    }
}
