/*
 * Immutable data class that pairs a color Int with sku and hardVersion strings.
 */
package com.lanronia.script.bean

data class LightColor(val sku: String, val color: Int, val hardVersion: String);
