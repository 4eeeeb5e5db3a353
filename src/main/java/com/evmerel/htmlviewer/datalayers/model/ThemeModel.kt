/*
 * Pairs an AppTheme with its integer image value and a mutable selection flag.
 */
package com.evmerel.htmlviewer.datalayers.model

import theme.AppTheme

data class ThemeModel(
    var themeImage: Int,
    var theme: AppTheme,
    var isSelected: Boolean
)
