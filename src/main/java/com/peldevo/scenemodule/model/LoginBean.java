/*
 * Gson target for the login answer: only status and the member's uid are read, and member is null
 * when its key is missing.
 */
package com.peldevo.scenemodule.model;

/** Answer of the guest login (login/synclogin). */
public class LoginBean {
    private int status;
    private MemberBean member;

    public int getStatus() {
        return status;
    }

    public MemberBean getMember() {
        return member;
    }

    public static class MemberBean {
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
