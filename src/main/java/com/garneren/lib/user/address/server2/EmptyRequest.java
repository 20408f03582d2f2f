/*
 * Fieldless body for POST calls that need nothing beyond the token header.
 */
package com.garneren.lib.user.address.server2;

public class EmptyRequest {
}
