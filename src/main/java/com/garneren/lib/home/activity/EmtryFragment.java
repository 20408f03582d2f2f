/*
 * Declares a Fragment subclass that adds no members of its own.
 */
package com.garneren.lib.home.activity;

import android.support.v4.app.Fragment;

public class EmtryFragment extends Fragment {
}
