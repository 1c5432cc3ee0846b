// Stand-in for the API's packet sender handed to join listeners.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
