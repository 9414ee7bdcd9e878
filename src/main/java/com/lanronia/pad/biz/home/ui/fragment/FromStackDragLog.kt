/*
 * Holds a lambda that yields a fixed log message for a card dragged out of a stack.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val fromStackDragLog = {
    "从叠放拖出来的"
}
