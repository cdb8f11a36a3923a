// Stand-in Bukkit server: loads one plug-in and plays one action a line from its input (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	final PrintStream out;
	private final File root;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long tick;
	private JavaPlugin plugin;
	private Map<?, ?> commands;
	/** The server console: it holds every permission and prints what it is told. */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[CONSOLE] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	/** A server whose working folder is root and whose console is out. */
	public StandInServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		server.load(new File(args[0]));
		server.run(new BufferedReader(new InputStreamReader(System.in)));
		server.plugin.onDisable();
	}

	/** Loads the plug-in jar (or classes folder) from its plugin.yml and enables it. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	/** Plays each line of in as one action. */
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words.length > 1) {
					act(words);
				}
			} catch (Exception e) {
				out.println("Cannot do '" + line + "': " + e);
			}
		}
	}

	private void act(String[] words) throws Exception {
		boolean typed = words[1].startsWith("/");
		StandInPlayer player = players.get(words[typed ? 0 : 1].toLowerCase());
		if (typed) {
			CommandSender sender = words[0].equals("console") ? console : player;
			String label = words[1].substring(1).toLowerCase();
			Map<?, ?> command = (Map<?, ?>) commands.get(label);
			if (!commands.containsKey(label)) {
				sender.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))
					&& command != null && command.get("usage") != null) {
				// Bukkit sends the usage with <command> replaced by the label and split into
				// lines; this sends the usage text unchanged as one message.
				sender.sendMessage(command.get("usage").toString());
			}
			return;
		}
		switch (words[0]) {
		case "join":
			player = new StandInPlayer(this, words[1], words.length > 2 && words[2].equals("op"));
			players.put(words[1].toLowerCase(), player);
			fire(new PlayerJoinEvent(player));
			break;
		case "perm":
			player.permissions.add(words[2]);
			break;
		case "click":
			fire(new PlayerInteractEvent(player, Action.valueOf(words[2])));
			break;
		case "world":
			player.world = words[2];
			fire(new PlayerChangedWorldEvent(player));
			break;
		case "hold":
			player.inventory.held = Integer.parseInt(words[2]);
			break;
		case "tick":
			for (int n = Integer.parseInt(words[1]); n > 0; n--) {
				tick();
			}
			break;
		case "inv":
			for (int slot = 0; slot < player.inventory.slots.length; slot++) {
				ItemStack item = player.inventory.slots[slot];
				if (item != null) {
					ItemMeta meta = item.getItemMeta();
					out.println(slot + " " + item.getTypeId() + " " + item.getAmount() + " " + meta.getDisplayName() + " " + meta.getLore());
				}
			}
			break;
		case "sees":
			List<String> seen = new ArrayList<String>();
			for (StandInPlayer other : players.values()) {
				if (other != player && !player.hidden.contains(other)) {
					seen.add(other.name);
				}
			}
			out.println(player.name + " sees " + seen);
			break;
		default:
			out.println("Unknown action: " + words[0]);
		}
	}

	private void fire(Object event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	private void tick() {
		tick++;
		for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
			if (task.getValue() <= tick) {
				tasks.remove(task.getKey());
				task.getKey().run();
			}
		}
	}

	/**
	 * Bukkit's getPlayer also falls back to the first online player whose name starts with the
	 * given text; this matches only the whole name, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here, while Bukkit also registers non-public @EventHandler
		// methods declared by the listener's class.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.put(method, listener);
			}
		}
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, tick + Math.max(1, delay));
		return new BukkitTask() {
		};
	}
}
