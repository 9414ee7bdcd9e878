package com.lanronia.pad.biz.home.bean;

/**
 * 请求设备列表事件
 */
public final class RequestDeviceListEvent {}
