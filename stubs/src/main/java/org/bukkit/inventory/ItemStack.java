// Stand-in for Bukkit's ItemStack class: type, amount, display name and lore.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final int type;
	private final int amount;
	private String displayName;
	private List<String> lore;

	public ItemStack(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	/**
	 * The damage is ignored here, while Bukkit's ItemStack keeps it as the durability.
	 */
	public ItemStack(int type, int amount, short damage) {
		this(type, amount);
	}

	public int getTypeId() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	/** A copy of this item's meta: changes apply once it is set back. */
	public ItemMeta getItemMeta() {
		Meta meta = new Meta();
		meta.setDisplayName(displayName);
		meta.setLore(lore);
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
		lore = meta.getLore() == null ? null : new ArrayList<String>(meta.getLore());
		return true;
	}

	private static class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public List<String> getLore() {
			return lore;
		}

		public void setLore(List<String> lore) {
			this.lore = lore;
		}
	}
}
