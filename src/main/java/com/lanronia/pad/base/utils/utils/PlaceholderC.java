/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanronia.pad.base.utils.utils;

public final class PlaceholderC {
}
