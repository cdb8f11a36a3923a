/*
 * Sets up the plugin and answers the iv command. On enable it writes the default config once and
 * registers the listener. iv give builds a named, lored toggle item of the itemoff type and puts
 * it in the player's first empty slot, and iv reload re-reads the config. Item, meta and lore sit
 * in static fields that each give overwrites.
 */
package com.privitia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemVanish extends JavaPlugin{
	
	
	public final pListener listen = new pListener(this);
	
	//Plugin Addons
	public static ItemVanish plugin;
	
	//ItemStack
		public static ItemStack stack = null;
		public static ItemMeta i = null;
		public static List<String> lore = null;
	
	//Logger
	public static final Logger log = Logger.getLogger("Minecraft");
	
	public void onDisable(){
		log.log(Level.INFO, "Plugin ItemVanish Disable");
	}
	
	public void onEnable(){
		File configFile = new File(this.getDataFolder(), "config.yml");
		// Defaults are copied and saved only when config.yml is absent, so edits to an existing
		// file are kept.
		if(!configFile.exists()){
			this.getConfig().options().copyDefaults(true);
			saveConfig();
		}
		
		log.log(Level.INFO, "Plugin ItemVanish Enable");
		
		getServer().getPluginManager().registerEvents(listen, this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		
		// The console is no player: it holds no inventory, so player is null for it.
		Player player = sender instanceof Player ? (Player) sender : null;
			// Other commands, or any count of arguments but one, get no reply; true is still
			// returned so Bukkit prints no usage text.
			if(cmd.getName().equalsIgnoreCase("iv") && args.length == 1){
				// From the console player is null, so iv give falls through to the usage message.
				if(args[0].equalsIgnoreCase("give") && player != null){
					if(player.hasPermission("itemvanish.use") || player.isOp()|| !getConfig().getBoolean("permissionneed")){
						//Criando o itemstack toggle vanish
					stack = new ItemStack(getConfig().getInt("itemoff"), 1 , (short) 0);
							i = stack.getItemMeta();
					lore = new ArrayList<String>();
							lore.add(getConfig().getString("itemlore"));
							i.setLore(lore);
							i.setDisplayName(getConfig().getString("itemname"));
							stack.setItemMeta(i);
							//Put the item in the first empty slot
							for(int slot = 0;slot<36;slot++){
						if(player.getInventory().getItem(slot) == null){
							player.getInventory().setItem(slot, stack);
							// Setting slot to 35 lets the loop's increment end it, so only the
							// first empty of the 36 main slots gets the item; a full inventory
							// gets nothing.
							slot = 35;
						}
					}
							
					}else{
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("permission.message")) + " itemvanish.use");
					}
				}else if(args[0].equalsIgnoreCase("reload")){
					if(sender.hasPermission("itemvanish.admin") || sender.isOp()|| !getConfig().getBoolean("permissionneed")){
						// Sends no reply on success; later config reads see the new values.
						reloadConfig();
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("permission.message")) + " itemvanish.admin");
					}
				}else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("command.usage")));
				}
			}
		return true;
	}
}
