/*
 * Listens to proxy chat at the highest priority and censors words in place. It does nothing when
 * the event is already cancelled, when the filter is toggled off, or when Utils.canBadwords allows
 * the sender. Each space-separated word that is not bypassed goes to Utils.Censorship; a non-empty
 * result marks a hit. On each hit, admins who receive notifications can get a message with hover
 * text, and the word is then replaced in the message, which is written back to the event.
 */
package id.privaro.ldt.lantibadwords.LSR_Listeners;

import id.privaro.ldt.lantibadwords.AntiBadwords;
import id.privaro.ldt.lantibadwords.UTL_Utilities.Utils;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class LSR_MainListener implements Listener {

	private static AntiBadwords plugin = AntiBadwords.getInstance();
	
	/**
	 * Overwrites the static field with the passed instance, which is the same object getInstance()
	 * returns during onEnable.
	 */
	public LSR_MainListener(AntiBadwords pl) {
		plugin = pl;
	}
	
    @EventHandler(priority = EventPriority.HIGHEST)
    public void Chat(ChatEvent event) {
        ProxiedPlayer player = (ProxiedPlayer) event.getSender();
        if (event.isCancelled()) return;
        	if(Utils.isEnabled()) {
        		String msg = event.getMessage();
        		
        		if(Utils.canBadwords(player)) return;
        			// The split is on single spaces, so two spaces in a row produce an empty
        			// token.
        			for(String word : msg.split(" ")) {
        				if(Utils.checkBypassString(word)) continue;
        				
        				String censored = Utils.Censorship(word, Utils.GetLastReplacement());
        				// An empty result means the word is clean; the words after it are still checked.
        				if(censored.equals("")) continue;
        				
        				if(Utils.NotifyAdminWhenSomeoneTryToBadword()) {
        					for(ProxiedPlayer admin : plugin.getProxy().getPlayers()) {
	        					if(Utils.receiveNotification(admin)) {	
		        					// The %p and %w placeholders are filled before the legacy
		        					// colour text is turned into chat components.
		        					TextComponent compo = new TextComponent(TextComponent.fromLegacyText(Utils.chat(Utils.NotifyMessage().replace("%p", player.getName()).replace("%w", word))));
		        					
		        					String hover = "";
		        					
		        					// Hover lines are joined with newlines, so ["A", "B"] becomes
		        					// "A\nB".
		        					for(String line : Utils.NotificationHover()) {
		        						line = line.replace("%w", word).replace("%p", player.getName());
		        						if(hover.equals("")) {
		        							hover = line;
		        						}else {
		        							hover += "\n"+line;
		        						}
		        					}
		        					
		        					compo.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder( Utils.chat(hover) ).create() ) );
		        					admin.sendMessage(compo);

	        					}
        					}
        				}
        				// String.replace swaps every occurrence of the word's text, including
        				// inside other words. For example, with the word "ass", the message "ass
        				// class" has both occurrences replaced. The event is updated after each
        				// hit, so it always holds the latest text.
        				msg = msg.replace(word, censored);
        				event.setMessage(msg);
        			}
        	}
    }
    
}
