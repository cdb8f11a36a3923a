// Stand-in server's player: a name, a world, permissions, an inventory and the players hidden from it.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
	final String name;
	final Set<String> permissions = new HashSet<String>();
	final Set<Player> hidden = new HashSet<Player>();
	final StandInInventory inventory = new StandInInventory();
	String world = "world";
	private final StandInServer server;
	private final boolean op;

	StandInPlayer(StandInServer server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.slots[inventory.held];
		return item == null ? new ItemStack(0, 0) : item;
	}

	public World getWorld() {
		return () -> world;
	}

	/** Operators hold every node, as a server grants nodes no plug-in declares. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public boolean isOp() {
		return op;
	}

	public void hidePlayer(Player player) {
		if (player != this) {
			hidden.add(player);
		}
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}
}
