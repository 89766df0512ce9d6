// Stand-in for Minecraft's ItemEntity (class_1542): a stack on the ground that a touching player picks up.
package net.minecraft;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_1542 extends class_1297 {
    private class_1799 stack;

    public class_1542(class_3218 world, class_1799 stack) {
        this.world = world;
        this.stack = stack;
    }

    public class_1799 getStack() {
        return stack;
    }

    @Override
    public void method_5694(class_1657 player) {
        CallbackInfo callback = new CallbackInfo("onPlayerCollision", true);
        FabricLoaderImpl.INSTANCE.inject("net.minecraft.class_1542.method_5694", callback, player);
        if (callback.isCancelled()) return;
        if (player.method_31548().insert(stack)) stack = class_1799.EMPTY;
    }
}
