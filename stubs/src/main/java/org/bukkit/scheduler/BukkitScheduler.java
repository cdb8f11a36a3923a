// Stand-in for Bukkit's BukkitScheduler interface.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task once, when that many ticks (20 a second) have passed. */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
