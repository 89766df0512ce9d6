// Stand-in for Fabric API's UseItemCallback: a player right-clicks with the item in hand.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

@FunctionalInterface
public interface UseItemCallback {
    Event<UseItemCallback> EVENT = new Event<>() {
        @Override
        public UseItemCallback invoker() {
            return (player, world, hand) -> firstNotPass(
                    h -> h.interact(player, world, hand),
                    r -> r.result() == class_1269.field_5811, class_1271.method_22430(player.method_5998(hand)));
        }
    };

    class_1271<class_1799> interact(class_1657 player, class_1937 world, class_1268 hand);
}
