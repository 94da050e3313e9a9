/*
 * Drives the RandomTP plugin end to end: each test builds a StandInServer on a fresh temporary
 * folder, feeds it command lines through run, and checks the printed lines or the config.yml left
 * behind. Settings go into config.yml through configure, either before start, or after it followed
 * by an "rtp reload" line so the running plugin rereads them. said and logged read the output of
 * the server that the last start built.
 */
package com.github.dorneza.RandomTP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each job through the stand-in server, as a person would type it; then the rules they rest on. */
public class RandomTPTest{
	/**
	 * A new empty folder per test serves as the server root, so no config file carries over from
	 * one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;

	/**
	 * Four locations weighted 1, 3, 1 and 1; n lies in world_nether and bad in a world named mars,
	 * which the server does not have, so bad never loads as valid.
	 */
	private static final String A_B_N_BAD = "Teleports: {a: {type: location, chance_multiplier: 1, position: 'world<>0.0:64.0:0.0:0.0:0.0'}, "
		+ "b: {type: location, chance_multiplier: 3, position: 'world<>100.0:64.0:100.0:0.0:0.0'}, "
		+ "n: {type: location, chance_multiplier: 1, position: 'world_nether<>5.0:64.0:5.0:0.0:0.0'}, "
		+ "bad: {type: location, chance_multiplier: 1, position: 'mars<>0.0:64.0:0.0:0.0:0.0'}}";
	private static final String A_ONLY = "Teleports: {a: {type: location, chance_multiplier: 1, position: 'world<>0.0:64.0:0.0:0.0:0.0'}}";

	private Path config(){
		return folder.getRoot().toPath().resolve("plugins/RandomTP/config.yml");
	}

	/** Replaces whole top-level settings ("key: value") in config.yml, the default one when there is none yet. */
	private void configure(String... settings) throws Exception{
		String text;
		// An existing file is edited in place, so settings from earlier calls in the same test
		// stay.
		if(Files.exists(config())) text = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8);
		else try(InputStream in = getClass().getResourceAsStream("/config.yml"); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")){ text = s.next(); }
		// The key before the first colon selects its top-level line plus every following line
		// starting with a space or dash, and that whole block is replaced; $ is escaped because
		// replaceAll reads it as a group reference. E.g. A_B_N_BAD replaces the whole Teleports
		// block, while a key absent from the file adds nothing.
		for(String setting:settings) text = text.replaceAll("(?m)^" + setting.split(":")[0] + ":.*(\\n[ -].*)*$", setting.replace("$", "\\$"));
		Files.createDirectories(config().getParent());
		Files.write(config(), text.getBytes(StandardCharsets.UTF_8));
	}

	private void start(boolean factions, String... settings) throws Exception{
		// With no settings nothing is written here, so the plugin creates the default config
		// itself on enable.
		if(settings.length > 0) configure(settings);
		server = new StandInServer(folder.getRoot(), factions);
	}

	private void run(String... lines){
		for(String line:lines) server.exec(line);
	}

	private boolean said(String line){
		return(server.server.output.contains(line));
	}

	private boolean logged(String part){
		for(String line:server.server.output) if(line.contains(part)) return(true);
		return(false);
	}

	private String configText() throws Exception{
		return(new String(Files.readAllBytes(config()), StandardCharsets.UTF_8));
	}

	@Test
	public void enableWritesTheDefaultConfigAndLoads() throws Exception{
		start(false);
		assertTrue(configText().contains("config_version: 1.2"));
		assertTrue(said("[RandomTP] INFO: Factions NOT found! Faction features will be diabled."));
		assertTrue(said("[RandomTP] INFO: Load complete!"));
		assertFalse(logged("SEVERE"));
	}

	@Test
	public void configVersionUnderOnePointTwoOrNewerThanThePluginIsSevere() throws Exception{
		for(String version:new String[]{"1.0", "1.3"}){
			folder.delete();
			folder.create();
			start(false, "config_version: " + version);
			assertTrue(version, logged("SEVERE: Configuration file config.yml may be outdated."));
		}
	}

	@Test
	public void addLocationStoresWhereThePlayerStands() throws Exception{
		start(false);
		run("join Alex op", "move Alex world 10 64 -5", "as Alex rtpadd location a 3");
		assertTrue(said("[Alex] Teleport added as location>a."));
		// The position follows encodeTPLocationFull, world<>x:y:z:yaw:pitch, with yaw and pitch
		// 0.0 after the move line.
		assertTrue(configText().contains("  a:\n    type: location\n    chance_multiplier: 3\n    position: world<>10.0:64.0:-5.0:0.0:0.0\n"));
		run("as Alex rtplist valid");
		assertTrue(said("[Alex] [All loaded 'Teleports:' from config:, |location>a]"));
	}

	@Test
	public void addAreaSpansTwoLocationsWithTheirMeanMultiplier() throws Exception{
		start(false, A_B_N_BAD);
		run("rtpadd area zone a b");
		assertTrue(said("[CONSOLE] Teleport added as area>zone."));
		// The area's multiplier is the mean of a's 1 and b's 3, i.e. 2, and its position is the
		// min corner then the max corner.
		assertTrue(configText().contains("  zone:\n    type: area\n    chance_multiplier: 2\n    position: world<>0.0:64.0:0.0<>100.0:64.0:100.0\n"));
	}

	@Test
	public void removeDeletesTheEntry() throws Exception{
		start(false, A_B_N_BAD);
		run("rtpremove a", "rtpremove zz", "rtplist valid");
		assertTrue(said("[CONSOLE] Teleport a removed."));
		assertTrue(said("[CONSOLE] [All loaded 'Teleports:' from config:, |location>b, |location>n]"));
		assertTrue(said("[CONSOLE] Teleport zz doesn't exist."));
		assertFalse(configText().contains("  a:"));
	}

	@Test
	public void listShowsEveryEntryWithItsType() throws Exception{
		start(false);
		run("rtplist");
		assertTrue(said("[CONSOLE] No data for 'Teleports:' in the config!"));
		run("join Alex op", "as Alex rtpadd location a", "as Alex rtpadd location b", "rtpadd area zone a b", "rtplist");
		// a and b take no multiplier argument; the list keeps config order, the locations and then
		// the area.
		assertTrue(said("[CONSOLE] [All 'Teleports:' from config:, |location>a, |location>b, |area>zone]"));
	}

	@Test
	public void listValidShowsTheTeleportsOfTheMode() throws Exception{
		start(false, "mode: area", A_B_N_BAD);
		run("rtplist valid");
		assertTrue(said("[CONSOLE] No valid teleports for mode: 'area' loaded!"));
		run("rtpadd area zone a b", "rtplist valid");
		assertTrue(said("[CONSOLE] [All loaded 'Teleports:' from config:, |area>zone]"));
	}

	@Test
	public void rtpTeleportsAfterTheDelay() throws Exception{
		start(false);
		run("join Alex", "as Alex rtp");
		assertTrue(said("[Alex] There is no teleport to take you to."));
		configure(A_B_N_BAD);
		// The reload picks up the new Teleports block; the second rtp hits the pending one; wait
		// 59 stops one short of the delay.
		run("rtp reload", "move Alex world 7 64 7", "as Alex rtp", "as Alex rtp", "wait 59");
		assertTrue(said("[Alex] Teleport initiated, it happens in 3.0 seconds. Don't move!"));
		assertTrue(said("[Alex] A teleport of yours is already pending."));
		assertFalse(said("[Alex] Teleport done!"));
		run("wait 1");
		// a, b or n may be picked, so any of the three arrivals passes.
		assertTrue(said("Alex is now at world 0.0 65.0 0.0") || said("Alex is now at world 100.0 65.0 100.0") || said("Alex is now at world_nether 5.0 65.0 5.0"));
		assertTrue(said("[Alex] Teleport done!"));
	}

	@Test
	public void reloadReadsTheConfigAndAnUnsupportedModeDisables() throws Exception{
		start(false);
		configure(A_B_N_BAD);
		run("rtp reload", "rtplist valid");
		assertTrue(said("[CONSOLE] Reload done!"));
		assertTrue(logged("|location>a"));
		configure("mode: area");
		run("rtp reload", "rtplist valid");
		assertTrue(said("[CONSOLE] No valid teleports for mode: 'area' loaded!"));
		configure("mode: nonsense");
		run("rtp reload", "rtplist");
		assertTrue(said("[RandomTP] SEVERE: Config error! Unsupported mode 'nonsense'! Plugin disabled!"));
		assertTrue(said("RandomTP is disabled and gets no commands."));
	}

	@Test
	public void movingBeyondTheToleranceCancels() throws Exception{
		start(false, A_B_N_BAD);
		// Moves to x 1 and x 3 bracket the movement tolerance: the first keeps the teleport, the
		// second cancels it.
		run("join Alex", "as Alex rtp", "move Alex world 1 64 0");
		assertFalse(said("[Alex] Teleport canceled, you moved!"));
		run("move Alex world 3 64 0");
		assertTrue(said("[Alex] Teleport canceled, you moved!"));
		run("wait 60");
		assertFalse(said("[Alex] Teleport done!"));
		run("as Alex rtp", "wait 60");
		assertTrue(said("[Alex] Teleport done!"));
	}

	@Test
	public void damageCancelsUnlessTolerated() throws Exception{
		start(false, A_B_N_BAD);
		// The damage before rtp has nothing to cancel; only the one after it does.
		run("join Alex", "damage Alex", "as Alex rtp", "damage Alex", "wait 60");
		assertTrue(said("[Alex] Teleport canceled, you took damage!"));
		assertFalse(said("[Alex] Teleport done!"));
		configure("damage_tolerance: true");
		run("rtp reload", "damage Alex", "as Alex rtp", "damage Alex", "wait 60");
		assertTrue(said("[Alex] Teleport done!"));
		assertEquals(1, server.server.output.stream().filter("[Alex] Teleport canceled, you took damage!"::equals).count());
		// PluginManager.callEvent prints this text when a handler throws, so its absence means no
		// handler failed.
		assertFalse(logged("Could not pass event"));
	}

	@Test
	public void wrongSyntaxPermissionOrSenderIsRefused() throws Exception{
		start(false);
		// Bob joins without op; the console sends two player-only commands and a bare rtpremove.
		run("join Bob", "as Bob rtpadd location a", "as Bob rtplist", "as Bob rtp reload", "as Bob rtpadd foo", "rtp", "rtpadd location a", "rtpremove");
		// Three of Bob's four admin lines end in the permission refusal; his malformed rtpadd foo
		// gets the usage text instead.
		assertEquals(3, server.server.output.stream().filter("[Bob] §4You are missing the permission: randomtp.admin"::equals).count());
		assertTrue(said("[Bob] /rtpadd location <name> [multiplier] | /rtpadd area <name> <location1> <location2> [multiplier]"));
		assertTrue(said("[RandomTP] WARNING: CONSOLE tried to use rtp , but this needs to be done by a player."));
		assertTrue(said("[RandomTP] WARNING: CONSOLE tried to use rtpadd location a, but this needs to be done by a player."));
		assertTrue(logged("CONSOLE tried to use rtpremove  but failed by syntax."));
		// The console's failed rtpremove is logged, but its usage line is not sent back.
		assertFalse(logged("[CONSOLE] /rtpremove"));
	}

	@Test
	public void loggingShowsMessagesByPriorityAndWarningsAlways() throws Exception{
		// logging none hides INFO lines such as Load complete, yet the warning about bad still
		// prints.
		start(false, "logging: none", A_B_N_BAD);
		assertFalse(logged("Load complete!"));
		assertTrue(said("[RandomTP] WARNING: Teleport bad is NOT a valid area or location!"));
		folder.delete();
		folder.create();
		start(false, "logging: debug", A_B_N_BAD);
		assertTrue(said("[RandomTP] INFO: Teleport a is valid!"));
	}

	@Test
	public void areaNeedsTwoValidLocationsOfOneWorld() throws Exception{
		start(false, A_B_N_BAD);
		// Each attempt fails for its own reason: both names unknown, one unknown, an unknown
		// world, two worlds.
		run("rtpadd area z x y", "rtpadd area z a y", "rtpadd area z a bad", "rtpadd area z a n");
		assertTrue(said("[CONSOLE] Area creation was canceled due to missing location: x & y"));
		assertTrue(said("[CONSOLE] Area creation was canceled due to missing location: location>y"));
		assertTrue(said("[CONSOLE] Area creation was canceled due to invalid location: location>bad"));
		assertTrue(said("[CONSOLE] Area creation was canceled! Locations must be in the same world!"));
		assertFalse(configText().contains("  z:"));
	}

	@Test
	public void pickIsWeightedByTheMultiplier() throws Exception{
		// Mode location, and n's world becomes mars so n drops out, leaving a with weight 1 and b
		// with weight 3.
		start(false, "mode: location", A_B_N_BAD.replace("position: 'world_nether", "position: 'mars"));
		Core core = (Core)Bukkit.getPluginManager().getPlugin("RandomTP");
		// Binomial with n 400 and p 0.75: standard deviation sqrt(400*0.75*0.25) ≈ 8.66, and the
		// gap of 60 to each bound is ≈ 6.9 of them.
		int b = 0;
		for(int i = 0; i < 400; i++) if(core.du.getRndLocation().getX() == 100) b++;
		// b has 3 of the 4 shares: 300 expected, the bounds are 7 standard deviations off.
		assertTrue("b picked " + b + " of 400 times", b > 240 && b < 360);
	}

	@Test
	public void safeSpotNeedsTwoAirBlocksAndNoAvoidedMaterial() throws Exception{
		// NOPE is no material, so Material.getMaterial gives null and the plugin reports null as
		// added.
		start(false, "avoid: [NOPE, WATER]", A_ONLY);
		assertTrue(said("[RandomTP] INFO: Added unsafe material: null"));
		// Dirt at y 66 leaves two air blocks, 64 and 65, above the grass, and the arrival is at y
		// 64.
		run("setblock world 0 66 0 DIRT", "join Alex", "as Alex rtp", "wait 60");
		assertTrue(said("Alex is now at world 0.0 64.0 0.0"));
		// Water at y 64 puts an avoided material at the only location, so all 10 tries fail.
		run("setblock world 0 64 0 WATER", "as Alex rtp");
		assertTrue(said("[Alex] No safe spot was found, try again."));
		assertTrue(said("[RandomTP] SEVERE: No safe tp-spot could be generated within 10 tries!"));
	}

	@Test
	public void withFactionsOnlyTheWildernessIsTaken() throws Exception{
		start(true, A_ONLY);
		assertTrue(said("[RandomTP] INFO: Factions found and supported!"));
		// The claim at 0, 0 covers location a at x 0, z 0, so no wilderness spot remains while
		// only_to_wilderness is on.
		run("claim world 0 0 Red", "join Alex", "as Alex rtp");
		assertTrue(said("[RandomTP] SEVERE: No safe tp-spot could be generated within 10 tries! (Maybe not enough wilderness?)"));
		configure("only_to_wilderness: false");
		run("rtp reload", "as Alex rtp");
		assertTrue(said("[Alex] Teleport initiated, it happens in 3.0 seconds. Don't move!"));
	}
}
