package me.xa112.mushroomedit;

import java.io.File;
import java.util.logging.Logger;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MushroomEdit extends JavaPlugin {
	public final Logger logger = Logger.getLogger("Minecraft");
	protected UpdateChecker updateChecker;
	
	//Fired when plugin is disabled
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " has been disabled.");
		Bukkit.getServer().getScheduler().cancelTasks(this);

	}

	public void onEnable() {
		final MushroomEdit plugin = this;
		
		File configFile = new File(getDataFolder() + File.separator
				+ "config.yml");
		// Defaults are written only when no config.yml exists yet; an existing file is left as it
		// is.
		if (!configFile.exists()) {
			logger.info("Generating config.yml...");
			getConfig().addDefault("Update_Checker_Enabled", true);
			getConfig().options().copyDefaults(true);
			saveConfig();
			logger.info("Generated config.yml");
		}

		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Version "
				+ pdfFile.getVersion() + " has been enabled.");

		// The setting is read as text, so any value containing "true" turns the check on; a
		// missing key counts as true, the default written above.
		if (getConfig().getString("Update_Checker_Enabled", "true").contains("true")) {

			this.updateChecker = new UpdateChecker(this,
					"http://dev.bukkit.org/bukkit-plugins/mushroom-edit/files.rss");
			if (this.updateChecker.updateNeeded()) {
				this.logger.info("A new version is available: "
						+ this.updateChecker.getVersion());
				this.logger.info("Get it from: "
						+ this.updateChecker.getLink());
				
				// Only operators online at enable time are told; players who join later hear
				// nothing until the next timed check.
				Player[] onlinePlayers = Bukkit.getServer().getOnlinePlayers();
				for (Player player : onlinePlayers) {
					if (player.isOp()){
						player.sendMessage(ChatColor.AQUA + "A new version of MushroomEdit is available: "
								+ this.updateChecker.getVersion());
						player.sendMessage( ChatColor.AQUA + "Link: "
								+ this.updateChecker.getLink());
						player.sendMessage( ChatColor.BLUE + "Do " + ChatColor.BOLD
								+ "NOT" + ChatColor.RESET + ChatColor.BLUE + " click the link instead type it into a browser because minecraft cuts of the end of the link");
						
					}
				}
				
			}
		}
		
		int delay = 12000; // Delay in ticks, 20 a second. Every 10 minutes
		Runnable taskPerformer = new Runnable() {
		      public void run() {
		          //...Perform a checkup...
		          
		          if (getConfig().getString("Update_Checker_Enabled", "true").contains("true")) {

		  			// A fresh checker is built on each run, replacing the field, so the last
		  			// check's result is what the field holds.
		  			updateChecker = new UpdateChecker(plugin,
		  					"http://dev.bukkit.org/bukkit-plugins/mushroom-edit/files.rss");
		  			if (updateChecker.updateNeeded()) {
		  				logger.info("A new version is available: "
		  						+ updateChecker.getVersion());
		  				logger.info("Get it from: "
		  						+ updateChecker.getLink());
		  				
		  				Player[] onlinePlayers = Bukkit.getServer().getOnlinePlayers();
		  				for (Player player : onlinePlayers) {
		  					if (player.isOp()){
		  						player.sendMessage(ChatColor.AQUA + "A new version of MushroomEdit is available: "
		  								+ updateChecker.getVersion());
		  						player.sendMessage( ChatColor.AQUA + "Link: "
		  								+ updateChecker.getLink());
		  						player.sendMessage( ChatColor.BLUE + "Do " + ChatColor.BOLD
		  								+ "NOT" + ChatColor.RESET + ChatColor.BLUE + " click the link instead type it into a browser because minecraft cuts of the end of the link");
		  						
		  					}
		  				}
		  				
		  			}
		  		}
		          
		      }
		  };
		  // The server's scheduler runs the task on its main thread; onDisable cancels it.
		  Bukkit.getServer().getScheduler().runTaskTimer(this, taskPerformer, delay, delay);
		

	}


	
	//Called when player types command
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if(commandLabel.equalsIgnoreCase("mushroomedit")){//executes mushroomedit command code
			mushroomedit(sender, cmd, commandLabel, args);
		}
		else if(commandLabel.equalsIgnoreCase("medit")){//executes mushroomedit command code
			mushroomedit(sender, cmd, commandLabel, args);
		}
		return true;
	}

	/**
	 * Only players are handled; console and other senders get no reply. Each alias checks its own
	 * permission node.
	 */
	public void mushroomedit(CommandSender sender, Command cmd,	String commandLabel, String[] args){//executes mushroomedit command code

		if (sender instanceof Player) {
			Player player = (Player) sender;//sets player to player

			if ((commandLabel.equalsIgnoreCase("medit") && player
					.hasPermission("mushroomedit.meditcommand"))
					|| (commandLabel.equalsIgnoreCase("mushroomedit") && player
							.hasPermission("mushroomedit.mushroomeditcommand"))) {//checks permission for command executor

				if (args.length >= 1) {//checks for first argument
					// 84 marks that no usable side was given; while data stays 84 no block is
					// changed.
					int data = 84;//set cap data for session, sets to error
					// Only args[1] and args[2] are read; any further words are ignored. North or
					// south is matched before east or west, so "west north" gives the same result
					// as "north west".
					if (args.length >= 3) {//checks for two inputed outside sides
						//searches arguments for NORTH and SOUTH
						if (args[1].equalsIgnoreCase("north")
								|| args[2].equalsIgnoreCase("north")) {
							if (args.length >= 3) {
								//searches for EAST and WEST
								if (args[1].equalsIgnoreCase("west")
										|| args[2].equalsIgnoreCase("west")) {

									data = 1;

								} else if (args[1].equalsIgnoreCase("east")
										|| args[2].equalsIgnoreCase("east")) {

									data = 3;

								} else if (args[1].equalsIgnoreCase("south")
										|| args[2].equalsIgnoreCase("south")) {

									// Opposite sides only send this note and leave data at 84, so
									// the block stays the same.
									player.sendMessage(ChatColor.GOLD
											+ "Minecraft currently does not support north and south sides together.");

								}

							}

						} else if (args[1].equalsIgnoreCase("south")
								|| args[2].equalsIgnoreCase("south")) {
							if (args.length >= 3) {
								if (args[1].equalsIgnoreCase("west")
										|| args[2].equalsIgnoreCase("west")) {
									
									data = 7;
									
								} else if (args[1].equalsIgnoreCase("east")
										|| args[2].equalsIgnoreCase("east")) {
									
									data = 9;
									
								} else if (args[1].equalsIgnoreCase("north")
										|| args[2].equalsIgnoreCase("north")) {
									
									player.sendMessage(ChatColor.GOLD
											+ "Minecraft currently does not support north and south sides together.");
									
								}

							}
						
						} else if (args[1].equalsIgnoreCase("west")
								|| args[2].equalsIgnoreCase("west")) {
							
							if (args[1].equalsIgnoreCase("east")
								|| args[2].equalsIgnoreCase("east")) {
								
								player.sendMessage(ChatColor.GOLD
										+ "Minecraft currently does not support east and west sides together.");
								
							}
							
						}  else if (args[1].equalsIgnoreCase("east")
								|| args[2].equalsIgnoreCase("east")) {
							
							if (args[1].equalsIgnoreCase("west")
								|| args[2].equalsIgnoreCase("west")) {
								
								player.sendMessage(ChatColor.GOLD
										+ "Minecraft currently does not support east and west sides together.");
								
							}
							
						}
					}
					//outside sides set when one arguments is inputed
					else if (args.length < 3) {
						//checks for second argument
						if (args.length >= 2) {
							// A side word not in this list leaves data at 84, so nothing is
							// changed.
							if (args[1].equalsIgnoreCase("west")) {
								
								data = 4;
								
							} else if (args[1].equalsIgnoreCase("east")) {
								
								data = 6;
								
							} else if (args[1].equalsIgnoreCase("north")) {
								
								data = 2;
								
							} else if (args[1].equalsIgnoreCase("south")) {
								
								data = 8;
								
							} else if (args[1].equalsIgnoreCase("stem")) {
								
								data = 10;
								
							} else if (args[1].equalsIgnoreCase("allstem")) {
								
								data = 15;
								
							} else if (args[1].equalsIgnoreCase("allcap")) {
								
								data = 14;
								
							}

						} else {
							
							// With only a color given, the result is the top-only form, matching
							// the "top" message below.
							data = 5;
							
						}
					}

					String color = "";//color being used, default is empty(error)
					if (args[0].equalsIgnoreCase("red")
							|| args[0].equalsIgnoreCase("brown")) {//checks for type
						if (args[0].equalsIgnoreCase("red")) {//checks correct type and executes properly
							if (data != 84) {
								
								Block targetblock = player.getTargetBlock(null, 100);//sets targetblock to the block the player looks at
								// The data is set first and the type after; both come from the
								// same data value.
								targetblock.setData((byte) data);//sets target cap data
								targetblock.setType(Material.HUGE_MUSHROOM_2);//sets target cap texture
								color = ChatColor.RED + WordUtils.capitalizeFully(args[0])//sets color
										+ ChatColor.RESET;
								
							}

						} else if (args[0].equalsIgnoreCase("brown")) {//checks type and executes properly
							if (data != 84) {

								Block targetblock = player.getTargetBlock(null, 100);//sets targetblock to the block the player looks at
								targetblock.setData((byte) data);//sets target cap data
								targetblock.setType(Material.HUGE_MUSHROOM_1);//sets target cap texture
								color = ChatColor.DARK_GRAY
										+ WordUtils.capitalizeFully(args[0])
										+ ChatColor.RESET;
								
							}

						}
						// The confirmation is sent only when data is not 84, that is when a block changed.
						if (args.length == 2 && data != 84) {
							 
							player.sendMessage(ChatColor.GOLD
									+ "Changed to mushroom side: "
									+ WordUtils.capitalizeFully(args[1])//sets side
									+ ", and color: " + color);//sets color
							
						} else if(args.length >= 3 && data != 84){
							
							player.sendMessage(ChatColor.GOLD
									+ "Changed to mushroom side: "
									+ WordUtils.capitalizeFully(args[1])//sets side one
									+ " and " + WordUtils.capitalizeFully(args[2])//sets side two 
									+ ", and color: " + color);//sets color
							
						} else if (data != 84) {
							player.sendMessage(ChatColor.GOLD
									+ "Changed to mushroom side: top"//sets side top
									+ ", and color: " + color);//sets color
						}
						
							
					} else {//plays message when type is undefined(error)
						player.sendMessage(ChatColor.GOLD
								+ "The first argument was not brown or red!");
						
					}
				} else {//send helpfull information to player when using command wrongly
					// Shown when the command has no arguments at all.
					player.sendMessage(ChatColor.GOLD
							+ "Side: Any combination of North, South, East and West with spaces in between, the given direcions will be cap textured and so will the top\n\nOtherwise you can type:\n    Stem texture: for stem texture on all sides excluding top and bottom\n    Allstem: for stem texture on all sides\n    or Allcap: for cap texture on all sides.");
					player.sendMessage(ChatColor.GOLD
							+ "Color: Brown(brown), or Red(red)");
					player.sendMessage(ChatColor.BLUE
							+ "To use mushroomedit(medit): type /mushroomedit <Color> <Side> while looking at the block you would like to change.");
				}
			} else {//let player know that they do not have permission
				player.sendMessage(ChatColor.RED
						+ "You do not have permission to use this command.");
			}

		}

	}
}
