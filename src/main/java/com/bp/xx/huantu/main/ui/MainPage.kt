/*
 * Builds the app's main screen. MainPage reads the organic flag from BuySdkHelper and passes it,
 * with the two click callbacks, to MainPageContent. MainPageContent layers a background image, the
 * scrolling function list, the top bar and a deep-link back button inside one Surface.
 * MainPageFunction fills a LazyColumn with an optional ad row, title rows and card rows, and every
 * card item receives onColorClick. TextTitle draws a centered bold heading.
 */
package com.bp.xx.huantu.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.deeplink.DeepLinkBackButton
import com.bp.xx.huantu.R
import com.bp.xx.huantu.main.ui.widget.MainTopBar

@Composable
fun MainPage(onSettingClick: () -> Unit, onColorClick: (String) -> Unit) {
    // This is read again on each composition of MainPage and is not remembered, so the ad row
    // follows the current helper value.
    val isOrganic = BuySdkHelper.isOrganic()
    MainPageContent(isOrganic = isOrganic, onSettingClick, onColorClick)
}

@Composable
private fun MainPageContent(
    isOrganic: Boolean,
    onSettingClick: () -> Unit = {},
    onColorClick: (String) -> Unit = {},
) {
    // Surface places its children in a Box, so they overlap in call order: the list draws over the
    // background, and the top bar and back button draw over the list.
    Surface(color = Color.White) {
        Image(
            painter = painterResource(R.drawable.main_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
        )

        MainPageFunction(isOrganic, onSettingClick, onColorClick)
        MainTopBar(onSettingClick)
        // The button sits 420dp below the top of the Surface, over the list content.
        DeepLinkBackButton(modifier = Modifier.padding(top = 420.dp))
    }

}

@Composable
private fun MainPageFunction(
    isOrganic: Boolean,
    onSettingClick: () -> Unit,
    onColorClick: (String) -> Unit
) {
    // The remembered value survives recomposition only. Once the ad item sets it to false, the row
    // stays hidden until MainPageFunction leaves composition.
    val showAd = remember {
        mutableStateOf(true)
    }
    // The list starts below the status bar plus 40dp, with 14dp between items and 10dp side
    // insets.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(top = 40.dp),
        contentPadding = PaddingValues(horizontal = 10.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The ad row is only added for organic users while showAd is true. The ad item gets the same
        // state, so if it sets the state to false, the row is dropped on the next recomposition.
        if (isOrganic && showAd.value) {
            item {
                with(MainPageFunctionAdItem(showAd)) { Content() }
            }
        }
        item(content = huanfsTitleItem)
        item {
            with(MainPageFunctionCardsItem(onColorClick)) { Content() }
        }
        item {
            MainFunctionCardRow(onColorClick)
        }
        item(content = huziTitleItem)
        item {
            // MainPageFunctionCards returns a function that is called here with the item's
            // LazyItemScope as its argument.
            MainPageFunctionCards(onColorClick)(this)
        }
        item {
            with(MainPageItem4(onColorClick)) { Content() }
        }
    }
}


@Preview
@Composable
private fun MainPagePreview() {
    // The preview passes organic as true, so the ad row is shown and both callbacks are the
    // default no-ops.
    MainPageContent(isOrganic = true,)
}

@Composable
fun TextTitle(txt: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Transparent)
            .padding(horizontal = 0.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Within the Top-aligned row, the text is aligned to the bottom, and its 8dp start padding
        // shifts it slightly right of center.
        Text(
            text = txt, Modifier
                .padding(start = 8.dp)
                .align(Alignment.Bottom)
                .wrapContentWidth()
                .wrapContentHeight(),
            style = TextStyle(
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
