// Stand-in for the Bukkit server API (the host that loads this plugin; no registry serves it):
// only the members that this project calls.
package org.bukkit.entity;

public interface ArmorStand {
}
