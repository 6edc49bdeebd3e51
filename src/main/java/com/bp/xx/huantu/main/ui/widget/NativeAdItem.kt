/*
 * Shows a feed ad inside Compose by hosting a FrameLayout through AndroidView. The composable gets
 * a FeedAdStrategy for the given id and loads the ad once, on the first update pass. When the load
 * succeeds, it shows the ad into the hidden frame and then makes the frame visible. Load failure,
 * dislike and close events are each reported through onCloseClick: 0 for an ordinary close, 1 for
 * a load failure or a dislike.
 */
package com.bp.xx.huantu.main.ui.widget

import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.request.RequestState
import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.strategy.FeedAdStrategy
import com.bp.xx.business.ad.util.kit.dp2Px

@Composable
fun NativeAdItem(adVirtualId: String, onCloseClick: (Int) -> Unit) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Leaves 28dp of horizontal margin, so a 360dp-wide screen gives a 332dp container; the same
    // width is sent with the load request.
    val adContainerWidthDp = configuration.screenWidthDp.dp - 28.dp
    val adContainerHeightDp = 160.dp
    // Sets the on-screen height of the AndroidView, which differs from the 160dp height sent with
    // the load request.
    var adHeightDp by remember { mutableStateOf(270f) }
    // Remembered across recompositions, so loadAd is started only once even when the update block
    // runs again.
    var isAdShowed by remember { mutableStateOf(false) }

    val feedAdStrategy: FeedAdStrategy = AdModuleApi.getFeedAd(adVirtualId, null, false, "2")
    Box(modifier = Modifier
        .fillMaxSize(), contentAlignment = Alignment.Center){
        AndroidView(
            factory = { ctx ->
                FrameLayout(ctx).apply {
                    // The frame stays hidden until showAd has been handed this layout.
                    visibility = View.GONE
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            },
            modifier = Modifier
                .width(adContainerWidthDp)
                .height(adHeightDp.dp)
            ,
            update = { layout ->
                if (isAdShowed) {
                    // Later update passes stop here, including the pass triggered by setting
                    // isAdShowed, because update reads this state.
                    return@AndroidView
                }
                isAdShowed = true
                feedAdStrategy.loadAd(context, Size(
                    adContainerWidthDp.value.toInt().dp2Px(
                        context
                    ), adContainerHeightDp.value.toInt().dp2Px(context)
                ), object : IAdProxyListener {
                    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
                        // Code 1 tells the caller that the ad could not appear.
                        onCloseClick(1)
                        super.onAdLoadFailed(adVirtualId, code, msg)
                    }

                    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                        // Renders into the same FrameLayout that the factory created, with a
                        // second listener for show-time events.
                        feedAdStrategy.showAd(context, layout, object : IAdProxyListener {
                            override fun onAdClosed(adVirtualId: String) {
                                super.onAdClosed(adVirtualId)
                                // 0 marks an ordinary close, as distinct from a dislike, which
                                // sends 1.
                                onCloseClick(0)
                            }

                            override fun onAdDislikeClicked(adVirtualId: String, adContainer: View?) {
                                super.onAdDislikeClicked(adVirtualId, adContainer)
                                onCloseClick(1)
                            }

                            override fun onAdShowStart(adVirtualId: String) {
                                Log.i("AdProxy", "nativeAd item  onAdShowStart $adVirtualId")
                                super.onAdShowStart(adVirtualId)
                            }

                            override fun onAdShowSuccess(
                                adVirtualId: String,
                                adObject: Any?,
                                adInfoBean: RequestState?
                            ) {
                                Log.i("AdProxy", "nativeAd item onAdShowSuccess $adVirtualId")
                                super.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
                            }

                            override fun onFeedAdRenderFinish(
                                adVirtualId: String,
                                height: Float
                            ) {
                                // The rendered height is only logged; adHeightDp is not changed
                                // from it.
                                Log.i("AdProxy", "nativeAd item onFeedAdRenderFinish $adVirtualId height $height")
                            }
                        })
                        // The frame becomes visible as soon as showAd has been called, without
                        // waiting for the show or render callbacks.
                        layout.visibility = View.VISIBLE
                    }
                })
            }
        )
    }

}
