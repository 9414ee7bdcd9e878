/*
 * An empty final class with no fields or behavior.
 */
package com.lanronia.pad.biz.personal.bean;

public final class ImgUrl {
}
