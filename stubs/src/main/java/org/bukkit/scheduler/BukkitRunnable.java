// Stand-in for Bukkit's BukkitRunnable class.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * Unlike Bukkit, which throws if this runnable is already scheduled, this schedules it again.
	 */
	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
	}
}
