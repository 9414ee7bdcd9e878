package com.lanronia.pad.biz.home.widget.utils

/**
 * Kind of a home card. Sizes and layout types of each kind are in MatrixUtils (getCardSize,
 * toLayoutCardType); ADD_CARD is the empty "add" slot.
 */
enum class CardTypeEnum {
    LIGHT_DEVICE_BIG,
    LIGHT_DEVICE_SMALL,
    HOUSEHOLD_DEVICE_BIG,
    HOUSEHOLD_DEVICE_SMALL,
    TEMPERATURE_DEVICE_BIG,
    TEMPERATURE_DEVICE_SMALL,
    GROUP_CONTROL,
    FEAST,
    ONE_CLICK_EXECUTION,
    HEAP_BIG,
    HEAP_SMALL,
    ADD_CARD
}
