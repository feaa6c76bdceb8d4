// Stand-in for Fabric's Kit: the base type of what Fabric.with takes (not the real library).
package io.fabric.sdk.android;

public abstract class Kit {
}
