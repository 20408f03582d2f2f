/*
 * Callback pair through which a card reports its primary and secondary actions.
 */
package com.pingan.cs.widget;

public interface CardActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
