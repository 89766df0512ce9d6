// Stand-in for Minecraft's EntityHitResult (class_3966): where an entity is clicked; only its type is used.
package net.minecraft;

public class class_3966 {
}
