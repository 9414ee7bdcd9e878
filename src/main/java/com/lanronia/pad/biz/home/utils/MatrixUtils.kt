/*
 * Keeps track of where home-screen cards sit on a grid of ints, where 1 means a cell is taken and
 * 0 means it is free. The grid is indexed as matrix[row][col], but positions are passed and
 * returned as (x = column, y = row). getCardSize and toLayoutCardType give each card type a width
 * and height, markOccupied writes those footprints into the grid, and the check and find methods
 * look for free cells that can hold a footprint. findInsertPosition and findStackPosition both
 * mark the existing items before they search, and they change the caller's grid in place.
 * createStackView and resolveCardType convert between items and the numeric type codes.
 */
package com.lanronia.pad.biz.home.utils

import android.util.Log
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.widget.DeviceFlowLayout
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.db.table.DeviceInfo

object MatrixUtils {
    /**
     * Sets to 1 every cell of a card whose top-left is (col, row). Width 1 marks 1 to 3 rows
     * downward, and any other height marks nothing. Width 2 always marks 3 rows in both columns,
     * whatever height is passed. Any other width, such as the (0, 0) that getCardSize gives for
     * ADD_CARD or null, marks nothing.
     */
    fun markOccupied(matrix: Array<IntArray>, col: Int, row: Int, width: Int, height: Int) {
        if (width == 1) {
            try {
                when (height) {
                    1 -> {
                        matrix[row][col] = 1
                    }

                    2 -> {
                        matrix[row][col] = 1
                        matrix[row + 1][col] = 1
                    }

                    3 -> {
                        matrix[row][col] = 1
                        matrix[row + 1][col] = 1
                        matrix[row + 2][col] = 1
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                // If a footprint runs past the grid, the index exception is only logged. Cells
                // written before the failing one stay marked.
                GovLog.debug("Matrix") { "----->>>calculationMatrix发生异常:${e.message}" }
            }
        } else if (width == 2) {
            try {
                matrix[row][col] = 1
                matrix[row + 1][col] = 1
                matrix[row + 2][col] = 1
                matrix[row][col + 1] = 1
                matrix[row + 1][col + 1] = 1
                matrix[row + 2][col + 1] = 1
            } catch (e: Exception) {
                GovLog.debug("Matrix") { "----->>>calculationMatrix发生异常:${e.message}" }
            }
        }
    }

    /**
     * Turns a stack card's cardType code into a one-column footprint of that many rows, so 2 gives
     * (1, 2). It reads back the span that createStackView stores as cardType, and unknown codes
     * give (0, 0), which markOccupied ignores.
     */
    fun getStackSpan(cardType: Int): Pair<Int, Int> {
        return when (cardType) {
            1 -> Pair(1, 1)
            2 -> Pair(1, 2)
            3 -> Pair(1, 3)
            else -> Pair(0, 0)
        }
    }

    /**
     * Resets every cell to 0 so the same array can be reused, as findStackPosition does for each
     * layer.
     */
    fun clearMatrix(matrix: Array<IntArray>) {
        for (row in matrix.indices) {
            for (col in matrix[row].indices) {
                matrix[row][col] = 0
            }
        }
    }


    /**
     * 校验某个点拖动view 是否可以释放在网格中
     */
    fun checkArea(
        mMatrix: Array<IntArray>,
        x: Int,
        y: Int,
        cardWidth: Int,
        cardHeight: Int
    ): Pair<Int, Int>? {
        // Returns the top-left (x, y) where the dragged card fits around the pointed cell, or
        // null. The bounds checks assume a grid of 7 rows and 4 columns.
        GovLog.verbose("drag_test1") { "x=$x y=$y cardWidth=$cardWidth cardHeight=$cardHeight" }
        try {
            if (cardWidth == 1) {
                when (cardHeight) {
                    1 -> {
                        GovLog.verbose("drag_test1") { "当前位置x=$x,y=$y 放得下小卡" }
                        // A 1x1 card is accepted at the pointed cell without reading the grid.
                        return Pair(x, y)
                    }


                    2 -> {
                        // First tries to extend downward and then upward, and only the
                        // neighbouring cell is read. For example, at y = 6 the check y + 1 < 7
                        // fails, so row 5 is tested and (x, 5) is returned.
                        if (y + 1 < 7 && mMatrix[y + 1][x] == 0) {
                            GovLog.verbose("drag_test1") { "当前位置x=$x,y=${y}放得下中卡" }
                            return Pair(x, y)
                        } else if (y - 1 >= 0 && mMatrix[y - 1][x] == 0) {
                            GovLog.verbose("drag_test1") { "当前位置x=$x,y=${y - 1}放得下中卡" }
                            return Pair(x, y - 1)
                        }
                    }


                    // Candidates are tried in a fixed order: centred on y, then y and the two rows
                    // below, then y and the two rows above. At y = 0 the centred test fails on its
                    // range, and if rows 1 and 2 are free the result is (x, 0). At y = 6 only the
                    // upward test can pass, giving (x, 4).
                    3 -> {
                        //以当前点为中间格
                        if (y in 1..5 && mMatrix[y + 1][x] == 0 && mMatrix[y - 1][x] == 0) {
                            GovLog.verbose("drag_test1") { "当前位置x=$x y=${y - 1}放得下大卡" }
                            return Pair(x, y - 1)
                        }
                        //当前点及向下两格
                        if (y in 0..4 && mMatrix[y + 1][x] == 0 && mMatrix[y + 2][x] == 0) {
                            GovLog.verbose("drag_test1") { "当前位置x=$x y=${y}放得下大卡" }
                            return Pair(x, y)
                        }
                        //当前点及向上两格
                        if (y in 2..6 && mMatrix[y - 1][x] == 0 && mMatrix[y - 2][x] == 0) {
                            GovLog.verbose("drag_test1") { "当前位置x=$x y=${y - 2}放得下大卡" }
                            return Pair(x, y - 2)
                        }
                    }


                    else -> {}
                }
            }

            //针对叠放大卡特殊处理，依次判断当前列与右边一列、当前列与左边一列是否放得下
            if (cardWidth == 2 && cardHeight == 3) {
                // Tries the pair made by this column and the one to its right, first centred on y,
                // then ending at y, then starting at y. After that it tries the same three with
                // the column to the left. All six cells, including (x, y), must be 0. At x = 3
                // every right-hand case fails on x + 1 < 4, so any result starts at column 2.
                if (x + 1 < 4 && y + 1 < 7 && y - 1 >= 0 && mMatrix[y - 1][x] == 0 && mMatrix[y - 1][x + 1] == 0 && mMatrix[y][x] == 0 && mMatrix[y][x + 1] == 0 && mMatrix[y + 1][x] == 0 && mMatrix[y + 1][x + 1] == 0) {
                    GovLog.verbose("drag_test1") { "当前位置x=$x y=${y - 1}放得下叠放大卡" }
                    return Pair(x, y - 1)
                } else if (x + 1 < 4 && y - 2 >= 0 && y < 7 && mMatrix[y - 2][x] == 0 && mMatrix[y - 2][x + 1] == 0 && mMatrix[y - 1][x] == 0 && mMatrix[y - 1][x + 1] == 0 && mMatrix[y][x] == 0 && mMatrix[y][x + 1] == 0) {
                    GovLog.verbose("drag_test1") { "当前位置x=$x y=${y - 2}放得下叠放大卡" }
                    return Pair(x, y - 2)
                } else if (x + 1 < 4 && y + 2 < 7 && mMatrix[y][x] == 0 && mMatrix[y][x + 1] == 0 && mMatrix[y + 1][x] == 0 && mMatrix[y + 1][x + 1] == 0 && mMatrix[y + 2][x] == 0 && mMatrix[y + 2][x + 1] == 0) {
                    GovLog.verbose("drag_test1") { "当前位置x=$x y=${y}放得下叠放大卡" }
                    return Pair(x, y)
                } else if (x - 1 >= 0 && x < 4 && y + 1 < 7 && y - 1 >= 0 && mMatrix[y - 1][x] == 0 && mMatrix[y - 1][x - 1] == 0 && mMatrix[y][x] == 0 && mMatrix[y][x - 1] == 0 && mMatrix[y + 1][x] == 0 && mMatrix[y + 1][x - 1] == 0) {
                    GovLog.verbose("drag_test1") { "当前位置x=${x - 1} y=${y - 1}放得下叠放大卡" }
                    return Pair(x - 1, y - 1)
                } else if (x - 1 >= 0 && x < 4 && y - 2 >= 0 && y < 7 && mMatrix[y - 2][x] == 0 && mMatrix[y - 2][x - 1] == 0 && mMatrix[y - 1][x] == 0 && mMatrix[y - 1][x - 1] == 0 && mMatrix[y][x] == 0 && mMatrix[y][x - 1] == 0) {
                    GovLog.verbose("drag_test1") { "当前位置x=${x - 1} y=${y - 2}放得下叠放大卡" }
                    return Pair(x - 1, y - 2)
                } else if (x - 1 >= 0 && x < 4 && y + 2 < 7 && mMatrix[y][x] == 0 && mMatrix[y][x - 1] == 0 && mMatrix[y + 1][x] == 0 && mMatrix[y + 1][x - 1] == 0 && mMatrix[y + 2][x] == 0 && mMatrix[y + 2][x - 1] == 0) {
                    GovLog.verbose("drag_test1") { "当前位置x=${x - 1} y=${y}放得下叠放大卡" }
                    return Pair(x - 1, y)
                }
            }
        } catch (
            e: Exception
        ) {
            // Any index error, such as a negative x or a grid smaller than 7x4, ends up here and
            // the method returns null.
            Log.e("checkArea", e.message ?: "")
        }
        return null
    }

    /**
     * 判断这2个物品能不能交换 判断逻辑就是判断都占用的[x,y]坐标 是否相同
     */
    fun isSameSize(card1: CardTypeEnum, card2: CardTypeEnum): Boolean {
        // Two cards count as swappable when their width and height are equal. For example, FEAST
        // and GROUP_CONTROL are both (1, 2), and LIGHT_DEVICE_BIG and HEAP_SMALL are both (1, 3).
        val size1 = getCardSize(card1)
        val size2 = getCardSize(card2)
        return size1.first == size2.first && size1.second == size2.second
    }


    /**
     * Gives the footprint that markOccupied, findItemAt and isSameSize rely on. HEAP_BIG is the
     * only two-column type.
     */
    fun getCardSize(cte: CardTypeEnum?): Pair<Int, Int> {
        //first=x宽度 second=y高度
        return when (cte) {
            CardTypeEnum.LIGHT_DEVICE_BIG -> {
                Pair(1, 3)
            }

            CardTypeEnum.LIGHT_DEVICE_SMALL -> {
                Pair(1, 2)
            }

            CardTypeEnum.HOUSEHOLD_DEVICE_BIG -> {
                Pair(1, 3)
            }

            CardTypeEnum.HOUSEHOLD_DEVICE_SMALL -> {
                Pair(1, 2)
            }

            CardTypeEnum.TEMPERATURE_DEVICE_BIG -> {
                Pair(1, 3)
            }

            CardTypeEnum.TEMPERATURE_DEVICE_SMALL -> {
                Pair(1, 2)
            }

            CardTypeEnum.GROUP_CONTROL -> {
                Pair(1, 2)
            }

            CardTypeEnum.FEAST -> {
                Pair(1, 2)
            }

            CardTypeEnum.ONE_CLICK_EXECUTION -> {
                Pair(1, 1)
            }

            CardTypeEnum.HEAP_BIG -> {
                Pair(2, 3)
            }

            CardTypeEnum.HEAP_SMALL -> {
                Pair(1, 3)
            }

            // ADD_CARD and null occupy no cells, so they are never marked and never match in
            // findItemAt.
            CardTypeEnum.ADD_CARD -> {
                Pair(0, 0)
            }

            null -> {
                Pair(0, 0)
            }
        }
    }

    fun printMatrix(mMatrix: Array<IntArray>, des: String? = null) {
        mMatrix.forEach { row ->
            val rowString = row.joinToString("        ")
        }
    }

    /**
     * Covers only the three device big types. HEAP_SMALL has the same 1x3 size but is not
     * included.
     */
    fun isBigDeviceCard(cte: CardTypeEnum?): Boolean {
        return cte == CardTypeEnum.LIGHT_DEVICE_BIG || cte == CardTypeEnum.TEMPERATURE_DEVICE_BIG
                || cte == CardTypeEnum.HOUSEHOLD_DEVICE_BIG
    }

    fun isHeapCard(cardType: CardTypeEnum): Boolean {
        return cardType == CardTypeEnum.HEAP_BIG || cardType == CardTypeEnum.HEAP_SMALL
    }

    /**
     * Returns (column, row, span) for the first free cell in row-major order: top row first, left
     * to right. Span is how many free cells run downward from it, up to 3.
     */
    fun findInsertPosition(
        matrix: Array<IntArray>,
        list: List<DeviceItem>?,
        maxRows: Int,
        maxCols: Int
    ): Triple<Int, Int, Int>? {
        // A null list returns before the grid is touched. Otherwise the items are marked on top of
        // whatever the grid already holds, because it is not cleared first.
        if (list == null) return null
        for (i in list.indices) {
            getCardSize(list[i].itemType).let {
                markOccupied(matrix, list[i].x, list[i].y, it.first, it.second)
            }
        }
        printMatrix(matrix)
        // Span starts at 1 and stays 1 whenever the cell directly below is occupied.
        var span = 1
        val point = run {
            val maxRow = maxRows
            val maxCol = maxCols
            for (row in 0 until maxRow) {
                for (col in 0 until maxCol) {
                    if (matrix[row][col] == 0) {
                        return@run Pair(col, row)
                    }
                }
            }
            null
        }
        if (point == null) return null
        //最后一行
        if (point.second == maxRows - 1) {
            span = 1
        }
        //倒数第二行
        else if (point.second == maxRows - 2) {
            if (matrix[point.second + 1][point.first] == 0) {
                span = 2
            }
        } else {
            if (matrix[point.second + 1][point.first] == 0 && matrix[point.second + 2][point.first] == 0) {
                span = 3
            } else if (matrix[point.second + 1][point.first] == 0 && matrix[point.second + 2][point.first] != 0) {
                span = 2
            }
        }
        return Triple(point.first, point.second, span)
    }

    /**
     * 卡片类型对应的类型编码
     */
    fun getTypeCode(cardTypeEnum: CardTypeEnum): Int {
        // These codes match the skuType values that resolveCardType reads. For example, a light
        // card gives 1, and skuType 1 resolves back to a light card. Heap cards and ADD_CARD give
        // 0.
        return when (cardTypeEnum) {
            CardTypeEnum.LIGHT_DEVICE_BIG, CardTypeEnum.LIGHT_DEVICE_SMALL -> 1
            CardTypeEnum.HOUSEHOLD_DEVICE_BIG, CardTypeEnum.HOUSEHOLD_DEVICE_SMALL -> 2
            CardTypeEnum.TEMPERATURE_DEVICE_BIG, CardTypeEnum.TEMPERATURE_DEVICE_SMALL -> 3
            CardTypeEnum.ONE_CLICK_EXECUTION -> 4
            CardTypeEnum.FEAST -> 5
            CardTypeEnum.GROUP_CONTROL -> 6
            else -> 0
        }
    }

    /**
     * Finds the first stack layer, out of three, with room for itemType. It returns (column, row,
     * layer), where layer is zero-based and equals the item's stackNum - 1.
     */
    fun findStackPosition(doubleColumn: Boolean, list: List<StackDeviceView>?, itemType: CardTypeEnum): Triple<Int, Int, Int>? {
        // A null or empty list means every layer is free, so the result is the top-left of layer
        // 0.
        if (ListUtils.isEmpty(list)) return Triple(0, 0, 0)
        val arr: Array<IntArray>
        val maxWidth: Int
        if (doubleColumn) {
            // A stack grid is 3 rows tall and either 2 columns or 1 column wide.
            arr = arrayOf(intArrayOf(0, 0), intArrayOf(0, 0), intArrayOf(0, 0))
            maxWidth = 2
        } else {
            arr = arrayOf(intArrayOf(0), intArrayOf(0), intArrayOf(0))
            maxWidth = 1
        }
        val map = mutableMapOf<Int, MutableList<StackDeviceView>>()
        map[0] = mutableListOf()
        map[1] = mutableListOf()
        map[2] = mutableListOf()
        // Items are grouped by stackNum - 1. A stackNum outside 1..3 finds no list in the map, so
        // the item is skipped.
        list?.forEach {
            map[it.stackNum - 1]?.add(it)
        }
        val cardType = itemType


        for (i in 0..2) {
            // The grid is shared by all three layers, so it must be cleared here. Otherwise cells
            // marked for an earlier layer would block this one.
            clearMatrix(arr)
            map[i]?.forEach {
                val span1 = getStackSpan(it.cardType)
                markOccupied(arr, it.coordinateX, it.coordinateY, span1.first, span1.second)
            }
            printMatrix(arr)
            // For example, in one column with layer 0 holding a 3-row card, no cell is free there,
            // so layer 1 is tried next.
            val point = findEmptySlot(arr, toLayoutCardType(cardType), 3, maxWidth)
            if (point != null) {
                return Triple(point.first, point.second, i)
            }
        }
        return null
    }

    /**
     * 在矩阵中查找第一个能放下该类型卡片的位置，返回(列, 行)
     */
    fun findEmptySlot(matrix: Array<IntArray>, cardType: DeviceFlowLayout.CardType, maxRows: Int, maxCols: Int): Pair<Int, Int>? {
        // STACK needs a free 2x3 block. The start row stops 2 short and the start column stops 1
        // short, so the block stays inside the grid. On a 3x2 grid only (0, 0) is tried, and with
        // a single column nothing is tried.
        if (cardType == DeviceFlowLayout.CardType.STACK) {
            val maxRow = maxRows - 2
            val maxCol = maxCols - 1
            for (row in 0 until maxRow) {
                for (col in 0 until maxCol) {
                    //只有所有的坐标都是0，才能判定为该2*3卡片可以放置
                    if (matrix[row][col] == 0 && matrix[row + 1][col] == 0 && matrix[row + 2][col] == 0
                        && matrix[row][col + 1] == 0 && matrix[row + 1][col + 1] == 0 && matrix[row + 2][col + 1] == 0
                    ) {
                        return Pair(col, row)
                    }
                }
            }
        } else {
            // For the other types, the first free cell that can also hold the card's height below
            // it wins. A free cell without room below is passed over, and the scan moves on.
            var point: Pair<Int, Int>? = null
            for (row in 0 until maxRows) {
                for (col in 0 until maxCols) {
                    if (matrix[row][col] == 0) {
                        when (cardType) {
                            DeviceFlowLayout.CardType.SMALL -> {
                                point = Pair(col, row)
                            }

                            DeviceFlowLayout.CardType.MIDDLE -> {
                                //垂直方向占两格
                                if (row + 1 <= maxRows - 1 && matrix[row + 1][col] == 0) {
                                    point = Pair(col, row)
                                }
                            }

                            DeviceFlowLayout.CardType.BIG -> {
                                //垂直方向占三格
                                if (row < maxRows - 2 && matrix[row + 1][col] == 0 && matrix[row + 2][col] == 0) {
                                    point = Pair(col, row)
                                }
                            }

                            else -> {
                            }
                        }

                        // Both loops stop once a point is set. Layout types other than SMALL,
                        // MIDDLE and BIG leave the point null.
                        if (point != null) break
                    }
                }
                if (point != null) break
            }
            return point
        }
        return null
    }


    /**
     * Gives the card's height in rows by way of its layout type. STACK falls to the else branch
     * and gives 1.
     */
    fun getLayoutSpan(cardTypeEnum: CardTypeEnum): Int {
        return when (toLayoutCardType(cardTypeEnum)) {
            DeviceFlowLayout.CardType.SMALL -> 1
            DeviceFlowLayout.CardType.MIDDLE -> 2
            DeviceFlowLayout.CardType.BIG -> 3
            else -> 1
        }
    }


    /**
     * Returns the first item whose footprint covers (x, y), so list order decides which item wins
     * if footprints overlap. Items of size (0, 0) never match.
     */
    fun findItemAt(deviceItemList: List<DeviceItem>, x: Int, y: Int): DeviceItem? {
        for (item in deviceItemList) {
            val size = getCardSize(item.itemType)
            for (row in 0 until size.second) {
                for (col in 0 until size.first) {
                    if (item.x + col == x && item.y + row == y) return item
                }
            }
        }
        return null
    }

    /**
     * HEAP_SMALL is treated as a one-column BIG card and HEAP_BIG as the two-column STACK.
     * ONE_CLICK_EXECUTION, ADD_CARD and any other type become SMALL.
     */
    fun toLayoutCardType(cardTypeEnum: CardTypeEnum): DeviceFlowLayout.CardType {
        return when (cardTypeEnum) {
            CardTypeEnum.LIGHT_DEVICE_BIG, CardTypeEnum.HOUSEHOLD_DEVICE_BIG, CardTypeEnum.TEMPERATURE_DEVICE_BIG, CardTypeEnum.HEAP_SMALL -> DeviceFlowLayout.CardType.BIG
            CardTypeEnum.LIGHT_DEVICE_SMALL, CardTypeEnum.HOUSEHOLD_DEVICE_SMALL, CardTypeEnum.TEMPERATURE_DEVICE_SMALL, CardTypeEnum.GROUP_CONTROL, CardTypeEnum.FEAST -> DeviceFlowLayout.CardType.MIDDLE
            CardTypeEnum.HEAP_BIG -> DeviceFlowLayout.CardType.STACK
            else -> DeviceFlowLayout.CardType.SMALL
        }
    }

    /**
     * Builds the stored record for an item placed in a stack. stackNum is index + 1, which is the
     * layer numbering that findStackPosition reads back. The span stored as cardType is what
     * getStackSpan later turns back into a height.
     */
    fun createStackView(deviceItem: DeviceItem, index: Int, cardType: DeviceFlowLayout.CardType, type: Int): StackDeviceView? {
        val span = when (cardType) {
            DeviceFlowLayout.CardType.MIDDLE -> 2
            DeviceFlowLayout.CardType.BIG -> 3
            else -> 1
        }
        // indexDeviceViewList takes priority over editData. One-click, feast and group-control
        // records store the fixed codes 1, 2 and 2 instead of the computed span. Any other
        // editData gives null.
        return when {
            deviceItem.indexDeviceViewList != null -> {
                val viewData = deviceItem.indexDeviceViewList!!
                StackDeviceView(device = viewData.device, sku = viewData.sku, skuType = viewData.skuType, cardType = span, stackCss = 0, viewType = 1, stackId = type, stackNum = index + 1, coordinateX = deviceItem.x, coordinateY = deviceItem.y)
            }

            deviceItem.editData is DeviceInfo -> {
                val viewData = deviceItem.editData as DeviceInfo
                StackDeviceView(device = viewData.device, sku = viewData.sku, skuType = viewData.skuType, cardType = span, stackCss = 0, viewType = 1, stackId = type, stackNum = index + 1, coordinateX = deviceItem.x, coordinateY = deviceItem.y)
            }

            deviceItem.editData is OneClickBean -> {
                val one = deviceItem.editData as OneClickBean
                StackDeviceView(device = one.siriEngineId.toString(), skuType = one.skuType, cardType = 1, stackCss = 0, viewType = 1, stackId = type, stackNum = index + 1, coordinateX = deviceItem.x, coordinateY = deviceItem.y)
            }

            deviceItem.editData is FeastBean -> {
                val feast = deviceItem.editData as FeastBean
                StackDeviceView(device = feast.feastId.toString(), skuType = feast.skuType, cardType = 2, stackCss = 0, viewType = 1, stackId = type, stackNum = index + 1, coordinateX = deviceItem.x, coordinateY = deviceItem.y)
            }

            deviceItem.editData is GroupControlBean -> {
                val group = deviceItem.editData as GroupControlBean
                StackDeviceView(device = group.controlId.toString(), skuType = group.skuType, cardType = 2, stackCss = 0, viewType = 1, stackId = type, stackNum = index + 1, coordinateX = deviceItem.x, coordinateY = deviceItem.y)
            }

            else -> {
                null
            }
        }
    }

    /**
     * The checks run in order, and the first match wins. skuType 1 to 3 need lineCount 2 or 3,
     * while skuType 4 to 6 ignore lineCount. For example, skuType 1 with lineCount 1 and stackType
     * 2 falls through to HEAP_BIG.
     */
    fun resolveCardType(skuType: Int, lineCount: Int, stackType: Int): CardTypeEnum {
        if (skuType == 1 && lineCount == 3) return CardTypeEnum.LIGHT_DEVICE_BIG
        if (skuType == 1 && lineCount == 2) return CardTypeEnum.LIGHT_DEVICE_SMALL
        if (skuType == 2 && lineCount == 3) return CardTypeEnum.HOUSEHOLD_DEVICE_BIG
        if (skuType == 2 && lineCount == 2) return CardTypeEnum.HOUSEHOLD_DEVICE_SMALL
        if (skuType == 3 && lineCount == 3) return CardTypeEnum.TEMPERATURE_DEVICE_BIG
        if (skuType == 3 && lineCount == 2) return CardTypeEnum.TEMPERATURE_DEVICE_SMALL
        if (skuType == 4) return CardTypeEnum.ONE_CLICK_EXECUTION
        if (skuType == 5) return CardTypeEnum.FEAST

        if (skuType == 6) return CardTypeEnum.GROUP_CONTROL

        if (stackType == 2) return CardTypeEnum.HEAP_BIG
        if (stackType == 1) return CardTypeEnum.HEAP_SMALL
        // Anything not matched above, including stackType values other than 1 and 2, becomes
        // ADD_CARD.
        return CardTypeEnum.ADD_CARD
    }

}
