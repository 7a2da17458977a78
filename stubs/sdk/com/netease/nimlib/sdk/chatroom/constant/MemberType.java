/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose served 3.2.0 needs Android native libraries and
 * NetEase servers: a small in-process IM. Login succeeds for the account given; a message sent to a chat room
 * reaches the observers of received messages with its attachment and remote extension; room members and room
 * info come from who entered. Answers and events come on the main thread. */
package com.netease.nimlib.sdk.chatroom.constant;

/** A member's role; everyone who enters a room here is a guest. */
public enum MemberType {
    UNKNOWN(-2), GUEST(-1);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MemberType typeOfValue(int value) {
        for (MemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
