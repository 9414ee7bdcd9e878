/*
 * Refreshes the view model's data by requesting the user SKU configuration only.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

fun MainViewModel.refreshDataBody(){
    requestUserSkuConfig()
}
