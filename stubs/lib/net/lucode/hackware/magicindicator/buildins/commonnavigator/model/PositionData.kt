// Stands in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not served): the
// bounds of one title in CommonNavigator, and of its text (content) inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model

class PositionData(
    val left: Int, val top: Int, val right: Int, val bottom: Int,
    val contentLeft: Int, val contentRight: Int
)
