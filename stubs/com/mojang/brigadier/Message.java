// Stand-in for Brigadier's Message: a text shown to whoever runs a command.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
