/*
 * Opens the message center path through navigate, and fetches the MessageService provider by path
 * through getService, casting the result.
 */
package com.garneren.lib.router.message;

import com.garneren.lib.router.Router;

public class MessageRouter extends Router {
    public static void openMessageCenter(){
        navigate("/message/center/main");
    }

    public static MessageService getMessageService() {
        return (MessageService) getService("/message/interfaceService/number");
    }
}
