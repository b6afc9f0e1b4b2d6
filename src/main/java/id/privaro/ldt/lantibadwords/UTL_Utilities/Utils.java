/*
 * Static helpers for a BungeeCord chat filter: they read settings from the shared plugin
 * configuration, edit and match the blacklisted word list, censor text, and build chat and console
 * messages. Most getters read one key from AntiBadwords.getConfiguration(). When the key is
 * absent, they write a default back through AntiBadwords.saveConfig before returning, so the first
 * read of each key also fills in the saved file. The word checks call BlacklistedWords on every
 * use, with nothing cached, so edits from addBlacklistedWords or removeBlacklistedWords apply at
 * the next check. Censorship keeps only letters and digits and passes the result to defCensorship,
 * which masks all but the last characters.
 */
package id.privaro.ldt.lantibadwords.UTL_Utilities;

import id.privaro.ldt.lantibadwords.AntiBadwords;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

public class Utils {
	
	/**
	 * Captured once, when Utils is first initialized; every later call uses the instance seen at
	 * that moment.
	 */
	private static AntiBadwords plugin = AntiBadwords.getInstance();
	
	/**
	 * Holds the UUIDs of admins who switched notifications off. Only the presence of a key is
	 * read, and the stored value is always true. It is a plain HashMap with no locking, shared by
	 * every caller.
	 */
	public static HashMap<UUID, Boolean> notif = new HashMap<>();
	
	public static String Prefix()
	{
		try {
			// Each getter below follows the same pattern: a NullPointerException while reading
			// means the configuration or value is missing, so the default is written, saved and
			// returned. Here the returned default differs from the saved one in letter case.
			return AntiBadwords.getConfiguration().getString("Prefix");
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Prefix", "&e&lANTIBADWORDS &a/ &7");
			AntiBadwords.saveConfig(conf);
			return "&e&lAntiBadwords &a/ &7";
		}
	}
	
	/**
	 * Only a stored Boolean true counts; a text value such as "true" compares unequal and gives
	 * false.
	 */
	public static boolean isEnabled()
	{
		try {
			return AntiBadwords.getConfiguration().get("isEnabled").equals(true);
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("isEnabled", true);
			AntiBadwords.saveConfig(conf);
			return true;
		}
	}
	
	public static void setEnabled(boolean enabled)
	{
		Configuration conf = AntiBadwords.getConfiguration();
		conf.set("isEnabled", enabled);
		AntiBadwords.saveConfig(conf);
	}
	
	public static String FailedToModify()
	{
		try {
			return Prefix()+AntiBadwords.getConfiguration().getString("Messages.FailedToModify");
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Messages.FailedToModify", "&cSorry! &7It seems like the words already exists or not found. &4Try again.");
			AntiBadwords.saveConfig(conf);
			return Prefix()+"&cSorry! &7It seems like the words already exists or not found. &4Try again.";
		}
	}
	
	/**
	 * %t is left in the returned text for the caller to fill in, and the prefix is prepended on
	 * both paths.
	 */
	public static String SuccessfullyToggled()
	{
		try {
			return Prefix()+AntiBadwords.getConfiguration().getString("Messages.Toggled");
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Messages.Toggled", "&aSuccessfully toggled &b%t &cAntiBadwords&7!");
			AntiBadwords.saveConfig(conf);
			return Prefix()+"&aSuccessfully toggled &b%t &cAntiBadwords&7!";
		}
	}
	
	/**
	 * %t and %w are left in the text for the caller to fill in.
	 */
	public static String SuccessfullyModified()
	{
		try {
			return Prefix()+AntiBadwords.getConfiguration().getString("Messages.SuccessfullyModified");
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Messages.SuccessfullyModified", "&aSuccessfully &c%t &athe word &d%w&a!");
			AntiBadwords.saveConfig(conf);
			return Prefix()+"&aSuccessfully &c%t &athe word &d%w&a!";
		}
	}
	
	public static String InvalidArgs()
	{
		try {
			return Prefix()+AntiBadwords.getConfiguration().getString("Messages.InvalidArgs");
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Messages.InvalidArgs", "&cInvalid Arguments, feels free to type /antibadwords help to see the arguments!");
			AntiBadwords.saveConfig(conf);
			return Prefix()+"&cInvalid Arguments, feels free to type /antibadwords help to see the arguments!";
		}
	}
	
	/**
	 * The value is read as an object and turned into text with toString, so a number stored under
	 * this key still yields a string.
	 */
	public static String GetReplacementForString()
	{
		try {
			return AntiBadwords.getConfiguration().get("BadwordOptions.ReplaceWith").toString();
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("BadwordOptions.ReplaceWith", "*");
			AntiBadwords.saveConfig(conf);
			return AntiBadwords.getConfiguration().getString("BadwordOptions.ReplaceWith");
		}
	}
	
	public static int GetLastReplacement()
	{
		try {
			return AntiBadwords.getConfiguration().getInt("BadwordOptions.LeaveReplacementForTheLastChar");
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("BadwordOptions.LeaveReplacementForTheLastChar", "0");
			AntiBadwords.saveConfig(conf);
			return AntiBadwords.getConfiguration().getInt("BadwordOptions.LeaveReplacementForTheLastChar");
		}
	}
	
	/**
	 * The permission node itself comes from the configuration; the catch path checks the default
	 * node directly.
	 */
	public static boolean isAdmin(CommandSender commandSender)
	{
		try {
			return commandSender.hasPermission(AntiBadwords.getConfiguration().getString("Permission.Admin"));
		}catch(NullPointerException ex) {
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Permission.Admin", "antibadwords.admin");
			AntiBadwords.saveConfig(conf);
			return commandSender.hasPermission("antibadwords.admin");
		}
	}
	
	/**
	 * Admins pass without the bypass node being checked; everyone else needs the configured bypass
	 * node.
	 */
	public static boolean canBadwords(CommandSender commandSender)
	{
		if (!isAdmin(commandSender))
		{
			try {
			return commandSender.hasPermission(AntiBadwords.getConfiguration().getString("Permission.Bypass"));
			}catch(NullPointerException ex)
			{
				Configuration conf = AntiBadwords.getConfiguration();
				conf.set("Permission.Bypass", "antibadwords.bypass");
				AntiBadwords.saveConfig(conf);
				return commandSender.hasPermission("antibadwords.bypass");
			}
		}else{
			return true;
		}
	}
	
	/**
	 * Each getRandomColorCode call here runs once, at class initialization, so every header and
	 * footer sent during the process shows the same colors. Each dash segment carries &m, which
	 * chat turns into strike-through.
	 */
	public static String headfoot = getRandomColorCode() + "&m---" + getRandomColorCode() + "&m---"+ getRandomColorCode() + "&m---"+ getRandomColorCode() 
	+ "&m---" + getRandomColorCode() + "&m---" + getRandomColorCode() + "&m---"+ getRandomColorCode() + "&m---" + getRandomColorCode() 
	+ "&m---" + getRandomColorCode() + "&m---" + getRandomColorCode() + "&m---" + "&m---" + getRandomColorCode() + "&m---" + getRandomColorCode()
	+"&m---" + getRandomColorCode() + "&m---";
	
	/**
	 * Draws uniformly from 13 codes; the list and a new Random are built again on every call.
	 */
	public static String getRandomColorCode()
	{
			ArrayList<String> colors = new ArrayList<String>();
			
			//a
			colors.add("&a");
			//b
			colors.add("&b");
			//c
			colors.add("&c");
			//d
			colors.add("&d");
			//e
			colors.add("&e");
			//f
			colors.add("&f");
			//1
			colors.add("&1");
			//2
			colors.add("&2");
			//3
			colors.add("&3");
			//4
			colors.add("&4");
			//5
			colors.add("&5");
			//6
			colors.add("&6");
			//9
			colors.add("&9");
			
			Random random = new Random();
			int index = random.nextInt(colors.size());
			return colors.get(index);
	}
	
	/**
	 * The symbols are split on single spaces, and "►" appears twice, so it is drawn twice as often
	 * as each other symbol.
	 */
	public static String getRandomSymbol()
	{
			ArrayList<String> symbols = new ArrayList<String>();			
			String sym = "❥ » ✈ 》 ➤ ➳ ⇝ ━ ➵ ► ☜ ↳ ☽ ► › ➸ ✯";
			
			for (String symb : sym.split(" "))
			{
				symbols.add(symb);
			}
			
			return getStringFromArrayListString(symbols);
	}
	
	/**
	 * A null list gives "", but an empty list makes nextInt(0) throw IllegalArgumentException.
	 */
	public static String getStringFromArrayListString(ArrayList<String> list)
	{
		String ret = "";
		
		if (list != null)
		{
		    Random random = new Random();
		    ret = list.get(random.nextInt(list.size()));
		}
		
		return ret;
	}
	
	/**
	 * Returns only the argument at startIndex, with its case kept; the lower-cased join only
	 * decides whether anything follows. For ["add","Foo","bar"] with startIndex 1 it returns
	 * "Foo", and with startIndex 3 the loop adds nothing and it returns "".
	 */
	public static String getStringFromArgs(String[] args, int startIndex)
	{
	        String ret = "";
	        
	        StringBuilder sb = new StringBuilder();
	        
	        for (int i = startIndex; i < args.length; i++)
	        {
	        	sb.append(args[i]);
	        }
	        
	        String allArgs = sb.toString().toLowerCase();
	        
	        if(allArgs == null || allArgs.isEmpty() || allArgs.equalsIgnoreCase(" ")) {
	                ret = "";
	        } else {
	        	ret = args[startIndex];
	        }
	        
	        return ret;
	}
	
	/**
	 * Each argument is followed by one space, so the result keeps a trailing space: ["a","b"] from
	 * index 0 gives "a b ". A start index past the end gives "".
	 */
	public static String getAllStringFromArgs(String[] args, int startIndex)
	{
		StringBuilder sb = new StringBuilder();
		
		for (int i = startIndex; i < args.length; i++)
		{
			sb.append(args[i]).append(" ");
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns "success" or "failed" as text for the caller to branch on. The contains test is
	 * case-sensitive, so "Word" can be added alongside "word".
	 */
	public static String addBlacklistedWords(String word)
	{
		String result = "failed";
		
		Configuration conf = AntiBadwords.getConfiguration();
		
		ArrayList<String> words = BlacklistedWords();
		
		// The add fails for an empty word, which would match every word, and for a word that
		// already is an entry.
		if (!word.isEmpty() && !words.contains(word))
		{
			// The list holds the defaults when the value was missing, as conf does not.
			String str = String.join(",", words);
			// New entries are appended with a leading comma.
			conf.set("Badwords", str+","+word);
			AntiBadwords.saveConfig(conf);
			result = "success";
		}
		
		return result;
	}
	
	/**
	 * Matching is case-sensitive, so removing "Word" fails when only "word" is stored. Removing
	 * the last entry saves "", which BlacklistedWords reads back as an empty list.
	 */
	public static String removeBlacklistedWords(String word)
	{
		String result = "failed";
		
		Configuration conf = AntiBadwords.getConfiguration();
		
		ArrayList<String> words = BlacklistedWords();
		
		// Only the one entry equal to the word goes; every other entry stays as it was.
		if (words.remove(word))
		{
			conf.set("Badwords", String.join(",", words));
			AntiBadwords.saveConfig(conf);
			result = "success";
		}
		
		return result;
	}
	
	/**
	 * True as soon as the command starts with any listed entry. The prefix test is case-sensitive,
	 * and an empty entry matches every command, since every string starts with "".
	 */
	public static boolean checkBypassString(String command)
	{		
		boolean ret = false;
		
		for (String str : AntiBadwords.getConfiguration().getStringList("BlacklistedCommands"))
		{
			if (command.startsWith(str))
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Each call reads the configuration again and returns a new list, so a caller may change it
	 * without touching the stored value until it saves. Entries are not trimmed: "a, b" yields "
	 * b", which the whole-word test in isBadwordMessage can never match, because its parts contain
	 * no spaces.
	 */
	public static ArrayList<String> BlacklistedWords()
	{
		// A missing "Badwords" value is null here, so the split in the try throws and the catch
		// below writes and returns the defaults.
		String words = AntiBadwords.getConfiguration().getString("Badwords", null);
		
		try {
			ArrayList<String> list = new ArrayList<String>();
			
			for (String str : words.split(","))
			{
				// An empty entry would match every text, so it is skipped.
				if (!str.isEmpty()) list.add(str);
			}
			
			return list;
		}catch(NullPointerException ex) {
			ArrayList<String> defaults = new ArrayList<>();	
			defaults.add("fuck");
			defaults.add("bitch");
			defaults.add("pussy");
			defaults.add("nigga");
			defaults.add("motherfucker");
			defaults.add("fucker");
			defaults.add("fuckyou");
			defaults.add("nigger");
			defaults.add("penis");
			defaults.add("cock");
			defaults.add("dick");
			
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Badwords", "fuck,bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick");
			AntiBadwords.saveConfig(conf);
			return defaults;
		}
	}
	
	/**
	 * Splits on single spaces and needs a whole part to equal an entry, ignoring case: "say WORD
	 * now" matches the entry "word", while "words" does not. The break leaves only the inner loop;
	 * the outer loop goes on, but ret stays true. The list is reloaded for each part.
	 */
	public static boolean isBadwordMessage(String msg)
	{
			
		boolean ret = false;
		
		for (String part : msg.split(" "))
		{
			for (String word : BlacklistedWords())
			{
				if (!part.equalsIgnoreCase(word))
					 continue;
				else
				{
					ret = true;
					break;
				}
			}
			
		}
		
		return ret;
	}
	
	/**
	 * A substring match ignoring case: "xWORDx" matches the entry "word". The lower-cased contains
	 * test alone already holds whenever either of the other two does.
	 */
	public static boolean isBadwordString(String text)
	{
			
		boolean ret = false;
		
			for (String word : BlacklistedWords())
			{
				if (text.equalsIgnoreCase(word) || text.toLowerCase().contains(word.toLowerCase()) || text.contains(word)) {ret = true; break;}
			}

		return ret;
	}
	
	/**
	 * Appends one copy of the replacement per character and reads the setting again each time.
	 * With "*", a three-character text gives "***"; with "##", it gives "######".
	 */
	public static String MakeStringCensored(String text)
	{
		StringBuilder censored = new StringBuilder();
		
		for (int i = 0; i < text.length(); i++)
		{
			censored.append(GetReplacementForString());
		}
		
		return censored.toString();
	}
	
	/**
	 * The match is case-sensitive. When several entries occur, the one latest in the list wins,
	 * and "" is returned when none does.
	 */
	public static String getBadwordStringFromString(String text)
	{
		String found = "";
		
		for (String word : BlacklistedWords())
		{
			if (text.contains(word))
			{
				found = word;
			}
		}
		
		return found;
	}
	
	/**
	 * Turns &-codes into Minecraft color codes through BungeeCord's ChatColor; the text is
	 * otherwise left unchanged.
	 */
	public static String chat(String message)
	{
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	@SuppressWarnings("deprecation")
	public static void sendMessage(CommandSender commandSender, String message)
	{
		 // The text is translated first and then split into components, so each color code becomes
		 // styling rather than visible characters.
		 commandSender.sendMessage(TextComponent.fromLegacyText(chat(message)));
	}
	
	@SuppressWarnings("deprecation")
	public static void ConsoleLogger(String message)
	{
		 // Prefix is prepended before translation, so its codes are colored together with the
		 // message.
		 plugin.getProxy().getConsole().sendMessage(TextComponent.fromLegacyText(chat(Prefix()+message)));
	}
	
	/**
	 * Admins get clickable help entries. col1 to col3 and sym are drawn once per call, so all
	 * entries in one list share them, while the version line draws its own color.
	 */
	public static void sendHelpList(CommandSender commandSender)
	{
		sendMessage(commandSender, headfoot);
		if (isAdmin(commandSender))
		{
			String sym = getRandomSymbol();
			String col1 = getRandomColorCode();
			String col2 = getRandomColorCode();
			String col3 = getRandomColorCode();
			sendMessage(commandSender, "                 &cAnti&8Badwords &d"+"v" + getRandomColorCode() + plugin.getDescription().getVersion() + "&7 help");
			TextComponent add = HelpComponentBuilder(col1 + sym + col2 + " /antibadwords &aadd &b<word> &8- " + col3 + "Add words into blacklisted words.", "/ab add <word>");
			TextComponent remove = HelpComponentBuilder(col1+sym + col2 + " /antibadwords &cremove &b<word> &8- " + col3 + "Remove words from blacklisted words.", "/ab remove <word>");
			TextComponent reload = HelpComponentBuilder(col1+sym + col2 + " /antibadwords &areload &8- " + col3 + "Reload the main configuration.", "/ab reload");
			TextComponent toggle = HelpComponentBuilder(col1 + sym + col2 + " /antibadwords &atoggle &8- " + col3 + "Toggle antibadwords to prevent player from cursing.", "/ab toggle");
			TextComponent importx = HelpComponentBuilder(col1 + sym + col2 + " /antibadwords &aimport &c<filename> &8- " + col3 + "Import badwords from readable file.", "/ab import <filename>");
			TextComponent toggleNotification = HelpComponentBuilder(col1 + sym + col2 + " /antibadwords &atogglenotification | tn &8- " + col3 + "Toggle notification display for yourself.", "/ab tn");
			commandSender.sendMessage(add);
			commandSender.sendMessage(remove);
			commandSender.sendMessage(reload);
			commandSender.sendMessage(toggle);
			commandSender.sendMessage(importx);
			commandSender.sendMessage(toggleNotification);
		}else
		{
			// Non-admins get only the version and author line plus a decorative line, with no
			// command list.
			sendMessage(commandSender, "&aCurrently using &cAntiBadwords &d"+"v"+plugin.getDescription().getVersion()+"&a by &e"+plugin.getDescription().getAuthor());
			sendMessage(commandSender, "&c-"+getRandomColorCode()+"          ExampleCrew          "+"&c-");
		}
		sendMessage(commandSender, headfoot);
	}
	
	/**
	 * %a is left in the text for the caller. Both missing-value paths write the same default and
	 * then read it back through the configuration.
	 */
	public static String LoadedAmountOfWords()
	{
		try {
			if (AntiBadwords.getConfiguration().get("Messages.LoadedAmountOfWords") != null)
			return Prefix() + AntiBadwords.getConfiguration().getString("Messages.LoadedAmountOfWords");
			else {
				Configuration conf = AntiBadwords.getConfiguration();
				conf.set("Messages.LoadedAmountOfWords", "&aSuccessfully &cimported &7%a &4badwords&7!");
				AntiBadwords.saveConfig(conf);
				return Prefix() + AntiBadwords.getConfiguration().getString("Messages.LoadedAmountOfWords");
			}
		}catch(NullPointerException ex)
		{
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Messages.LoadedAmountOfWords", "&aSuccessfully &cimported &7%a &4badwords&7!");
			AntiBadwords.saveConfig(conf);
			return Prefix() + AntiBadwords.getConfiguration().getString("Messages.LoadedAmountOfWords");
		}
	}
	
	/**
	 * Looks only inside the plugin data folder. It returns null when the file does not exist, so
	 * callers must check before use.
	 */
	public static File getFile(String fileName) {
		File file = new File(plugin.getDataFolder(), fileName);
		if (file.exists()) {
			return file;
		}
		return null;
	}
	
	/**
	 * SUGGEST_COMMAND places the command in the player's chat input on click. The hover shows one
	 * randomly colored line between red marks.
	 */
	@SuppressWarnings("deprecation")
	public static TextComponent HelpComponentBuilder(String text, String command) {
	    String hoverText = getRandomColorCode() + "Left click to run the command";
	    TextComponent compo = new TextComponent(TextComponent.fromLegacyText(chat(text)));
	    compo.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(chat("&c》 "+hoverText+" &c《")).create()));
	    compo.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
	    return compo;
	}
	
	/**
	 * The index is 1-based: ("abc", 1) gives "a". An index of 0, or one above the length, throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getCharacterFromString(String text, int index)
	{
		return String.valueOf(text.charAt(index-1));
	}
	
	/**
	 * Defaults to true; the value is read back through getBoolean after the default is saved.
	 */
	public static boolean NotifyAdminWhenSomeoneTryToBadword()
	{
		try {
			if (AntiBadwords.getConfiguration().get("Notification.NotifyAdminWhenSomeoneTryToBadword") != null)
				return AntiBadwords.getConfiguration().getBoolean("Notification.NotifyAdminWhenSomeoneTryToBadword");
			else {
				Configuration conf = AntiBadwords.getConfiguration();
				conf.set("Notification.NotifyAdminWhenSomeoneTryToBadword", true);
				AntiBadwords.saveConfig(conf);
				return AntiBadwords.getConfiguration().getBoolean("Notification.NotifyAdminWhenSomeoneTryToBadword");
			}
		}catch(NullPointerException ex)
		{
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Notification.NotifyAdminWhenSomeoneTryToBadword", true);
			AntiBadwords.saveConfig(conf);
			return AntiBadwords.getConfiguration().getBoolean("Notification.NotifyAdminWhenSomeoneTryToBadword");
		}
	}
	
	/**
	 * Defaults to false. Censorship reads it only when a character repeats the one before it, so
	 * the setting is read once per repeat.
	 */
	public static boolean IgnoreDoubleLetters()
	{
		try {
			if (AntiBadwords.getConfiguration().get("BadwordOptions.IgnoreDoubleLetters") != null)
				return AntiBadwords.getConfiguration().getBoolean("BadwordOptions.IgnoreDoubleLetters");
			else {
				Configuration conf = AntiBadwords.getConfiguration();
				conf.set("BadwordOptions.IgnoreDoubleLetters", false);
				AntiBadwords.saveConfig(conf);
				return AntiBadwords.getConfiguration().getBoolean("BadwordOptions.IgnoreDoubleLetters");
			}
		}catch(NullPointerException ex)
		{
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("BadwordOptions.IgnoreDoubleLetters", false);
			AntiBadwords.saveConfig(conf);
			return AntiBadwords.getConfiguration().getBoolean("BadwordOptions.IgnoreDoubleLetters");
		}
	}
	
	/**
	 * The default lines are color-translated before they are stored, so a freshly written list
	 * holds section signs. A list already configured comes back as written, with its &-codes
	 * untranslated. %w and %p are left for the caller.
	 */
	public static List<String> NotificationHover()
	{
		List<String> lines = new ArrayList<String>();
		String border = "&c&m---&d&m---&a&m---&b&m---&5&m---&6&m---&4&m---";
		lines.add(chat(border));
		lines.add(chat("&c&lAntiBadword &bPolice&d-"));
		lines.add(chat(" &cBlockedMessage&8: &3%w"));
		lines.add(chat(" &cSender&8: &3%p"));
		lines.add(chat(border));
		try {
			if (AntiBadwords.getConfiguration().get("Notification.NotificationHover") != null)
				return AntiBadwords.getConfiguration().getStringList("Notification.NotificationHover");
			else {
				Configuration conf = AntiBadwords.getConfiguration();
				conf.set("Notification.NotificationHover", lines);
				AntiBadwords.saveConfig(conf);
				return AntiBadwords.getConfiguration().getStringList("Notification.NotificationHover");
			}
		}catch(NullPointerException ex)
		{
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Notification.NotificationHover", lines);
			AntiBadwords.saveConfig(conf);
			return AntiBadwords.getConfiguration().getStringList("Notification.NotificationHover");
		}
	}
	
	/**
	 * %p and %w are left in the text for the caller to fill in.
	 */
	public static String NotifyMessage()
	{
		try {
			if (AntiBadwords.getConfiguration().get("Notification.NotificationMessage") != null)
				return AntiBadwords.getConfiguration().getString("Notification.NotificationMessage");
			else {
				Configuration conf = AntiBadwords.getConfiguration();
				conf.set("Notification.NotificationMessage", "&8[&cANTI BADWORD&8] &6%p &atried to say &c%w &abut blocked!");
				AntiBadwords.saveConfig(conf);
				return AntiBadwords.getConfiguration().getString("Notification.NotificationMessage");
			}
		}catch(NullPointerException ex)
		{
			Configuration conf = AntiBadwords.getConfiguration();
			conf.set("Notification.NotificationMessage", "&8[&cANTI BADWORD&8] &6%p &atried to say &c%w &abut blocked!");
			AntiBadwords.saveConfig(conf);
			return AntiBadwords.getConfiguration().getString("Notification.NotificationMessage");
		}
	}
	
	/**
	 * Returns "" when the text holds no blacklisted entry. A keep no smaller than the length is
	 * reset to 0, so the whole text is masked. If "abcdef" were an entry, keep 2 with replacement
	 * "*" gives mustrep "abcd" and the result "****ef".
	 */
	public static String defCensorship(String text, int keep)
	{
		
		if (text.length() <= keep) keep = 0;
		
		if (!isBadwordString(text)) return "";
		
		int t = text.length();
		int a = 1;
		String mustrep = "";
		
		String repchar = GetReplacementForString();
		StringBuilder replacement = new StringBuilder();
		
		// This copies the first (length - keep) characters into mustrep. For "fuckyou" with keep
		// 2, mustrep is "fucky", so "ou" stays visible.
		for (int x = 0; x < text.length(); x++)
		{
			
			if (t > keep)
			{
				String b = getCharacterFromString(text, a);
				if (mustrep.equals(""))
				mustrep = b;
				else
				mustrep = mustrep+b;
				
				t--;
				a++;
			}
			
		}
		
		// One copy of the replacement per masked character, so a replacement longer than one
		// character makes the output longer than the input.
		for (int x = 0; x < mustrep.length(); x++) {
			replacement.append(repchar);
		}
		
		// replace swaps every occurrence of the prefix, not just the first: for "abab" with keep
		// 2, mustrep is "ab" and the result is "****", so the kept tail is masked too.
		text = text.replace(mustrep, replacement.toString());
		
		return text;
	}
	
	/**
	 * Returns the filtered text masked, not the original: spaces and punctuation are dropped, and
	 * "" comes back when the filtered text has no entry. keep is reset against the original length
	 * but applied to the filtered text. For "a.b.c" with keep 2, where "abc" is an entry, the
	 * filter gives "abc" and the result is "*bc".
	 */
	public static String Censorship(String text, int keep)
	{
		
		if (text.length() <= keep) keep = 0;
		
		int t = text.length();
		int a = 1;
		String mustrep = "";
		
		// keep only letters and digits, skipping a character equal to the one before it when
		// IgnoreDoubleLetters is set
		for (int x = 0; x < text.length(); x++)
		{		
			if (t > keep)
			{
				char ch = getCharacterFromString(text, a).charAt(0); 
				
				// Only ASCII letters and digits pass, so accented letters and other symbols are
				// dropped before matching.
				if (isLetterOrDigit(ch))
				{
					if (mustrep.equals(""))
						mustrep = String.valueOf(ch);
					else
					if (!mustrep.endsWith(String.valueOf(ch)) || !IgnoreDoubleLetters())
						mustrep = mustrep + ch;
				}
				// Because t only grows, a test that passed at the start keeps passing, so each
				// character of the text is read.
				t++;
				a++;
			}
			
		}
		
		// With IgnoreDoubleLetters set the filtered text has no repeats in a row, so for "f.u.c.c.k"
		// with keep 0, "fuck" is what reaches defCensorship.
		return defCensorship(mustrep, keep);
	}
	
	/**
	 * Checks ASCII ranges only, unlike Character.isLetterOrDigit, which also accepts letters from
	 * other alphabets.
	 */
	public static boolean isLetterOrDigit(char c)
	{
		if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
		    return true;
		}
		return false;
	}
	
	/**
	 * True only for an admin who is not in notif, so an admin receives notifications until
	 * switching them off.
	 */
	public static boolean receiveNotification(ProxiedPlayer player)
	{
		if (!isAdmin(player))
		return false;
		
		if (notif.containsKey(player.getUniqueId())) return false;
		else return true;
	}
	
	/**
	 * Non-admins are ignored, so they never enter the map. Turning notifications on removes the
	 * key, and turning them off adds it; repeating either call changes nothing.
	 */
	public static void setNotification(ProxiedPlayer player, boolean enabled)
	{
		if (!isAdmin(player)) return;
		
		if (enabled)
		{
			if (notif.containsKey(player.getUniqueId()))
				notif.remove(player.getUniqueId());
		}else{
			if (!notif.containsKey(player.getUniqueId()))
				notif.put(player.getUniqueId(), true);
		}
	}

}
