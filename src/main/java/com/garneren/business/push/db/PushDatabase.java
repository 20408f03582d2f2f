/*
 * Empty class whose type is the key FlowManager.getDatabase uses to find the push database.
 */
package com.garneren.business.push.db;

public class PushDatabase {
}
