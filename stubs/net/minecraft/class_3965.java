// Stand-in for Minecraft's BlockHitResult (class_3965): where a block is clicked; only its type is used.
package net.minecraft;

public class class_3965 {
}
