/*
 * Immutable data class that ties a klv Int to sku and hardVersion.
 */
package com.lanronia.script.bean

data class LightKlv(val sku: String, val klv: Int, val hardVersion: String)
