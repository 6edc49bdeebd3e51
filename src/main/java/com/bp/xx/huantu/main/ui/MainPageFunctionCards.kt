/*
 * Renders one lazy-list item holding a row of two function cards, each showing a title and an
 * image resource. The row divides its width evenly between the two cards. Each card's click
 * handler is built from the onColorClick callback passed to the constructor. Nothing is stored
 * beyond that callback, so every invocation lays out the same two cards.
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
 * Implements a composable function type taking the LazyItemScope, so an instance is invoked with a
 * lazy-list item's scope. The scope argument is not used.
 */
internal class MainPageFunctionCards(private val onColorClick: (String) -> Unit) : @Composable (LazyItemScope) -> Unit {


    //------------------------功能列表------以下是功能区数据----展示图片-------------------------------------
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // 创建一个 Row 并填充父组件的宽度
        Row(
            modifier = Modifier.run {
                // The transparent background and zero padding leave the row visually neutral. With
                // wrapContentHeight, the row takes the height of its taller card.
                fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.Transparent)
                    .padding(horizontal = 0.dp, vertical = 0.dp)
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 第一个元素，占据一半宽度并靠左对齐
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()  // 宽度填满一半，高度自适应
                    .padding(end = 4.dp),  // 增加间距
                contentAlignment = Alignment.TopStart  // 内容靠左对齐
            ) {
                // Both boxes use weight(1f), so they split the row's width equally. This card's 4
                // dp end padding plus the second card's 4 dp start padding make an 8 dp gap. For
                // example, a 360 dp row gives each box 180 dp, leaving 176 dp for the card.
                MainFunctionCardItem(
                    titleResId = string.function_title_10006,
                    cardImgResId = mipmap.banner_crossdress_10006,
                    onItemClick = ColorClick10006(onColorClick)
                )
            }
            // 第二个元素，占据另一半宽度并靠左对齐
            Box(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()  // 宽度填满另一半，高度自适应
                    .padding(start = 4.dp),  // 增加间距
                contentAlignment = Alignment.TopStart  // 内容靠左对齐
            ) {
                // This card mirrors the first, using the 10002 title, image and handler.
                MainFunctionCardItem(
                    titleResId = string.function_title_10002,

                    cardImgResId = mipmap.banner_crossdress_10002,
                    onItemClick = ColorClick10002(onColorClick)
                )
            }
        }



    }
    //------------------------功能列表------以上是功能区数据----展示图片-------------------------------------

}
