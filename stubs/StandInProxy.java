/*
 * A stand-in for the BungeeCord proxy, the host program that loads this plug-in; the proxy is no
 * registry's package. It connects to no server. It loads the jars in its plugins folder through the
 * API's own PluginManager and reads lines from standard input:
 *   join <name> [permission ...]   a player joins with those permissions
 *   chat <name> <message>          the player chats: a ChatEvent, then a command or the server
 *   end                            each plug-in's onDisable, then exit
 *   anything else                  a console command, such as: ab add word
 * Each sender prints what it is sent as plain text after its name.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final Logger logger = Logger.getLogger("StandInProxy");
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	private final CommandSender console = sender(CommandSender.class, "CONSOLE", null);

	public StandInProxy(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		ProxyServer.setInstance(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public static void main(String[] args) throws IOException {
		StandInProxy proxy = new StandInProxy(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && proxy.run(line.trim())) {
		}
	}

	/** Runs one typed line; false once it was end. */
	public boolean run(String line) {
		String[] words = line.split(" +");
		if (line.equals("end")) {
			for (Plugin plugin : pluginManager.getPlugins()) {
				plugin.onDisable();
			}
			return false;
		} else if (words[0].equals("join") && words.length > 1) {
			Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
			players.put(words[1], sender(ProxiedPlayer.class, words[1], permissions));
		} else if (words[0].equals("chat") && words.length > 2) {
			ProxiedPlayer player = players.get(words[1]);
			if (player == null) {
				System.out.println("No player " + words[1]);
				return true;
			}
			// as the proxy does: a command no plug-in has goes on to the server like any message
			ChatEvent event = pluginManager.callEvent(new ChatEvent(player, null, line.split(" +", 3)[2]));
			if (!event.isCancelled() && (!event.isCommand() || !pluginManager.dispatchCommand(player, event.getMessage().substring(1)))) {
				System.out.println("<" + player.getName() + "> " + event.getMessage());
			}
		} else if (!line.isEmpty() && !pluginManager.dispatchCommand(console, line)) {
			System.out.println("Command not found");
		}
		return true;
	}

	/** A console (every permission, when permissions is null) or a player, printing what it is sent. */
	private static <T extends CommandSender> T sender(Class<T> type, String name, Set<String> permissions) {
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		InvocationHandler handler = (self, method, args) -> {
			switch (method.getName()) {
				case "getName": case "toString": return name;
				case "getUniqueId": return uuid;
				case "hasPermission": return permissions == null || permissions.contains(args[0]);
				case "getPermissions": return permissions == null ? Collections.emptySet() : permissions;
				case "hashCode": return System.identityHashCode(self);
				case "equals": return self == args[0];
				case "sendMessage": case "sendMessages":
					for (Object arg : args) {
						print(name, arg);
					}
					return null;
				// Any other player method throws here, where BungeeCord's real players implement
				// every method.
				default: throw new UnsupportedOperationException(method.getName());
			}
		};
		return type.cast(java.lang.reflect.Proxy.newProxyInstance(StandInProxy.class.getClassLoader(), new Class<?>[] {type}, handler));
	}

	private static void print(String name, Object message) {
		if (message instanceof String[]) {
			for (String line : (String[]) message) {
				print(name, line);
			}
		} else if (message instanceof String) {
			System.out.println("[" + name + "] " + ChatColor.stripColor((String) message));
		} else if (message instanceof BaseComponent) {
			System.out.println("[" + name + "] " + ((BaseComponent) message).toPlainText());
		} else if (message instanceof BaseComponent[]) {
			System.out.println("[" + name + "] " + TextComponent.toPlainText((BaseComponent[]) message));
		}
	}

	@Override public String getName() { return "StandInProxy"; }
	@Override public String getVersion() { return "stand-in"; }
	/**
	 * Gives the key followed by its arguments, not BungeeCord's translated message text.
	 */
	@Override public String getTranslation(String name, Object... args) { return name + " " + Arrays.toString(args); }
	@Override public Logger getLogger() { return logger; }
	@Override public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
	@Override public ProxiedPlayer getPlayer(String name) { return players.get(name); }
	/**
	 * Always null, while BungeeCord's getPlayer(UUID) finds the online player with that id.
	 */
	@Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
	@Override public Map<String, ServerInfo> getServers() { return Collections.emptyMap(); }
	@Override public ServerInfo getServerInfo(String name) { return null; }
	@Override public PluginManager getPluginManager() { return pluginManager; }
	@Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
	@Override public ReconnectHandler getReconnectHandler() { return null; }
	@Override public void setReconnectHandler(ReconnectHandler handler) { }
	/**
	 * Both stop methods do nothing, where BungeeCord shuts the proxy down.
	 */
	@Override public void stop() { }
	@Override public void stop(String reason) { }
	@Override public void registerChannel(String channel) { }
	@Override public void unregisterChannel(String channel) { }
	@Override public Collection<String> getChannels() { return Collections.emptyList(); }
	@Override public String getGameVersion() { return null; }
	@Override public int getProtocolVersion() { return 0; }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	@Override public CommandSender getConsole() { return console; }
	@Override public File getPluginsFolder() { return pluginsFolder; }
	/**
	 * Null, unlike BungeeCord, which returns the scheduler plug-ins run tasks on, so a plug-in
	 * that schedules here gets a NullPointerException.
	 */
	@Override public TaskScheduler getScheduler() { return null; }
	@Override public int getOnlineCount() { return players.size(); }
	/**
	 * Broadcasts reach no player and print nothing, unlike BungeeCord, which sends the message to
	 * every connected player.
	 */
	@Override public void broadcast(String message) { }
	@Override public void broadcast(BaseComponent... message) { }
	@Override public void broadcast(BaseComponent message) { }
	@Override public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String name) { return Collections.emptyList(); }
	@Override public Title createTitle() { return null; }

	@Override
	public ProxyConfig getConfig() {
		// dispatchCommand asks isLogCommands; the rest of the proxy's settings stay unset
		return (ProxyConfig) java.lang.reflect.Proxy.newProxyInstance(StandInProxy.class.getClassLoader(), new Class<?>[] {ProxyConfig.class},
				(self, method, args) -> method.getName().equals("getDisabledCommands") ? Collections.emptyList() : method.getName().equals("isLogCommands") ? false : null);
	}
}
