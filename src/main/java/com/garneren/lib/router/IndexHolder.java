/*
 * Wraps a public mutable int so code sharing the holder sees updates.
 */
package com.garneren.lib.router;

/**
 * 重置引用类
 */

public class IndexHolder {

    public int index ;

    public IndexHolder(int index) {
        this.index = index;
    }
}
