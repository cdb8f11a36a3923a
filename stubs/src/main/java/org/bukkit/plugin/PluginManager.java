// Stand-in for Bukkit's PluginManager interface.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** Calls each @EventHandler method of the listener for every event of its parameter's type. */
	void registerEvents(Listener listener, Plugin plugin);
}
