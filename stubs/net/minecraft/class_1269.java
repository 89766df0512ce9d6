// Stand-in for Minecraft's ActionResult (class_1269): PASS lets an action go on, FAIL stops it.
package net.minecraft;

public enum class_1269 {
    field_5811,
    field_5814
}
