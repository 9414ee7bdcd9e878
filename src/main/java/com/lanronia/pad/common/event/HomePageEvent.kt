package com.lanronia.pad.common.event

/**
 * Home page action posted through EventBus; MainActivity switches on type (1002 edit dialog,
 * 1003/1005 drag start/end, 1004 stack edit dialog, 1006 leave edit, 1007 save edit, 1008 room
 * removed).
 */
data class HomePageEvent(var type: Int)
