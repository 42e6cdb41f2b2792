/*
 * Stand-in for Fabric's Kit (not served by Maven Central): one SDK that Fabric starts.
 */
package io.fabric.sdk.android;

/**
 * Unlike Fabric's generic Kit, this declares no abstract members.
 */
public abstract class Kit {
}
