/*
 * Marker interface: it extends IMMessage without adding any members.
 */
package com.ralnerio.www.dyd.live.nim.bean;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface CustomIMMessage extends IMMessage {
}
