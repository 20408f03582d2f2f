package com.garneren.collection.event;

/**
 * Posted when a message type has no messages left; the message center clears that type's preview.
 */
public class MessageListEmptyEvent implements Event {

    public String messageType;

    public MessageListEmptyEvent(String messageType) {
        this.messageType = messageType;
    }
}
