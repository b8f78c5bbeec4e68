// Stand-in for a Minecraft server running the Bukkit API: loads the plug-in that plugin.yml on the
// classpath names, puts one player in a small world, and hands it the commands typed on standard
// input. The ticks that passed while it waited run before each line. Start with the argument --no-op
// for a player who is not an operator.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {
	public final World world = new World();
	public final Player player;
	public final JavaPlugin plugin;
	private final PluginDescriptionFile description;
	private final CommandSender console = message -> System.out.println("[console] " + message);

	/** Loads the plug-in with its data folder in pluginsFolder; the player looks at a STONE block. */
	public Start(File pluginsFolder, boolean op) throws ReflectiveOperationException {
		description = new PluginDescriptionFile(Start.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		world.getBlockAt(3, 1, 0).setType(Material.STONE);
		player = new Player("Steve", op, world, new double[] { 0.5, 1.62, 0.5 }, new double[] { 1, 0, 0 });
		Bukkit.server = new Server(player);
	}

	/** "/label args…" is typed by the player; the same line without the slash comes from the console. */
	public void type(String line) {
		CommandSender sender = line.startsWith("/") ? player : console;
		String[] words = line.replaceFirst("^/", "").trim().split(" +");
		String label = words[0].toLowerCase();
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Map<String, Object> values = entry.getValue();
			Object aliases = values.getOrDefault("aliases", Collections.emptyList());
			if (label.equals(entry.getKey()) || ((List<?>) aliases).contains(label)) {
				Command command = new Command(String.valueOf(values.get("usage")));
				if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(command.getUsage().replace("<command>", label));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	public static void main(String[] args) throws Exception {
		Start server = new Start(new File("plugins"), !Arrays.asList(args).contains("--no-op"));
		server.plugin.onEnable();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		long tick = System.currentTimeMillis();
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			for (; tick + 50 <= System.currentTimeMillis(); tick += 50) {
				Bukkit.server.tick();
			}
			server.type(line);
			Block target = server.player.getTargetBlock(null, 100);
			System.out.println("Looked-at block: " + target.getType() + ", data " + target.getData());
		}
		server.plugin.onDisable();
	}
}
