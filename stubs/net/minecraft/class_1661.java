// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, 4 armour slots and the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];

    public class_1661() {
        method_5448();
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public void method_5448() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    /** Puts a picked-up stack into the first empty main slot. */
    public boolean insert(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            if (stacks[i].isEmpty()) {
                stacks[i] = stack;
                return true;
            }
        }
        return false;
    }
}
