/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose served 3.2.0 needs Android native libraries and
 * NetEase servers: a small in-process IM. Login succeeds for the account given; a message sent to a chat room
 * reaches the observers of received messages with its attachment and remote extension; room members and room
 * info come from who entered. Answers and events come on the main thread. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/** There is no IM server to check the token: every login succeeds, as the account given. */
public class AuthService {
    private String account;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        account = info.getAccount();
        return new InvocationFuture<>(info);
    }

    /** The logged-in account, or null. */
    public String getCurrentAccount() {
        return account;
    }
}
