// Stand-in for Minecraft's ItemStack (class_1799): a count of one item.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799("minecraft:air", 0);

    private final String item;
    private final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    /**
     * Checks count only; Minecraft's also treats air as empty.
     */
    public boolean isEmpty() {
        return count <= 0;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
