/*
 * Event with no data; receivers act on its class alone.
 */
package com.garneren.collection.event;

public class ShowEvent implements Event {
}
