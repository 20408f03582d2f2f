/*
 * Field-less event; receivers recognize it only by its class.
 */
package com.garneren.collection.event;

public class HideEvent implements Event {
}
