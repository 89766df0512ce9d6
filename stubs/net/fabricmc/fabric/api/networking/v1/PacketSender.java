// Stand-in for Fabric API's PacketSender: sends packets to a connected player (the stand-in sends none).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
