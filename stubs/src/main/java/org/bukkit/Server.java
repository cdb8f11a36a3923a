// Stand-in for Bukkit's Server interface: only the members this plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	/** The online player of that name, or null when none. */
	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();
}
