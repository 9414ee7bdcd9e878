/*
 * Five named states; ordinal values follow declaration order, Waiting first.
 */
package com.lanronia.pad.biz.home.bean;

public enum GroupCmdStatus {
    Waiting,Fail,Success,NotSupport,None
}
