package com.lanronia.pad.base.utils.utils;

/** 
 * @description  placeholder class
 */
public final class PlaceholderE2 {
}
