// Stand-in server's player inventory: 36 slots, of which the first 9 are the hotbar.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInInventory implements PlayerInventory {
	final ItemStack[] slots = new ItemStack[36];
	int held;

	/**
	 * Unlike Bukkit, which first tops up matching stacks, this fills empty slots only.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int empty = Arrays.asList(slots).indexOf(null);
			if (empty < 0) {
				left.put(i, items[i]);
			} else {
				slots[empty] = items[i];
			}
		}
		return left;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	public void setItemInHand(ItemStack item) {
		slots[held] = item;
	}
}
