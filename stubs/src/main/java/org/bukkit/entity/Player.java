// Stand-in for Bukkit's Player interface: only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	PlayerInventory getInventory();

	/** The held item; an item of type 0 when the hand is empty, never null. */
	ItemStack getItemInHand();

	World getWorld();

	void hidePlayer(Player player);

	void showPlayer(Player player);
}
