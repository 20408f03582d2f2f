/*
 * A class with no fields or methods, so an instance carries no data.
 */
package com.garneren.lib.user.retrieve.model.placeholder;

public class EmptyHolder {
}
