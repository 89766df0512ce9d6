// Stand-in for Fabric Loader's EnvType: the side a game runs on.
package net.fabricmc.api;

public enum EnvType {
    /**
     * Only CLIENT is defined here; Fabric Loader also defines SERVER.
     */
    CLIENT
}
