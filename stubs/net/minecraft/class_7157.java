// Stand-in for Minecraft's CommandRegistryAccess (class_7157): what commands may look up; only its type is used.
package net.minecraft;

public class class_7157 {
}
