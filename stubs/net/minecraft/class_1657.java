// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, screen handler and chat messages.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public final class_1723 field_7498 = new class_1723();
    private final class_1661 inventory = new class_1661();

    /** The message the player sees, printed with the player's name. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name + "] " + message.getString());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** The main hand holds the first hotbar slot, the off hand the last slot. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.field_5808 ? 0 : 40);
    }
}
