// Stand-in for Fabric API's AttackBlockCallback: a player left-clicks a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@FunctionalInterface
public interface AttackBlockCallback {
    Event<AttackBlockCallback> EVENT = new Event<>() {
        @Override
        public AttackBlockCallback invoker() {
            return (player, world, hand, pos, direction) -> firstNotPass(
                    h -> h.interact(player, world, hand, pos, direction),
                    r -> r == class_1269.field_5811, class_1269.field_5811);
        }
    };

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, class_2350 direction);
}
