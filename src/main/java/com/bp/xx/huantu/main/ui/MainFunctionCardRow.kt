/*
 * Shows two equal-width function cards side by side in a full-width row. Each card gets its own
 * title and image resource. The caller's onColorClick is wrapped in a per-card click adapter
 * before being handed to the card.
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
import com.bp.xx.huantu.R.string
import com.bp.xx.huantu.main.ui.widget.MainFunctionCardItem

/**
 * Because it is declared on LazyItemScope, it can only be called from inside a lazy list item.
 */
@Composable
fun LazyItemScope.MainFunctionCardRow(
    onColorClick: (String) -> Unit,
) {
    // The padding of 0.dp adds no space, and the row's height follows the taller card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Transparent)
            .padding(0.dp, 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both boxes have weight 1f, so they split the row evenly. On a 360dp row each box is
        // 180dp and its card gets 176dp, and the two 4dp paddings leave an 8dp gap between the
        // cards.
        Box(
            modifier = Modifier
                .weight(1f, fill = true)
                .wrapContentHeight()
                .padding(end = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A tap on this card passes "16", and the second card passes "19".
            MainFunctionCardItem(
                titleResId = string.function_title_16,
                cardImgResId = mipmap.banner_crossdress_16,
                onItemClick = MainPageColor16Click(onColorClick)
            )
        }

        // This box mirrors the first one but pads its start edge, which completes the shared gap.
        Box(
            modifier = Modifier
                .weight(1f, fill = true)
                .wrapContentHeight()
                .padding(start = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Taps on this card go through MainPageColor19Click rather than calling onColorClick
            // directly.
            MainFunctionCardItem(
                titleResId = string.function_title_19,
                cardImgResId = mipmap.banner_crossdress_19,
                onItemClick = MainPageColor19Click(onColorClick)
            )
        }
    }
}
