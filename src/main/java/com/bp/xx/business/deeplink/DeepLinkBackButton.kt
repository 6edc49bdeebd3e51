/*
 * Shows a pill-shaped return button only when DeepLinkApi.isKwaiDeepLink() returns true, and
 * tapping it passes the current Android context to DeepLinkApi.backwards. The public composable
 * decides whether to show the button and builds the click action. The private content composable
 * only draws a row of arrow icon, label and logo, so the preview can render it without that check.
 */
package com.bp.xx.business.deeplink

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bp.xx.business.R

@Composable
fun DeepLinkBackButton(modifier: Modifier = Modifier){
    // When this check is false nothing is composed, and the caller's modifier goes unused.
    if (DeepLinkApi.isKwaiDeepLink()){
        // The context is read during composition because LocalContext cannot be read inside the
        // click lambda, which is not composable; the lambda captures it for later use.
        val context = LocalContext.current
        DeepLinkBackButtonContent(
            modifier = modifier,
            onClick = {
                DeepLinkApi.backwards(context)
            }
        )
    }
}

@Composable
private fun DeepLinkBackButtonContent(modifier: Modifier = Modifier, onClick: () -> Unit = {}){
    // The height is fixed at 27dp and the end corners use a 27dp radius, which the shape clamps to
    // half the height (13.5dp). The right edge therefore forms a full half-circle while the left
    // edge stays square.
    Row(
        modifier = modifier
            .wrapContentSize()
            .height(27.dp)
            .clickable(onClick = onClick)
            .background(
                color = Color(0xfffe3666),
                RoundedCornerShape(topEnd = 27.dp, bottomEnd = 27.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow has no content description, so screen readers rely on the label text that
        // follows it.
        Image(
            painter = painterResource(R.mipmap.ic_deeplink_return),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(width = 5.dp, height = 9.dp)
        )

        Text(
            text = stringResource(id = R.string.kwai_back),
            modifier = Modifier
                .padding(start = 10.dp)
                .wrapContentSize(),
            color = Color.White,
            fontSize = 11.sp
        )

        // The 19dp logo is vertically centred in the 27dp row, which leaves 4dp above and below
        // it; the 4dp end padding keeps it clear of the rounded edge.
        Image(
            painter = painterResource(R.mipmap.ic_kwai),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 10.dp, end = 4.dp)
                .size(19.dp)
        )
    }
}

@Preview
@Composable
private fun DeepLinkBackButtonPreview(){
    Box(modifier = Modifier.fillMaxSize()) {
        // The preview draws the content directly, skipping the DeepLinkApi check, and the top
        // padding only moves it down the canvas.
        DeepLinkBackButtonContent(modifier = Modifier.padding(top = 220.dp))
    }
}
