/*
 * Holds the logged-in user's name, uid and session, fixed at construction and exposed through
 * read-only getters.
 */
package com.meizu.gamesdk.model.model;

/**
 * 登录用户信息
 */
public class MzAccountInfo {
    private String name;
    private String uid;
    private String session;

    public MzAccountInfo(String name, String uid, String session) {
        this.name = name;
        this.uid = uid;
        this.session = session;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}
