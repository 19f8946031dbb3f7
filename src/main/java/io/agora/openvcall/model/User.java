package io.agora.openvcall.model;

/**
 * A member of a channel: engine uid and name.
 */
public class User {

    public final int uid;
    public final String name;

    public User(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
