/*
 * Static argument guards that throw IllegalArgumentException when an object is null, or when text
 * is null or has zero length.
 */
package com.garneren.lib.workspace.validation;

import android.text.TextUtils;

public class Assertions {

  public static void assertNotNull(Object obj) {
    if (obj == null) {
      throw new IllegalArgumentException("Object is null");
    }
  }

  public static void assertNotEmpty(CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      throw new IllegalArgumentException("Text is empty");
    }
  }
}
