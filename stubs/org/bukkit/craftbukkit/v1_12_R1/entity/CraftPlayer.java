// Stand-in for the CraftBukkit 1.12.2 server (the host that loads this plugin; no registry serves it):
// a player whose messages are printed on standard output.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final String name;

    public CraftPlayer(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
