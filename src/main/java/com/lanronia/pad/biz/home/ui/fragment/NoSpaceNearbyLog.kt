/*
 * Holds a lambda that yields a fixed log message saying the nearby space cannot fit the card.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val noSpaceNearbyLog = {
    "附近空间放不下该卡片"
}
