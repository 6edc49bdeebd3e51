/*
 * Renders the home feed native ad as one lazy list item, with spacing above it. It hides itself by
 * writing to a visibility flag the caller owns.
 */
package com.bp.xx.huantu.main.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bp.xx.flavors.configs.ConfigAd
import com.bp.xx.huantu.main.ui.widget.NativeAdItem

/**
 * Any NativeAdItem close callback (load failure, dislike, close) hides the ad row.
 */
internal class MainPageFunctionAdItem(
    private val showAd: MutableState<Boolean>,
) {
    /**
     * This is an extension on LazyItemScope, so it can only be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Content() {

        // The 16 dp gap is emitted in the same item as the ad, above it.
        Spacer(modifier = Modifier.height(16.dp))

        NativeAdItem(ConfigAd.AdVId.feedHome.toString()) {
            // Writing this MutableState recomposes every composable that reads showAd.
            showAd.value = false
        }
    }
}
