package com.pingan.cs.support;

import com.pingan.cs.jump.JumpClickSupport;

/** The click support that the Tangram engine of the more-services and police pages registers; it opens a tapped cell's link (see {@link JumpClickSupport}). */
public class DiscoveryItemViewTypeSupport extends JumpClickSupport {
}
