// Stand-in for Fabric API's UseBlockCallback: a player right-clicks a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3965;

@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>() {
        @Override
        public UseBlockCallback invoker() {
            return (player, world, hand, hitResult) -> firstNotPass(
                    h -> h.interact(player, world, hand, hitResult),
                    r -> r == class_1269.field_5811, class_1269.field_5811);
        }
    };

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult);
}
