// Stand-in for Minecraft's LivingEntity (class_1309): an entity that holds items in its hands.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public abstract class_1799 method_5998(class_1268 hand);
}
