/*
 * Turns a configured item into a vanish toggle: a right click with the itemoff item hides every
 * online player from the clicker and swaps it for the itemon item, and a right click with the
 * itemon item shows them again, swaps back and starts a cooldown. Clicks are checked in order for
 * item type and name, allowed world or bypass, use permission and cooldown, and each failing check
 * sends its own message. Changing to an unlisted world resets a held toggle and shows everyone,
 * and joining can give the item. The cooldown list is shared with CountDown tasks that remove the
 * player when they run.
 */
package com.privitia;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class pListener implements Listener{

	ItemVanish plugin;
	public pListener(ItemVanish instance){
		plugin = instance;
	}
	
	//Cooldown
		private ArrayList<Player> cooldown = new ArrayList<Player>();
		CountDown d = new CountDown();
		
	//World and bypass flags
		boolean wExist;
		boolean bypass;
	
	//Item Stack
		public static ItemStack stack = null;
		/**
		 * stack, im and lore are shared by all three handlers; each rebuild overwrites them before
		 * use.
		 */
		public static ItemMeta im = null;
		public static List<String> lore = null;
	
	
	@EventHandler
	public void onClick(PlayerInteractEvent event){
		Player player = event.getPlayer();
		// Both toggle types pass here; the display name check below tells the toggle from an
		// ordinary item of the same type.
		if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff") || player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon")){
			if(plugin.getConfig().getString("itemname").equals(player.getItemInHand().getItemMeta().getDisplayName())){
						for(String w: plugin.getConfig().getStringList("Worlds")){
							if(w.contentEquals(player.getWorld().getName())){
								wExist = true;
								break;
							}else{
								wExist = false;
							}
						}
						if(player.hasPermission("itemvanish.bypass") || player.isOp()){
							bypass = true;
						}else{
							bypass = false;
						}
						// A player in a listed world, or an op or bypass holder in any world, goes
						// on.
						if(wExist == true || bypass == true){
							if(player.hasPermission("itemvanish.use") || player.isOp()|| !plugin.getConfig().getBoolean("permissionneed")){
								if(!cooldown.contains(player)){
									// Only right clicks toggle; left clicks with the item do
									// nothing.
									if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR){
										if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff")){
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("on.message")));
										for(Player h : Bukkit.getServer().getOnlinePlayers()){
											// hidePlayer changes only what this player sees, and
											// players who join later are not in this loop, so they
											// stay visible.
											player.hidePlayer(h);
										}
										//Criando o itemstack
										stack = new ItemStack(plugin.getConfig().getInt("itemon"),1);
										im = stack.getItemMeta();
										lore = new ArrayList<String>();
										lore.add(plugin.getConfig().getString("itemlore"));
										im.setLore(lore);
										im.setDisplayName(plugin.getConfig().getString("itemname"));
										stack.setItemMeta(im);
										// Replaces the held stack with an itemon item of the same
										// name and lore, so the next click takes the show branch.
										player.getInventory().setItemInHand(stack);
										
									}else if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon")){
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("off.message")));
										for(Player h : Bukkit.getServer().getOnlinePlayers()){
											player.showPlayer(h);
										}
										stack = new ItemStack(plugin.getConfig().getInt("itemoff"),1);
										im = stack.getItemMeta();
										lore = new ArrayList<String>();
										lore.add(plugin.getConfig().getString("itemlore"));
										im.setLore(lore);
										im.setDisplayName(plugin.getConfig().getString("itemname"));
										stack.setItemMeta(im);
										player.getInventory().setItemInHand(stack);
									
								// Only the show branch starts a cooldown; delay is in seconds and
								// runTaskLater counts ticks at 20 per second, so a delay of 3
								// unlocks after 60 ticks.
								int delay = plugin.getConfig().getInt("delay");
								cooldown.add(player);
										// A new task per toggle, holding this player, so cooldowns
										// of different players end apart.
										CountDown countDown = new CountDown();
								countDown.setPlayer(player);
								countDown.setList(cooldown);
								countDown.runTaskLater(plugin, 20 * delay);
									}
								}									
								}else{
									if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff") || player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon")){
										if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR){
											// Right clicks during the cooldown get the full
											// configured delay in the message, not the time left.
											player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("cool.down") + ": " + plugin.getConfig().getInt("delay") + " seconds"));
										}
									}
									
								}	
							}else{
								if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff") || player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon")){
									if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR){
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("permission.message")) + " itemvanish.use");
									}
								}
								
							}
						}else{
							if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff") || player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon")){
								if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR){
								// Players outside the listed worlds without bypass or op get the
								// noallowed message.
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("noallowed")));
								}
							}
							
						}	
			}
		}
	}
	
	@EventHandler
	public void onChangeWorld(PlayerChangedWorldEvent event){
		Player player = event.getPlayer();
		// Only outside the listed worlds, and only for a player without bypass, as onClick refuses the item there.
			if(!plugin.getConfig().getStringList("Worlds").contains(player.getWorld().getName()) && !player.isOp() && !player.hasPermission("itemvanish.bypass")){
					// This resets a held toggle item to the itemoff type and shows all players again,
					// the same as the show branch; any other held item is kept.
					stack = new ItemStack(plugin.getConfig().getInt("itemoff"),1);
					im = stack.getItemMeta();
					lore = new ArrayList<String>();
					lore.add(plugin.getConfig().getString("itemlore"));
					im.setLore(lore);
					im.setDisplayName(plugin.getConfig().getString("itemname"));
					stack.setItemMeta(im);
					// The name check keeps a plain item of a toggle type from being replaced.
					if((player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff") || player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon"))
							&& plugin.getConfig().getString("itemname").equals(player.getItemInHand().getItemMeta().getDisplayName())){
						player.getInventory().setItemInHand(stack);
					}
					for(Player h : Bukkit.getServer().getOnlinePlayers()){
						player.showPlayer(h);
					}

			}
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		// Gives on join only when giveonjoin is true and the player passes the same use check as
		// the give command.
		if((player.hasPermission("itemvanish.use") || player.isOp()||!plugin.getConfig().getBoolean("permissionneed")) && plugin.getConfig().getBoolean("giveonjoin")){
			stack = new ItemStack(plugin.getConfig().getInt("itemoff"), 1);
			im = stack.getItemMeta();
		lore = new ArrayList<String>();
			lore.add(plugin.getConfig().getString("itemlore"));
			im.setLore(lore);
			im.setDisplayName(plugin.getConfig().getString("itemname"));
			stack.setItemMeta(im);
			// addItem places the stack in the first empty slot, as the give command does.
			player.getInventory().addItem(stack);
		}
	}
	
	
	/**
	 * As an inner class, cooldown here is the enclosing listener's list, and setList assigns that
	 * same field.
	 */
	public class CountDown extends BukkitRunnable{

		Player player1;
		
		public void setPlayer(Player player){
			this.player1 = player;
		}
		
		public void setList(ArrayList<Player> list){
			cooldown = list;
		}
		
		public ArrayList<Player> getList(){
			return cooldown;
		}
		
		@Override
		public void run() {
			// Removes the player by equality, unlocking the next toggle; a player not in the list
			// leaves it unchanged.
			cooldown.remove(player1);
			
		}
		
	}
	
}
