// Stand-in for the CraftBukkit 1.12.2 server (the host that loads this plugin; no registry serves it):
// an empty class, for CraftClasses to find.
package org.bukkit.craftbukkit.v1_12_R1.block;

public class CraftBlock {
}
