/*
 * Plugin entry point for a BungeeCord proxy, plus static helpers that read and write config.yml in
 * the plugin's data folder. On enable it stores itself in a static field, copies the bundled
 * config.yml into place if it is absent, registers the chat listener and the command, and prints a
 * banner to the console. On disable it clears the field and unregisters both. Every static helper
 * reaches the data folder through getInstance(), so it needs the instance set by onEnable; called
 * before that or after onDisable, it gets null.
 */
package id.privaro.ldt.lantibadwords;

import id.privaro.ldt.lantibadwords.CMD_Commands.CMD_MainCommand;
import id.privaro.ldt.lantibadwords.LSR_Listeners.LSR_MainListener;
import id.privaro.ldt.lantibadwords.UTL_Utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class AntiBadwords extends Plugin {

    private static AntiBadwords instance;
	
	@Override
	public void onEnable() {
        // This must come first: saveDefaultConfig() and the static fields of the listener and
        // command classes read getInstance(), which would still be null before this line.
        instance = this;
        
        saveDefaultConfig();
        
        final PluginManager pm = getProxy().getPluginManager();
        pm.registerListener(this, new LSR_MainListener(this));
        pm.registerCommand(this, new CMD_MainCommand());
        
        Utils.sendMessage(getProxy().getConsole(), "&c[]"+Utils.getRandomColorCode()+"&m------------------------&c[]");
        Utils.sendMessage(getProxy().getConsole(), "");
    	Utils.sendMessage(getProxy().getConsole(), Utils.getRandomColorCode()+"       \tAntiBadwords v&c" + getDescription().getVersion());
    	Utils.sendMessage(getProxy().getConsole(), Utils.getRandomColorCode()+"  \t\t\t\tMade with &c" + "\u2764"+" ");
    	Utils.sendMessage(getProxy().getConsole(), "");
    	Utils.sendMessage(getProxy().getConsole(), "&c[]"+Utils.getRandomColorCode()+"&m------------------------&c[]");
        
	}
	
	@Override
	public void onDisable() {
        // From here on, the static config helpers can no longer reach a data folder.
        instance = null;
        
        final PluginManager pm = getProxy().getPluginManager();
        pm.unregisterCommands(this);
        pm.unregisterListeners(this);
        
        Utils.sendMessage(getProxy().getConsole(), "&c[]"+Utils.getRandomColorCode()+"&m------------------------&c[]");
        Utils.sendMessage(getProxy().getConsole(), "");
    	Utils.sendMessage(getProxy().getConsole(), Utils.getRandomColorCode()+"       \tAntiBadwords v&c" + getDescription().getVersion());
    	Utils.sendMessage(getProxy().getConsole(), Utils.getRandomColorCode()+"  \t\t\tThankyou for using this plugin! &c"+"\u2764");
    	Utils.sendMessage(getProxy().getConsole(), "");
    	Utils.sendMessage(getProxy().getConsole(), "&c[]"+Utils.getRandomColorCode()+"&m------------------------&c[]");
		
	}
	
	public static AntiBadwords getInstance() {
		return instance;
	}
	
    /**
     * mkdir creates only the last folder level. The bundled file is copied only when no config.yml
     * exists, so a file the admin has edited is never overwritten. Copy errors are printed, not
     * rethrown.
     */
    public static void saveDefaultConfig() {
    	if(! getInstance().getDataFolder().exists()) {
    		getInstance().getDataFolder().mkdir();
    	}
        String fileName = "config.yml";

        File file = new File(getInstance().getDataFolder(), fileName);
        if (! file.exists()) {
            try (InputStream in = getInstance().getResourceAsStream(fileName)) {
                Files.copy(in, file.toPath());
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Get configuration class 
     * @return config configuration
     */
    public static Configuration getConfiguration() {
        // A deleted config.yml is restored from the bundled one first.
        saveDefaultConfig();
        String fileName = "config.yml";
        
    	// Stays null when the file is missing or fails to load, and callers receive that null.
    	Configuration ret = null;
    	File file = new File(getInstance().getDataFolder(), fileName);
    	if(file.exists()) {
    		try {
				ret = ConfigurationProvider.getProvider( YamlConfiguration.class ).load(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
    	return ret;
    }
    
    /**
     * Save the configuration file.
     * @param conf Configuration class
     */
    public static void saveConfig(Configuration conf) {
        String fileName = "config.yml";
        
        try {
			// Overwrites config.yml with the whole contents of conf. A failure is only printed, so
			// callers cannot tell it happened.
			ConfigurationProvider.getProvider( YamlConfiguration.class ).save( conf, new File(getInstance().getDataFolder(), fileName) );
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
