/*
 * Called with the clicking player and the click event for that button's slot; may throw any
 * Throwable.
 */
package lol.clann.minecraft.springboot.api.bukkit.spi.callback;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * A menu button's handler.
 */
@FunctionalInterface
public interface ButtonClickCallback {
    void onClick(Player player, InventoryClickEvent event) throws Throwable;
}
