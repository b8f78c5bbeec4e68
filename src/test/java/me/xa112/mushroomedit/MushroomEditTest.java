/*
 * Runs the plug-in end to end through Start: each test builds a server with one player, enables
 * the plug-in, types commands, then checks the looked-at block, what was printed and what was
 * logged. setUp captures the "Minecraft" logger and System.out and starts a loopback HTTP server
 * that serves an RSS feed and counts requests. The proxy properties send the JVM's plain http
 * requests to that server. tearDown undoes each step so that tests do not see each other's state.
 */
package me.xa112.mushroomedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Start;
import org.bukkit.block.Block;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** Runs the plug-in in the stand-in server, with the update feed served on loopback. */
public class MushroomEditTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final List<String> logged = new ArrayList<>();
	/**
	 * Keeps the raw message text of each record, which is what the assertions on log lines compare
	 * against.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logged.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	/**
	 * Player and console replies both print to System.out, so this buffer receives them all.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream standardOut = System.out;
	private HttpServer feedServer;
	/**
	 * Read on every request, so a test can change it before enabling; v1.2 matches the version the
	 * enable message reports, so by default no update is found.
	 */
	private String newestTitle = "MushroomEdit v1.2";
	private int feedRequests;

	@Before
	public void setUp() throws Exception {
		Logger.getLogger("Minecraft").addHandler(handler);
		System.setOut(new PrintStream(out, true));
		// Port 0 lets the system pick a free port; tearDown reads it back for the proxy.
		feedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feedServer.createContext("/", exchange -> {
			feedRequests++;
			// Only the first item carries a link; the second item exists to show that only the
			// first one is used.
			byte[] feed = ("<rss><channel><item><title>" + newestTitle + "</title><link>http://files/new</link>"
					+ "</item><item><title>MushroomEdit v1.1</title></item></channel></rss>").getBytes();
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		feedServer.start();
		// Any http URL, whatever its host, is answered by this feed server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feedServer.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		feedServer.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.setOut(standardOut);
		Logger.getLogger("Minecraft").removeHandler(handler);
	}

	/**
	 * Clears the output of onEnable, so later checks see only what commands print.
	 */
	private Start enable(boolean op) throws Exception {
		Start server = new Start(plugins.getRoot(), op);
		server.plugin.onEnable();
		out.reset();
		return server;
	}

	/**
	 * The eyes at (0.5, 1.62, 0.5) look along +x; the ray reaches x 3 at distance 2.5, which is
	 * the STONE block Start places at (3, 1, 0).
	 */
	private Block target(Start server) {
		return server.world.getBlockAt(3, 1, 0);
	}

	@Test
	public void enableWritesConfigOnceAndKeepsAnExistingOne() throws Exception {
		enable(true);
		File config = new File(plugins.getRoot(), "MushroomEdit/config.yml");
		assertEquals("Update_Checker_Enabled: true\n", new String(Files.readAllBytes(config.toPath())));
		assertTrue(logged.contains("MushroomEdit Version 1.2 has been enabled."));

		Files.write(config.toPath(), "Update_Checker_Enabled: false\n".getBytes());
		// Resetting the count here means the 0 checked below shows that the disabled setting
		// stopped the feed request.
		feedRequests = 0;
		enable(true);
		assertEquals("Update_Checker_Enabled: false\n", new String(Files.readAllBytes(config.toPath())));
		assertEquals(0, feedRequests);
	}

	@Test
	public void editChangesTheLookedAtBlock() throws Exception {
		Start server = enable(true);
		server.type("/medit brown east");
		assertEquals(Material.HUGE_MUSHROOM_1, target(server).getType());
		assertEquals(6, target(server).getData());
		// The block at the player's own position stays AIR, so only the looked-at block changes.
		assertEquals(Material.AIR, server.world.getBlockAt(0, 1, 0).getType());
		assertTrue(out.toString().contains("Changed to mushroom side: East, and color: "));
	}

	@Test
	public void twoSidesOppositeSidesAndWholeBlockWords() throws Exception {
		Start server = enable(true);
		server.type("/mushroomedit red north west");
		assertEquals(Material.HUGE_MUSHROOM_2, target(server).getType());
		assertEquals(1, target(server).getData());
		server.type("/medit red north south");
		assertTrue(out.toString().contains("does not support north and south sides together."));
		// The rejected pair leaves the data at 1 from the previous command.
		assertEquals(1, target(server).getData());
		server.type("/medit red allstem");
		assertEquals(15, target(server).getData());
	}

	@Test
	public void helpAndWrongColourChangeNothing() throws Exception {
		Start server = enable(true);
		server.type("/medit");
		assertTrue(out.toString().contains("Color: Brown(brown), or Red(red)"));
		server.type("/medit blue north");
		assertTrue(out.toString().contains("The first argument was not brown or red!"));
		assertEquals(Material.STONE, target(server).getType());
	}

	@Test
	public void eachAliasChecksItsOwnPermission() throws Exception {
		Start server = enable(false);
		server.type("/medit red");
		assertTrue(out.toString().contains("You do not have permission to use this command."));
		server.player.permissions.add("mushroomedit.meditcommand");
		server.type("/medit red");
		assertEquals(Material.HUGE_MUSHROOM_2, target(server).getType());
		out.reset();
		// Granting the node for /medit does not cover the full command name.
		server.type("/mushroomedit brown");
		assertTrue(out.toString().contains("You do not have permission to use this command."));
		assertEquals(Material.HUGE_MUSHROOM_2, target(server).getType());
	}

	@Test
	public void consoleGetsNoReply() throws Exception {
		Start server = enable(true);
		server.type("medit red");
		// The console prints "[console] ..." to System.out, so empty output shows that no message
		// was sent at all.
		assertEquals("", out.toString());
		assertEquals(Material.STONE, target(server).getType());
	}

	@Test
	public void timedCheckRunsOnServerTicksUntilDisable() throws Exception {
		Start server = enable(true);
		// At 20 ticks a second, 12000 ticks is ten minutes. The count of 2 is the request made at
		// enable plus one timed run. The count still being 2 after the remaining ticks shows that
		// disabling stops the timer.
		for (int tick = 1; tick <= 24000; tick++) {
			Bukkit.getServer().tick();
			if (tick == 12000) {
				assertEquals(2, feedRequests);
				server.plugin.onDisable();
			}
		}
		assertEquals(2, feedRequests);
		assertTrue(logged.contains("MushroomEdit has been disabled."));
	}

	@Test
	public void newerVersionIsToldToOperators() throws Exception {
		newestTitle = "MushroomEdit v1.3";
		// Start is used directly instead of enable(), so the notices from onEnable stay in out.
		Start server = new Start(plugins.getRoot(), true);
		server.plugin.onEnable();
		assertTrue(logged.contains("A new version is available: 1.3"));
		assertTrue(logged.contains("Get it from: http://files/new"));
		String told = out.toString();
		assertTrue(told.contains("A new version of MushroomEdit is available: 1.3"));
		assertTrue(told.contains("Link: http://files/new"));
		assertTrue(told.contains(" click the link instead type it into a browser"));
	}

	@Test
	public void sameVersionTellsNothing() throws Exception {
		Start server = new Start(plugins.getRoot(), true);
		server.plugin.onEnable();
		assertEquals(1, feedRequests);
		assertEquals("", out.toString());
	}

	@Test
	public void unreachableFeedStillEnables() throws Exception {
		// Stopping the server before enable makes the request to the proxy port fail.
		feedServer.stop(0);
		Start server = enable(true);
		assertTrue(logged.contains("MushroomEdit Version 1.2 has been enabled."));
		// The warning is the last message logged, after the enable message.
		assertTrue(logged.get(logged.size() - 1).startsWith("Could not check for updates: "));
		server.type("/medit red");
		assertEquals(Material.HUGE_MUSHROOM_2, target(server).getType());
	}
}
