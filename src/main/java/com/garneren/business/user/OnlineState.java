/*
 * Lists user online states, each carrying the int code passed to its constructor.
 */
package com.garneren.business.user;

import java.io.Serializable;

/**
 * 是否在线，是否强制升级；1是在线，0是离线，2强制升级,-1被挤下线
 *
 */
public enum  OnlineState implements Serializable {
    KICKOFF(-1),
    ONLINE(1),
    OFFLINE(0),
    VERSION_LOW(2),
    FORBIDDEN(3),
    LOGOUT(4),
    INVALID_TOKEN(5),
    AULTH_OUT(6);

    private int value;

    private OnlineState(int value) {
        this.value = value;
    }
}
