/*
 * Runs the plug-in end to end: before each test a new StandInServer, rooted in a fresh temporary
 * folder, loads and enables the compiled plug-in, then each test sends it action lines and
 * compares all the printed output. Within one test the server persists, so players, permissions,
 * ticks and config carry over between sends.
 */
package com.privitia;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.bukkit.inventory.ItemStack;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** Each job of the plug-in, loaded from its plugin.yml by the stand-in server and driven by its input lines. */
public class ItemVanishTest {
	/**
	 * Text after the slot number that inv prints for the plug-in's item: type 280 with players
	 * shown, 369 once its holder has hidden them.
	 */
	private static final String OFF = " 280 1 Vanish [Right click to hide or show players]\n";
	private static final String ON = " 369 1 Vanish [Right click to hide or show players]\n";
	private static final String USAGE = "/iv give [player] | /iv reload\n";
	private static final String NO_USE = "\u00a7cYou need the permission itemvanish.use\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		// The name in the loaded plugin.yml sets the data folder plugins/<name>, which config()
		// expects to be ItemVanish.
		server.load(new File("target/classes"));
	}

	private String send(String... lines) throws Exception {
		// Clearing first leaves only this batch's output; a failing action adds a Cannot do line
		// and breaks the comparison.
		out.reset();
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private File config() {
		return new File(folder.getRoot(), "plugins/ItemVanish/config.yml");
	}

	@Test
	public void startWritesDefaultsOnlyWhenConfigIsAbsent() throws Exception {
		Object defaults = new Yaml().load(new FileInputStream("src/main/resources/config.yml"));
		assertEquals(defaults, new Yaml().load(new FileInputStream(config())));
		Files.write(config().toPath(), "itemoff: 1\n".getBytes());
		// A second server over the same folder must leave the existing file byte for byte
		// unchanged.
		start();
		assertEquals("itemoff: 1\n", new String(Files.readAllBytes(config().toPath())));
	}

	@Test
	public void giveNeedsUsePermission() throws Exception {
		// Ops hold every node: A's join put the item in slot 0 and give adds it to slot 1.
		assertEquals("0" + OFF + "1" + OFF, send("join A op", "A /iv give", "inv A"));
		assertEquals("[B] " + NO_USE, send("join B", "B /iv give", "inv B"));
		assertEquals("0" + OFF, send("perm B itemvanish.use", "B /iv give", "inv B"));
	}

	@Test
	public void giveToAnotherPlayer() throws Exception {
		assertEquals("0" + OFF, send("join A op", "join B", "A /iv give B", "inv B"));
		assertEquals("[A] Nobody is not online!\n[A] " + USAGE, send("A /iv give Nobody"));
		// The console has no inventory, so a bare give lacks its target.
		assertEquals("[CONSOLE] Not enough arguments!\n[CONSOLE] " + USAGE + "0" + OFF + "1" + OFF,
				send("console /iv give", "console /iv give B", "inv B"));
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		send("join A op", "join B");
		Files.write(config().toPath(), new String(Files.readAllBytes(config().toPath())).replace("itemoff: 280", "itemoff: 1").getBytes());
		// B's refused reload leaves A's give at type 280; the replace drops A's join item.
		assertEquals("[B] \u00a7cYou need the permission itemvanish.admin\n1" + OFF,
				send("B /iv reload", "A /iv give", "inv A").replace("\n0" + OFF, "\n"));
		// After the console reload the give in slot 2 has type 1; the replaces strip the older
		// items.
		assertEquals("2 1 1 Vanish [Right click to hide or show players]\n",
				send("console /iv reload", "A /iv give", "inv A").replace("0" + OFF, "").replace("1" + OFF, ""));
	}

	@Test
	public void wrongArgumentsGetTheirMessages() throws Exception {
		assertEquals("[A] Not enough arguments!\n[A] " + USAGE + "[A] Too many arguments!\n[A] " + USAGE
				+ "[A] \u00a7cUse /iv give [player] or /iv reload.\n", send("join A op", "A /iv", "A /iv a b c", "A /iv foo"));
	}

	@Test
	public void rightClickTogglesThenCoolsDown() throws Exception {
		assertEquals("[A] \u00a7aPlayers hidden.\nA sees []\n0" + ON,
				send("join A op", "join B", "join C", "click A RIGHT_CLICK_AIR", "sees A", "inv A"));
		// Showing is allowed straight after hiding, but the next click is refused.
		assertEquals("[A] \u00a7aPlayers shown.\nA sees [B, C]\n[A] \u00a7cWait: 5 seconds\n0" + OFF,
				send("click A RIGHT_CLICK_BLOCK", "sees A", "click A RIGHT_CLICK_AIR", "inv A"));
		// 99 ticks after showing, a click is still refused; one tick more and a left click changes
		// nothing while a right click hides.
		assertEquals("[A] \u00a7cWait: 5 seconds\n0" + OFF + "[A] \u00a7aPlayers hidden.\n",
				send("tick 99", "click A RIGHT_CLICK_AIR", "tick 1", "click A LEFT_CLICK_AIR", "inv A", "click A RIGHT_CLICK_AIR"));
		assertEquals("[B] " + NO_USE, send("A /iv give B", "click B RIGHT_CLICK_AIR"));
	}

	@Test
	public void worldOutsideWorldsNeedsBypass() throws Exception {
		// Op A holds itemvanish.bypass, so only B is refused in nether before the grant.
		assertEquals("[B] \u00a7cYou cannot use this item in this world.\n[B] \u00a7aPlayers hidden.\n[A] \u00a7aPlayers hidden.\n",
				send("join A op", "join B", "perm B itemvanish.use", "A /iv give B", "world B nether", "click B RIGHT_CLICK_AIR",
						"perm B itemvanish.bypass", "click B RIGHT_CLICK_AIR", "world A nether", "click A RIGHT_CLICK_AIR"));
	}

	@Test
	public void worldChangeOutsideWorldsWithoutBypassResetsTheItem() throws Exception {
		// B's world change shows A again and resets the item in slot 0 although B holds slot 3; A
		// keeps players hidden across both changes.
		assertEquals("[B] \u00a7aPlayers hidden.\nB sees [A]\n0" + OFF + "[A] \u00a7aPlayers hidden.\nA sees []\n0" + ON,
				send("join A op", "join B", "perm B itemvanish.use", "A /iv give B", "click B RIGHT_CLICK_AIR", "hold B 3",
						"world B nether", "sees B", "inv B", "click A RIGHT_CLICK_AIR", "world A nether", "world A world", "sees A", "inv A"));
		server.getPlayer("B").getInventory().setItemInHand(new ItemStack(280, 1));
		// The plain type 280 item in slot 3 keeps no name or lore.
		assertEquals("0" + OFF + "3 280 1 null null\n", send("world B world", "world B nether", "inv B"));
	}

	@Test
	public void earlierPluginTakesTheConsoleAndKeepsOtherHeldItems() throws Exception {
		File earlier = folder.newFolder("earlier");
		// Same main class under another name, declaring iv with no usage, so no usage line is
		// printed.
		Files.write(new File(earlier, "plugin.yml").toPath(), "name: Earlier\nmain: com.privitia.ItemVanish\ncommands: {iv: {}}\n".getBytes());
		server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.load(earlier);
		assertEquals("[CONSOLE] \u00a7cUse /iv give [player] or /iv reload.\n", send("join B", "console /iv reload", "console /iv give"));
		server.getPlayer("B").getInventory().setItemInHand(new ItemStack(1, 64));
		assertEquals("0 1 64 null null\n", send("world B nether", "inv B"));
	}

	@Test
	public void joinGivesTheItemToWhoMayUseIt() throws Exception {
		assertEquals("0" + OFF, send("join A op", "join B", "inv A", "inv B"));
		Files.write(config().toPath(), "giveonjoin: false\n".getBytes());
		// With giveonjoin false, op C joins empty-handed; op A's reload prints no reply.
		assertEquals("", send("A /iv reload", "join C op", "inv C"));
	}
}
