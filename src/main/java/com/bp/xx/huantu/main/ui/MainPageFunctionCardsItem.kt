/*
 * Lays out two function cards side by side in one lazy list row. Each card reports its own
 * identifier string through the shared onColorClick callback. The left card sends "8" and the
 * right card sends "9". This class keeps no state of its own.
 */
package com.bp.xx.huantu.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bp.xx.flavors.R.mipmap
import com.bp.xx.huantu.R
import com.bp.xx.huantu.main.ui.widget.MainFunctionCardItem

/**
 * onColorClick comes from the caller and is the only path by which a card tap leaves this class.
 */
internal class MainPageFunctionCardsItem(
    private val onColorClick: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The row fills the width with zero padding and a transparent background. Any spacing
        // between the cards therefore comes only from the boxes' own padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.Transparent)
                .padding(
                    horizontal = 0.dp,
                    vertical = 0.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both boxes use weight 1f, so each gets half the row width. This box's 4 dp end
            // padding plus the right box's 4 dp start padding leaves an 8 dp gap between the
            // cards.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(end = 4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The title and image resources both carry the suffix 8, which matches the "8"
                // sent on click.
                MainFunctionCardItem(
                    titleResId = R.string.function_title_8,
                    cardImgResId = mipmap.banner_crossdress_8,
                    onItemClick = {
                        onColorClick("8")
                    },
                )
            }
            // Right half of the row; its start padding completes the 8 dp gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(start = 4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Second card, set up the same way as the first but with resources suffixed 9 and
                // reporting "9".
                MainFunctionCardItem(
                    titleResId = R.string.function_title_9,
                    cardImgResId = mipmap.banner_crossdress_9,
                    onItemClick = {
                        onColorClick("9")
                    },
                )
            }
        }
    }
}
