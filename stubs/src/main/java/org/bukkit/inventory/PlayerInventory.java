// Stand-in for Bukkit's PlayerInventory interface.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
	/** Puts each item into the first empty slot; returns those that found none. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/** The item in the slot, or null when it is empty. */
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	void setItemInHand(ItemStack item);
}
