// Stand-in for the Bukkit server API (the host that loads this plugin; no registry serves it):
// only the members that this project calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();

    void onEnable();

    void onDisable();
}
