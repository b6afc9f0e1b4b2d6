/*
 * Handles the antibadwords command, with the aliases antibadword and ab. With no first argument it
 * shows the help list. Otherwise, for senders that Utils.isAdmin accepts, it matches the first
 * argument case-insensitively against add, remove, reload, toggle, import and togglenotification
 * or tn. These hand word-list changes, the global on/off flag and per-player notification state to
 * Utils. Any other subcommand, and any sender who is not an admin, ends at the help list.
 */
package id.privaro.ldt.lantibadwords.CMD_Commands;

import id.privaro.ldt.lantibadwords.AntiBadwords;
import id.privaro.ldt.lantibadwords.UTL_Utilities.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;

public class CMD_MainCommand extends Command {
	
	private static AntiBadwords plugin = AntiBadwords.getInstance();
	
	public CMD_MainCommand() {
		super("antibadwords", "", new String[] {"antibadword", "ab"});
	}
	
	public void execute(CommandSender commandSender, String[] args) {
		// An empty string here counts as no subcommand given.
		String sub = Utils.getStringFromArgs(args, 0);
		if(sub.equals("")) {
			Utils.sendHelpList(commandSender);
			return;
		}
		
		if(Utils.isAdmin(commandSender)) {
			if(sub.equalsIgnoreCase("add")) {
				String value = Utils.getStringFromArgs(args, 1);
				if(value.equals("")) {
					Utils.sendMessage(commandSender, Utils.InvalidArgs());
					return;
				}
				
				// Only the exact string "failed" counts as failure; any other result is reported
				// as success.
				String result = Utils.addBlacklistedWords(value);
				
				if(result.equals("failed")) {
					Utils.sendMessage(commandSender, Utils.FailedToModify());
					return;
				}else {
					// %t is filled with the action word and %w with the word exactly as typed.
					Utils.sendMessage(commandSender, Utils.SuccessfullyModified().replace("%t", "blacklisted").replace("%w", value));
					return;
				}
			}else
			if(sub.equalsIgnoreCase("remove")) {
				String value = Utils.getStringFromArgs(args, 1);
				if(value.equals("")) {
					Utils.sendMessage(commandSender, Utils.InvalidArgs());
					return;
				}
				
				String result = Utils.removeBlacklistedWords(value);
				
				if(result.equals("failed")) {
					Utils.sendMessage(commandSender, Utils.FailedToModify());
					return;
				}else {
					Utils.sendMessage(commandSender, Utils.SuccessfullyModified().replace("%t", "un-blacklisted").replace("%w", value));
					return;
				}
			}else
			if(sub.equalsIgnoreCase("reload")) {
				// Loads the file and writes the same content back.
				Configuration conf = AntiBadwords.getConfiguration();
				AntiBadwords.saveConfig(conf);
				Utils.sendMessage(commandSender, Utils.Prefix() + "&aSuccessfully &7reloaded &bconfig.yml");
				return;
			}else
			if(sub.equalsIgnoreCase("toggle")) {
				// state names the new state. For example, when the filter is enabled it is
				// switched off and the message reports "off".
				String state;
				if(Utils.isEnabled()) {
					state = "off";
					Utils.setEnabled(false);
				}else {
					state = "on";
					Utils.setEnabled(true);
				}
				
				Utils.sendMessage(commandSender, Utils.SuccessfullyToggled().replace("%t", state));
				return;
			}else
			if(sub.equalsIgnoreCase("import")) {
				String value = Utils.getStringFromArgs(args, 1);
				if(value.equals("")) {
					Utils.sendMessage(commandSender, Utils.InvalidArgs());
					return;
				}
				
				// Counts only the lines that addBlacklistedWords reports as added.
				int added = 0;
				
				try
				{
				  String line;
				  // Utils.getFile resolves the name given in the second argument. Each line of the
				  // file is passed whole as one entry.
				  BufferedReader br = new BufferedReader(new FileReader(Utils.getFile(value)));
				  while((line = br.readLine()) != null){
					  if(Utils.addBlacklistedWords(line).equals("success")) added++;
				  }
				  br.close();
				} 
				// A missing file gives a null from getFile and so a NullPointerException.
				catch(IOException | NullPointerException e) { e.printStackTrace(); Utils.sendMessage(commandSender, Utils.FailedToModify()); return;}
    
				// %a receives the count; lines that were not added are silently left out of it.
				Utils.sendMessage(commandSender, Utils.LoadedAmountOfWords().replace("%a", added+""));
				return;
			}else
			if(sub.equalsIgnoreCase("togglenotification") || sub.equalsIgnoreCase("tn")) {
				// Notification state is kept per player UUID, so the console has no entry to
				// toggle.
				if(! (commandSender instanceof ProxiedPlayer)) {
					Utils.sendMessage(commandSender, Utils.Prefix() + "&cSorry! &7You can't execute this command as a console.");
					return;
				}
				
				ProxiedPlayer player = (ProxiedPlayer) commandSender;
				String type = "";
				// A key in Utils.notif marks a player who has turned notifications off. Removing
				// it reports "on" and adding it reports "off"; the stored true value is not read
				// here.
				if(Utils.notif.containsKey(player.getUniqueId())) {
					Utils.notif.remove(player.getUniqueId());
					type = "&aon";
				}else {
					Utils.notif.put(player.getUniqueId(), true);
					type = "&coff";
				}
				
				Utils.sendMessage(commandSender, Utils.Prefix() + "&aSuccessfully &7toggled "+type+" &cnotification message&7!");
				return;
			}
		}

		// Reached by senders who are not admins and by unknown subcommands.
		Utils.sendHelpList(commandSender);
	}
}
