// Stand-in for Minecraft's Direction (class_2350): the face of a block that is clicked.
package net.minecraft;

public enum class_2350 {
    field_11036
}
