package com.fenrenix.protobuf;

/**
 * Registry of extensions. The push messages declare none, so only the empty registry exists.
 */
public class ExtensionRegistryLite {

	private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

	public static ExtensionRegistryLite getEmptyRegistry() {
		return EMPTY;
	}
}
