package com.pingan.cs.util;

import com.pingan.cs.jump.JumpClickSupport;

/** The click support that the Tangram engine of the home page registers; it opens a tapped cell's link (see {@link JumpClickSupport}). */
public class CardServiceProvider extends JumpClickSupport {
}
