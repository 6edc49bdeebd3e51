/*
 * Holds lazy-list item lambdas for section headers. Each one adds 16 dp of space above a TextTitle
 * showing a localized string resource.
 */
package com.bp.xx.huantu.main.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bp.xx.huantu.R

// Lazy list header items: a spacer followed by the section title.
internal val huanfsTitleItem: @Composable() LazyItemScope.() -> Unit = {
  Spacer(modifier = Modifier.height(16.dp))
  TextTitle(txt = stringResource(R.string.function_title_huanfs))
}
/**
 * Same layout as huanfsTitleItem, showing the huzi title string.
 */
internal val huziTitleItem: @Composable() LazyItemScope.() -> Unit = {
  Spacer(modifier = Modifier.height(16.dp))
  TextTitle(txt = stringResource(R.string.function_title_huzi))
}
