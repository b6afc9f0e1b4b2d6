/*
 * Integration tests that drive the AntiBadwords plug-in jar through StandInProxy with typed
 * console and chat lines, then check both the captured sender output and the config.yml the
 * plug-in keeps on disk. startProxy copies the jar into a temporary plugins folder and starts the
 * proxy. It then saves the config written on enable and joins alice, bob and carol once for the
 * whole class. Before each test resetConfig writes that saved config back, but the joined players
 * stay for every test. run captures what is printed, and load, badwords and setConfig read and
 * rewrite the YAML through BungeeCord's config API.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the built jar in the stand-in proxy, as a user does, one line at a time. ProxyServer takes
 * one instance per JVM, so all tests share it; each starts from the config.yml that enabling wrote.
 */
public class AntiBadwordsIT {

	/**
	 * Shared by every test, so tests that change plug-in state, such as toggle, put it back
	 * themselves.
	 */
	private static StandInProxy proxy;
	/**
	 * The plug-in's data folder, AntiBadwords inside the plugins folder, which holds config.yml
	 * and files to import such as words.txt.
	 */
	private static File dataFolder;
	/**
	 * The bytes of config.yml as enabling left it, written back before each test.
	 */
	private static byte[] enabledConfig;

	@BeforeClass
	public static void startProxy() throws IOException {
		Path plugins = Files.createTempDirectory("plugins");
		// The jar path must be given as the pluginJar system property; without it Paths.get(null)
		// throws and no test runs.
		Files.copy(Paths.get(System.getProperty("pluginJar")), plugins.resolve("AntiBadwords.jar"));
		// The constructor detects, loads and enables the plug-ins, so config.yml already exists
		// when the next lines read it.
		proxy = new StandInProxy(plugins.toFile());
		dataFolder = new File(plugins.toFile(), "AntiBadwords");
		enabledConfig = Files.readAllBytes(config().toPath());
		// Alice holds the admin permission and receives notifications and admin help, carol's
		// bypass permission leaves her chat uncensored, and bob has neither.
		run("join alice antibadwords.admin", "join bob", "join carol antibadwords.bypass");
	}

	@Before
	public void resetConfig() throws IOException {
		Files.write(config().toPath(), enabledConfig);
	}

	@Test
	public void enablingWritesTheShippedConfig() {
		// Badwords is one comma-separated string, not a YAML list, and later tests compare against
		// this exact order.
		assertEquals("fuck,bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick", badwords());
		assertEquals("antibadwords.admin", load().getString("Permission.Admin"));
	}

	@Test
	public void helpListsCommandsToAdminsAndVersionToOthers() {
		// A chat message that starts with / is dispatched as a command with alice as the sender.
		String admin = run("chat alice /ab");
		assertTrue(admin, admin.contains(" /antibadwords add <word> - Add words into blacklisted words."));
		assertTrue(admin, admin.contains("/antibadwords togglenotification | tn"));
		// Bob lacks antibadwords.admin, so even a full add command only gets the version line, and
		// x must not reach the list.
		for (String line : new String[] {"chat bob /ab", "chat bob /ab add x"}) {
			String player = run(line);
			assertTrue(player, player.contains("[bob] Currently using AntiBadwords v1.0 by Privaro"));
			assertFalse(player, player.contains("/antibadwords add"));
		}
		assertFalse(badwords().contains(",x"));
	}

	@Test
	public void addBlacklistsANewWordOnly() throws IOException {
		// Lines without join or chat run as console commands, and the console has every
		// permission.
		assertTrue(run("ab add her").contains("Successfully blacklisted the word her!"));
		// The replaceAll drops alice's notification line, leaving bob's message masked with one
		// asterisk per letter, three for her.
		assertEquals("<bob> ***\n", run("chat bob her").replaceAll("\\[alice].*\n", ""));
		assertTrue(run("ab add bitch").contains("It seems like the words already exists or not found."));
		assertTrue(run("ab add").contains("Invalid Arguments"));
		assertEquals("fuck,bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick,her", badwords());
		// Setting a key to null removes it from the saved YAML, and add then starts again from the
		// shipped list plus the new word.
		setConfig("Badwords", null);
		run("ab add crap");
		assertEquals("fuck,bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick,crap", badwords());
	}

	@Test
	public void removeTakesOutTheOneEntryEqualToTheWord() throws IOException {
		assertTrue(run("ab remove fuck").contains("Successfully un-blacklisted the word fuck!"));
		// Only the entry equal to fuck goes: motherfucker, fucker and fuckyou stay although they
		// contain it.
		assertEquals("bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick", badwords());
		assertTrue(run("chat bob fuck").contains("<bob> fuck\n"));
		run("ab remove fuckyou");
		assertEquals("bitch,pussy,nigga,motherfucker,fucker,nigger,penis,cock,dick", badwords());
		assertTrue(run("ab remove nosuchword").contains("It seems like the words already exists or not found."));
		// With a one-word list, removing that word leaves nothing listed, and a plain message must
		// still pass unchanged.
		setConfig("Badwords", "dick");
		run("ab remove dick");
		assertEquals("<bob> hello there\n", run("chat bob hello there"));
	}

	@Test
	public void reloadAnswersAndKeepsTheFile() throws IOException {
		// The file is edited directly, so the reload must pick up # and mask the four letters of
		// fuck as ####.
		setConfig("BadwordOptions.ReplaceWith", "#");
		assertTrue(run("ab reload").contains("ANTIBADWORDS / Successfully reloaded config.yml"));
		assertTrue(run("chat bob fuck").contains("<bob> ####"));
	}

	@Test
	public void toggleTurnsTheFilterOffAndOn() {
		// The test toggles twice so the filter ends on, as it started.
		assertTrue(run("ab toggle").contains("Successfully toggled off AntiBadwords!"));
		assertTrue(run("chat bob fuck").contains("<bob> fuck\n"));
		assertTrue(run("ab toggle").contains("Successfully toggled on AntiBadwords!"));
		assertTrue(run("chat bob fuck").contains("<bob> ****\n"));
	}

	@Test
	public void importAddsAndCountsTheNewWordsOfAFile() throws IOException {
		// Of the four lines, crap and damn are new, bitch is already listed and the empty line is
		// not counted, so the count is 2 and both are appended in file order.
		Files.write(new File(dataFolder, "words.txt").toPath(), "crap\nbitch\n\ndamn\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(run("ab import words.txt").contains("Successfully imported 2 badwords!"));
		assertEquals("fuck,bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick,crap,damn", badwords());
		assertTrue(run("chat bob crap damn").contains("<bob> **** ****\n"));
		// Without a file name, import is rejected like add without a word.
		assertTrue(run("ab import").contains("Invalid Arguments"));
	}

	@Test
	public void toggleNotificationSilencesOneAdmin() {
		// tn switches notifications for the sending admin, so the console is refused.
		assertTrue(run("ab tn").contains("[CONSOLE] ANTIBADWORDS / Sorry! You can't execute this command as a console."));
		assertTrue(run("chat alice /ab tn").contains("[alice] ANTIBADWORDS / Successfully toggled off notification message!"));
		// With alice's notifications off, bob's censored line is the whole output.
		assertEquals("<bob> ****\n", run("chat bob fuck"));
		assertTrue(run("chat alice /ab tn").contains("toggled on notification"));
		assertTrue(run("chat bob fuck").contains("[alice] [ANTI BADWORD] bob tried to say fuck but blocked!"));
	}

	@Test
	public void chatCensorsEveryListedWordAndNotifiesAdmins() throws IOException {
		// Alice's notification prints before bob's message, and only the listed word is masked.
		assertEquals("[alice] [ANTI BADWORD] bob tried to say fuck but blocked!\n<bob> **** you\n", run("chat bob fuck you"));
		assertTrue(run("chat bob hello fuck you").contains("<bob> hello **** you\n"));
		// Carol's bypass permission lets the word through, with no notification.
		assertEquals("<carol> fuck\n", run("chat carol fuck"));
		// With the switch, the list and the mask all removed, the filter still runs with the
		// shipped list and asterisks, and the file again holds the shipped list.
		for (String key : new String[] {"isEnabled", "Badwords", "BadwordOptions.ReplaceWith"}) setConfig(key, null);
		assertTrue(run("chat bob fuck you").endsWith("blocked!\n<bob> **** you\n"));
		assertEquals("fuck,bitch,pussy,nigga,motherfucker,fucker,fuckyou,nigger,penis,cock,dick", badwords());
	}

	@Test
	public void doubleLettersAreSkippedOnlyWhenIgnoreDoubleLettersIsSet() throws IOException {
		// With the option unset, pussy is still matched despite its double s and masked letter for
		// letter, five asterisks.
		assertEquals("[alice] [ANTI BADWORD] bob tried to say pussy but blocked!\n<bob> *****\n", run("chat bob pussy"));
		run("ab add ass");
		assertTrue(run("chat bob ass hello").contains("<bob> *** hello\n"));
		// Unset, fuuuck passes; once IgnoreDoubleLetters is true, it matches fuck and is masked
		// with four asterisks, the length of fuck, not six.
		assertTrue(run("chat bob fuuuck").contains("<bob> fuuuck\n"));
		setConfig("BadwordOptions.IgnoreDoubleLetters", true);
		assertTrue(run("chat bob fuuuck").contains("<bob> ****\n"));
	}

	@Test
	public void leaveReplacementKeepsTheLastLetters() throws IOException {
		setConfig("BadwordOptions.LeaveReplacementForTheLastChar", 2);
		// With 2, the six letters of fucker become four asterisks followed by its last two
		// letters, er.
		assertTrue(run("chat bob fucker").contains("<bob> ****er\n"));
	}

	@Test
	public void disablingUnregistersTheCommandAndListener() {
		try {
			// end runs each plug-in's onDisable and makes run return false, yet the shared proxy
			// keeps taking lines.
			assertFalse(proxy.run("end"));
			assertEquals("Command not found\n", run("ab"));
			assertEquals("<bob> fuck\n", run("chat bob fuck"));
		} finally {
			// Re-enabling in finally keeps the plug-in working for later tests even when an
			// assertion here fails, since the test order is not declared.
			proxy.getPluginManager().getPlugin("AntiBadwords").onEnable();
		}
	}

	/** What the senders print while the stand-in runs these lines. */
	private static String run(String... lines) {
		// Both the senders and the proxy print to System.out, so it is swapped for a buffer and
		// restored in finally even if a line throws.
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			for (String line : lines) {
				proxy.run(line);
			}
		} finally {
			System.setOut(original);
		}
		// Decoded with the platform charset, the same one the PrintStream encoded with.
		return new String(out.toByteArray());
	}

	private static File config() {
		return new File(dataFolder, "config.yml");
	}

	private static Configuration load() {
		try {
			// Reads the file fresh on each call, so assertions see what the plug-in last saved.
			return ConfigurationProvider.getProvider(YamlConfiguration.class).load(config());
		} catch (IOException e) {
			// An unreadable config fails the test instead of making every caller declare
			// IOException.
			throw new AssertionError(e);
		}
	}

	private static String badwords() {
		return load().getString("Badwords");
	}

	private static void setConfig(String key, Object value) throws IOException {
		Configuration conf = load();
		// A null value removes the key, which is how the tests drop a setting.
		conf.set(key, value);
		ConfigurationProvider.getProvider(YamlConfiguration.class).save(conf, config());
	}
}
