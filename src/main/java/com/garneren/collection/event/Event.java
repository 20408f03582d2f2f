package com.garneren.collection.event;

/**
 * 用于本地事件传递
 */

public interface Event {
}
