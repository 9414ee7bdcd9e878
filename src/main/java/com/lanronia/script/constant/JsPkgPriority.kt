package com.lanronia.script.constant

/**
 * Which protocol package runs a command: the model's own (SKU_SELF) or the shared one (COMMON).
 */
enum class JsPkgPriority { COMMON, SKU_SELF }
