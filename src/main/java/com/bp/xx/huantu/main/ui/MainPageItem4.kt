/*
 * Builds one lazy-list row that holds two equal-width function cards in Compose. The host passes
 * an onColorClick callback to the constructor. Content runs in a LazyItemScope and wraps that
 * callback in a small callable for each card, so a tap on a card reports its code, "10001" or
 * "10004". Each wrapper is remembered against the callback, so recomposition reuses it.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bp.xx.flavors.R.mipmap
import com.bp.xx.huantu.R.string
import com.bp.xx.huantu.main.ui.widget.MainFunctionCardItem

class MainPageItem4 (
    private val onColorClick: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        val verticalAlignment = Alignment.Top
        val arrangement = Arrangement.Start

        // With zero padding and a transparent background, the row adds no spacing or colour of its
        // own, and its children are top-aligned from the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.Transparent)
                .padding(horizontal = 0.dp, vertical = 0.dp),
            horizontalArrangement = arrangement,
            verticalAlignment = verticalAlignment
        ) {
            // Both boxes take weight 1f, so each gets half the row width; this 4.dp end padding
            // plus the next box's 4.dp start padding leaves an 8.dp gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(end = 4.dp)
            ) {
                // Keying remember on onColorClick builds a new wrapper only when the host passes a
                // different callback.
                MainFunctionCardItem(
                    string.function_title_10001,
                    mipmap.banner_crossdress_10001,
                    remember(onColorClick) { ColorClick10001(onColorClick) },
                )
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(start = 4.dp)
            ) {
                MainFunctionCardItem(
                    string.function_title_10004,
                    mipmap.banner_crossdress_10004,
                    remember(onColorClick) { ColorClick10004(onColorClick) },
                )
            }
        }
    }
}

/**
 * Like ColorClick10002, but private to this file.
 */
private class ColorClick10001(
    private val onColorClick: (String) -> Unit,
): () -> Unit {
    override fun invoke() {
        onColorClick.invoke("10001")
    }
}
private class ColorClick10004(
    private val onColorClick: (String) -> Unit,
): () -> Unit {
    override fun invoke() {
        onColorClick.invoke("10004")
    }
}
