/*
 * Each call builds remove-all text with the page number given at construction.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class RemoveAllCardLog(private val currentPage: Int) : () -> String {
    override fun invoke(): String {
        return "onRemoveAllCard----->>currentPage=" + currentPage
    }

}
