// Stands in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not
// served): a line along the bottom under the current title that slides and blends its colour
// towards the next title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.graphics.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class LinePagerIndicator(context: Context?) : View(context), IPagerIndicator {
    companion object {
        /** The line spans the whole title. */
        const val MODE_MATCH_EDGE = 0
        /** The line spans the title's text. */
        const val MODE_WRAP_CONTENT = 1
        /** The line is lineWidth wide, centred under the title. */
        const val MODE_EXACTLY = 2
    }

    var mode = MODE_MATCH_EDGE
    var lineHeight = 3 * resources.displayMetrics.density
    var lineWidth = 0f
    var roundRadius = 0f
    private var colors = intArrayOf()
    private var positions: List<PositionData> = emptyList()
    private var position = 0
    private var offset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColors(vararg colors: Int) {
        this.colors = colors
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val current = positions.getOrNull(position) ?: return
        val next = positions.getOrNull(position + 1) ?: current
        val wrap = mode == MODE_WRAP_CONTENT
        fun lerp(a: Int, b: Int) = a + (b - a) * offset
        var left = lerp(if (wrap) current.contentLeft else current.left, if (wrap) next.contentLeft else next.left)
        var right = lerp(if (wrap) current.contentRight else current.right, if (wrap) next.contentRight else next.right)
        if (mode == MODE_EXACTLY) {
            val centre = (left + right) / 2
            left = centre - lineWidth / 2
            right = centre + lineWidth / 2
        }
        if (colors.isNotEmpty()) {
            paint.color = ColorUtils.blendARGB(colors[position % colors.size], colors[(position + 1) % colors.size], offset)
        }
        canvas.drawRoundRect(left, height - lineHeight, right, height.toFloat(), roundRadius, roundRadius, paint)
    }
}
