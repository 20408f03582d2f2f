/*
 * Event with no fields; receivers tell it apart from other events only by its class.
 */
package com.garneren.collection.event;

public class ExitEvent implements Event{
}
