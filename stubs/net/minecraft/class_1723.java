// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's inventory screen.
package net.minecraft;

public class class_1723 {
    /** Sends the inventory to the client; the stand-in server has no client to send to. */
    public void method_34252() {
    }
}
