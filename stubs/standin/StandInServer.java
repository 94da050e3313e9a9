package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.P;

/**
 * The stand-in server, the host's part: loads the plug-in that plugin.yml on the classpath names
 * into plugins/<name>/ under the folder it starts in, enables it (after the Factions stand-in when
 * started with --factions), then runs the lines read from standard input until "stop" (README.md
 * lists them).
 */
public class StandInServer{
	public final Server server = new Server();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final JavaPlugin plugin;
	private final boolean factions;
	private final CommandSender console = new CommandSender(){
		public String getName(){
			return "CONSOLE";
		}

		public void sendMessage(String message){
			server.print("[CONSOLE] " + message);
		}

		public boolean hasPermission(String permission){
			return true;
		}
	};

	public StandInServer(File folder, boolean factions) throws ReflectiveOperationException{
		this.factions = factions;
		if (factions){
			final P p = new P();
			p.init(server, new PluginDescriptionFile("Factions", "1.6", P.class.getName()), new File(folder, "plugins/Factions"));
			server.getPluginManager().enablePlugin(p);
		}
		final PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> permission: description.getPermissions().entrySet()){
			server.permissionDefaults.put(permission.getKey(), String.valueOf(permission.getValue().get("default")));
		}
		plugin = (JavaPlugin)Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
		server.getPluginManager().enablePlugin(plugin);
	}

	public void exec(String line){
		final String[] words = line.trim().split("\\s+");
		try{
			switch (words[0]){
			case "join":
				players.put(words[1], new Player(words[1], (words.length > 2) && words[2].equals("op"), new Location(server.getWorld("world"), 0, 64, 0)));
				server.print(words[1] + " joined at world 0 64 0");
				break;
			case "as":
				command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "move":
				final Player player = player(words[1]);
				final Location to = location(words, 2);
				server.getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
				// Unlike Bukkit, where a cancelled PlayerMoveEvent keeps the player where they
				// were, the player is moved to the target whatever the listeners did.
				player.teleport(to);
				break;
			case "damage":
				server.print(words[1] + " takes damage");
				server.getPluginManager().callEvent(new EntityDamageEvent(player(words[1])));
				break;
			case "wait":
				server.getScheduler().tick(Long.parseLong(words[1]));
				break;
			case "setblock":
				final Location block = location(words, 1);
				block.getWorld().getBlockAt((int)block.getX(), (int)block.getY(), (int)block.getZ()).setType(Material.valueOf(words[5]));
				break;
			case "claim":
				if (!factions){
					server.print("claim needs a server started with --factions");
					break;
				}
				Board.setFactionAt(new Faction(words[4]), new FLocation(location(new String[] {words[1], words[2], "0", words[3]}, 0)));
				break;
			default:
				command(console, words);
			}
		}
		catch (RuntimeException e){
			server.print("Error: " + e);
		}
	}

	private void command(CommandSender sender, String[] words){
		// Only the names listed under commands in plugin.yml match, after lower-casing; unlike
		// Bukkit, aliases are not looked up.
		final Map<String, Object> command = plugin.getDescription().getCommands().get(words[0].toLowerCase());
		if (command == null){
			server.print("Unknown command: " + words[0]);
		}
		else if (!plugin.isEnabled()){
			server.print(plugin.getDescription().getName() + " is disabled and gets no commands.");
		}
		else{
			// Bukkit would first test the command's permission and would send the usage text when
			// onCommand returns false; here no permission is tested and the result is ignored.
			plugin.onCommand(sender, new Command(words[0].toLowerCase(), (String)command.get("usage")), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private Player player(String name){
		if (!players.containsKey(name)){
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return players.get(name);
	}

	private Location location(String[] words, int from){
		if (server.getWorld(words[from]) == null){
			throw new IllegalArgumentException("no world " + words[from]);
		}
		return new Location(server.getWorld(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]), Double.parseDouble(words[from + 3]));
	}

	public static void main(String[] args) throws Exception{
		final StandInServer standIn = new StandInServer(new File("."), Arrays.asList(args).contains("--factions"));
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); (line != null) && !line.trim().equals("stop"); line = in.readLine()){
			if (System.console() == null){
				System.out.println("> " + line);
			}
			if (!line.trim().isEmpty()){
				standIn.exec(line);
			}
		}
	}
}
