/*
 * Handles the plugin's lifecycle and its iv command, which either hands out the vanish toggle item
 * or reloads the config. onEnable writes the default config on first run and registers the ivlist
 * listener, which reacts to that item. onCommand builds the item from the config keys itemoff,
 * itemname and itemlore, so the listener can recognise it by type id and display name. The static
 * fields keep the last command's sender, target and item between calls.
 */
package com.privitia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemVanish2 extends JavaPlugin {
	
	/**
	 * One listener instance, given this plugin so it reads the same config on every event.
	 */
	public final ivlist ivlistener = new ivlist(this);
	public static ItemStack stack = null;
	public static ItemMeta i = null;
	public static List<String> lore = null;
	public static final Logger log = Logger.getLogger("Minecraft");
	public static Player player = null;
	public static Player target = null;
	int n;

	@Override
	public void onEnable() {
		
		final File config = new File(getDataFolder(), "config.yml");
		// Defaults are written only when no config.yml exists yet; an existing file is not
		// touched.
		if (!config.exists()) { this.getConfig().options().copyDefaults(true); this.saveConfig(); }
		log.log(Level.INFO, "Plugin ItemVanish Enable");
		getServer().getPluginManager().registerEvents(ivlistener, this);
			}

	@Override
	public void onDisable() {
		log.log(Level.INFO, "Plugin ItemVanish Disable");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// The console is no player: it holds no inventory, so player is null for it.
		player = sender instanceof Player ? (Player) sender : null;
		
		if(cmd.getName().equalsIgnoreCase("iv")) {
			
			if(args.length > 2) { sender.sendMessage("Too many arguments!"); return false; }
			
			if(args.length < 1) { sender.sendMessage("Not enough arguments!"); return false; }
			
			// Only a bare "give" lands here; "give name", "reload" and any other word go to the
			// else branch.
			if(args.length == 1 && args[0].equalsIgnoreCase("give")) {
				// The console must name the player.
				if(player == null) { sender.sendMessage("Not enough arguments!"); return false; }
				// Without the required permission the one-argument give names the missing node.
				if(!player.hasPermission("itemvanish.use") && !player.isOp() && getConfig().getBoolean("permissionneed")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("permission.message"))+" itemvanish.use");
				} else {
				// ivlist matches the item on this type and name, so items given before either key
				// changes stop working as toggles.
				stack = new ItemStack(getConfig().getInt("itemoff"), 1);
				i = stack.getItemMeta();
				lore = new ArrayList<String>();
				lore.add(getConfig().getString("itemlore"));
				i.setLore(lore);
				i.setDisplayName(getConfig().getString("itemname"));
				stack.setItemMeta(i);
				player.getInventory().addItem(stack);
				}
			}
			
			else {
				
				//GIVE
				if(args[0].equalsIgnoreCase("give")) {
					// The check is on the sender, not the target; with permissionneed false, any
					// sender may give to any online player.
					if(!sender.hasPermission("itemvanish.use") && !sender.isOp() && getConfig().getBoolean("permissionneed")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("permission.message"))+" itemvanish.use");
					} else {
						
					target = Bukkit.getServer().getPlayer(args[1]);
					if(target == null) {
						sender.sendMessage(args[1] + " is not online!");
						return false;
					}
					// target is not null
					stack = new ItemStack(getConfig().getInt("itemoff"), 1);
					i = stack.getItemMeta();
					lore = new ArrayList<String>();
					lore.add(getConfig().getString("itemlore"));
					i.setLore(lore);
					i.setDisplayName(getConfig().getString("itemname"));
					stack.setItemMeta(i);
					target.getInventory().addItem(stack);
					}

				} else
					
				//RELOAD
				if(args[0].equalsIgnoreCase("reload")) {
					// Reload ignores permissionneed, so it always needs itemvanish.admin or op.
					// "reload x" also reloads, because args[1] is not read here.
					if(!sender.hasPermission("itemvanish.admin") && !sender.isOp()) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("permission.message"))+" itemvanish.admin");
					} else {
					reloadConfig();
					}
				} else {
					// Any other first word, such as "toggle", gets the configured usage text and
					// still returns true.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("command.usage")));
				}
			}
			
		}
		
		return true;
	}

}
