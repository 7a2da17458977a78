/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose served 3.2.0 needs Android native libraries and
 * NetEase servers: a small in-process IM. Login succeeds for the account given; a message sent to a chat room
 * reaches the observers of received messages with its attachment and remote extension; room members and room
 * info come from who entered. Answers and events come on the main thread. */
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The observers of received room messages; each message of any room reaches all of them. */
public class ChatRoomServiceObserver {
    private final List<Observer<List<ChatRoomMessage>>> receivers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) {
            receivers.add(observer);
        } else {
            receivers.remove(observer);
        }
    }

    /** Hands the message to the observers registered when it is delivered, on the main thread. */
    void deliver(ChatRoomMessage message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<List<ChatRoomMessage>> observer : new ArrayList<>(receivers)) {
                observer.onEvent(Collections.singletonList(message));
            }
        });
    }
}
