/*
 * Event carrying a single public message type string, set at construction and writable afterwards.
 */
package com.garneren.collection.event;

public class MessageEvent implements Event{
    public String messageType;
    public MessageEvent(String messageType) {
        this.messageType = messageType;
    }
}
