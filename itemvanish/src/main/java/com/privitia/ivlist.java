/*
 * Turns the configured item into a vanish toggle. Right-clicking with the itemoff type hides every
 * online player from the holder and swaps the item for the itemon type. Right-clicking with itemon
 * shows them again, swaps back and puts the holder on a cooldown of delay seconds, which a
 * CountDown task clears. Clicks are refused outside the Worlds list unless the player has bypass
 * or op, and a change into such a world reverts the item and shows everyone. Joining players may
 * be given the item, which is recognised only by its type id and configured display name.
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

public class ivlist implements Listener {
	
	ItemVanish2 plugin;
	 
	 public ivlist(ItemVanish2 instance) {
	  plugin = instance;
	 }
	 
	 /**
	  * Holds players who recently switched vanish off; while listed, their right-clicks only get
	  * the cooldown message. Each CountDown shares this list and removes its player from it.
	  */
	 private ArrayList<Player> cooldown = new ArrayList<Player>();
	 /**
	  * Recomputed on each click before use; the values carry no meaning between events.
	  */
	 boolean wExist ;
	 boolean bypass;
	 
	 /**
	  * Scratch item parts, overwritten by every handler that builds an item.
	  */
	 public static ItemStack stack = null;
	 public static ItemMeta im = null;
	 public static List<String> lore = null;

	@SuppressWarnings("deprecation")
	@EventHandler
		public void onClick(PlayerInteractEvent event) {
			Player player = event.getPlayer();
			// The cheap type check comes first, so ordinary items return before the config name is
			// compared.
			if(player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemoff") &&
					player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemon")) {
				return;
			}
			
			// Comparing from the config string means an item with no display name (null) returns
			// here instead of failing.
			if(!plugin.getConfig().getString("itemname").equals(player.getItemInHand().getItemMeta().getDisplayName())) {
				return;
			}
				
			// A matching world sets wExist and stops. For example, with Worlds [world, nether]
			// while in nether, "world" gives false and then "nether" gives true.
			for(String w : plugin.getConfig().getStringList("Worlds")) {
					if(w.contentEquals(player.getWorld().getName())) {
						wExist = true;
						break;
					} else { wExist = false;}
			}
			if(player.hasPermission("itemvanish.bypass") || player.isOp()) {
				bypass = true;
			} else {
				bypass = false;
			}
			if(wExist == false && !bypass) {
				if(player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemoff") &&
						player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemon")) {return;}
				// Only right-clicks get the refusal message; left-clicks in a disallowed world are
				// ignored silently.
				if(event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) {return; }
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("noallowed")));
					
					return;
			}
			
			if(player.hasPermission("itemvanish.use") || player.isOp() || !plugin.getConfig().getBoolean("permissionneed")){
				if(!cooldown.contains(player)) {
					if(event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) {return; }
					
					if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemoff")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("on.message")));
						// Hide all online players from this player
						for (Player h : Bukkit.getServer().getOnlinePlayers()) {
							player.hidePlayer(h);
						}
						stack = new ItemStack(plugin.getConfig().getInt("itemon"), 1);
						im = stack.getItemMeta();
						lore = new ArrayList<String>();
						lore.add(plugin.getConfig().getString("itemlore"));
						im.setLore(lore);
						im.setDisplayName(plugin.getConfig().getString("itemname"));
						stack.setItemMeta(im);
						// The held stack is replaced, so it changes type and the next click takes
						// the other branch.
						player.getInventory().setItemInHand(stack);
						
					} else
					if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("itemon")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("off.message")));
						// Show all online players to this player again
						for (Player h : Bukkit.getServer().getOnlinePlayers()) {
							player.showPlayer(h);
						}
						stack = new ItemStack(plugin.getConfig().getInt("itemoff"), 1);
						im = stack.getItemMeta();
						lore = new ArrayList<String>();
						lore.add(plugin.getConfig().getString("itemlore"));
						im.setLore(lore);
						im.setDisplayName(plugin.getConfig().getString("itemname"));
						stack.setItemMeta(im);
						player.getInventory().setItemInHand(stack);
					
						// delay is in seconds and Bukkit runs 20 ticks per second, so a delay of 5
						// schedules the removal 100 ticks later. Only switching off starts a
						// cooldown; switching on never does.
						int delay = plugin.getConfig().getInt("delay");
						cooldown.add(player);
						CountDown countDown = new CountDown();
						countDown.setPlayer(player);
						countDown.setList(cooldown);
						countDown.runTaskLater(plugin, delay*20);
					}
					
				} else {
					if(player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemoff") &&
							player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemon")) {return;}
					if(event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) {return; }
	  				// The message repeats the full configured delay, not the time left.
	  				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("cool.down") + ":" + " "+ plugin.getConfig().getInt("delay") + " seconds"));
	  				return;
	  			}
	  			
			} else {
				if(player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemoff") &&
						player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemon")) {return;}
				if(event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) {return; }
  				// Players lacking the use permission are told the missing node.
  				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("permission.message")) + " itemvanish.use");
  				return;
  			}
		}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChangeWorld(PlayerChangedWorldEvent event) {
		Player player = event.getPlayer();
		// The reset runs once, in a world outside Worlds for a player without bypass, as onClick
		// refuses the item there.
			if(!plugin.getConfig().getStringList("Worlds").contains(player.getWorld().getName()) && !player.isOp()
					&& !player.hasPermission("itemvanish.bypass")){
				stack = new ItemStack(plugin.getConfig().getInt("itemoff"), 1);
				im = stack.getItemMeta();
				lore = new ArrayList<String>();
				lore.add(plugin.getConfig().getString("itemlore"));
				im.setLore(lore);
				im.setDisplayName(plugin.getConfig().getString("itemname"));
				stack.setItemMeta(im);
				// If the held item is not the toggle, the first toggle found in slots 0 to 35
				// becomes the off version. Otherwise the held one does, if its name matches.
				if(player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemoff") &&
						player.getItemInHand().getTypeId() != plugin.getConfig().getInt("itemon")) {
					for(int n=0;n<36;n++) {
						ItemStack item = player.getInventory().getItem(n);
						if(item == null || item.getTypeId() != plugin.getConfig().getInt("itemoff") &&
								item.getTypeId() != plugin.getConfig().getInt("itemon")) {
							continue;
						}
							if(plugin.getConfig().getString("itemname").equals(item.getItemMeta().getDisplayName())) {
								player.getInventory().setItem(n, stack);
								// Setting n to 35 ends the loop after the first matching slot;
								// slots 0 to 35 are searched.
								n=35;
							}
					}
					
				} else
					if(plugin.getConfig().getString("itemname").equals(player.getItemInHand().getItemMeta().getDisplayName())) {
						player.getInventory().setItemInHand(stack);
				}
				
				 // Every online player is shown even if the holder was not vanished, undoing any
				 // hide made by onClick.
				 for (Player h : Bukkit.getServer().getOnlinePlayers()) {
					 player.showPlayer(h);
				 }
			}

	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Needs giveonjoin set to true, plus the use permission, op, or permissionneed set to
		// false. The item is added on every join without checking for one already held.
		if((player.hasPermission("itemvanish.use") || player.isOp() ||
				!plugin.getConfig().getBoolean("permissionneed")) && plugin.getConfig().getBoolean("giveonjoin")){
			stack = new ItemStack(plugin.getConfig().getInt("itemoff"), 1);
			im = stack.getItemMeta();
			lore = new ArrayList<String>();
			lore.add(plugin.getConfig().getString("itemlore"));
			im.setLore(lore);
			im.setDisplayName(plugin.getConfig().getString("itemname"));
			stack.setItemMeta(im);
			player.getInventory().addItem(stack);
		}
	}
	
	/**
	 * A delayed task that takes one player off the cooldown list when it fires.
	 */
	public class CountDown extends BukkitRunnable {
		
		Player player1;
		
		public void setPlayer(Player player) {
			player1 = player;
		}
		public void setList(ArrayList<Player> list) {
			// Assigns the enclosing listener's cooldown field, so the list passed in becomes the
			// one onClick reads.
			cooldown = list;
		}
		public ArrayList<Player> getList() {
			return cooldown;
		}
		 
		@Override
		public void run() {
			//Remove player from ArrayList
			cooldown.remove(player1);
			}
		
		}
	  
}
