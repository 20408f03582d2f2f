/*
 * Event wrapping a single public State value, one of the five constants listed below.
 */
package com.garneren.collection.event;

public class UserStateEvent implements Event {

    public enum State {
        LOGIN, REGISTER,//登录, 注册
        REALNAME, UNREALNAME,//实名, 未实名
        LOGOUT //退出登录
    }

    public State state;

    public UserStateEvent(State state) {
        this.state = state;
    }
}
