/*
 * Drives one server, started once through Launcher, by executing text lines and asserting on what
 * it prints. Launcher.out is pointed at a single shared buffer before the start, so replies and
 * their prefixes, such as [name] or [name actionbar], can be compared as plain text. Every helper
 * goes through run; maxHealth and levels pull one number out of show output.
 */
package me.melnevan.origins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import me.melnevan.origins.utils.CommandExecutor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/**
 * Each feature run through the stand-in host as a user runs it: console lines, player commands, keys and ticks.
 * Every test uses its own players, since the server and the mod's state live for the whole run.
 */
class TwinsTest {
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeAll
    static void startServer() throws Exception {
        Launcher.out = new PrintStream(output, true);
        Launcher.start();
    }

    /**
     * Lines run in order against the same server, and reset drops earlier output, so the returned
     * text covers only these lines.
     */
    private static String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) Launcher.exec(line);
        return output.toString();
    }

    private static void joinPaired(String first, String second) throws Exception {
        // The pair is made from the console, which needs no player permission.
        run("join " + first, "join " + second, "twins pair " + first + " " + second);
    }

    /** Presses K as often as given, past the 500 ms cooldown each time. */
    private static String pressK(String name, int times) throws Exception {
        StringBuilder messages = new StringBuilder();
        // Each press gets its own run, so the returned text joins the messages of all presses.
        for (int i = 0; i < times; i++) messages.append(run("wait 510", "key " + name + " K"));
        return messages.toString();
    }

    @Test
    void modLoadRegistersKeysCommandsAndChannel() throws Exception {
        // Only the K and J mappings are kept, in registration order: change_attribute on K, then
        // dual_exchange on J.
        assertEquals(List.of("key.trw_origins.change_attribute", "key.trw_origins.dual_exchange"), Launcher.KEYS.stream()
                .filter(key -> key.key == 'K' || key.key == 'J').map(key -> key.name).toList());
        run("join Ace", "join Bea", "twins pair Ace Bea");
        // A first K press lands on Armor, which shows the packet reached the server through the
        // registered channel.
        assertTrue(pressK("Ace", 1).contains("[Ace actionbar] Current Exchange: Armor"));
    }

    @Test
    void pairNeedsKnownPlayersAndPermission() throws Exception {
        assertTrue(run("join Ann", "join Ben", "twins pair Ann Ben").contains("Paired Ann and Ben"));
        // Nobody never joined, so the player argument cannot be resolved.
        assertTrue(run("twins pair Ann Nobody").contains("No player was found"));
        // Cid is not an operator, so the pair node is not offered and parsing fails like an
        // unknown command.
        assertTrue(run("join Cid", "Cid /twins pair Cid Ann").contains("[Cid] Unknown or incomplete command"));
    }

    @Test
    void checkNamesTheTwinToAPlayer() throws Exception {
        run("join Dee", "join Ela", "twins pair Dee Ela", "join Flo");
        assertEquals("[Ela] Your twin is Dee\n", run("Ela /twins check"));
        assertEquals("[Flo] You have no twin paired.\n", run("Flo /twins check"));
        // The console has no player entity, so check fails when it asks for the player.
        assertEquals("A player is required to run this command here\n", run("twins check"));
    }

    @Test
    void unpairRemovesBothTwinsExchangeModifiers() throws Exception {
        joinPaired("Cat", "Dan");
        // Three presses select Health: Armor, then Armor toughness, then Health.
        pressK("Cat", 3);
        // Cat is made operator and runs the exchange command directly instead of pressing J.
        run("op Cat", "Cat /twins internal dual_exchange");
        assertFalse(run("show Dan").contains("max_health 20.00"));
        // Unpairing puts the max health of both players back at 20.
        assertTrue(run("twins unpair Cat").contains("Unpaired Cat"));
        assertTrue(run("show Cat").contains("max_health 20.00"));
        assertTrue(run("show Dan").contains("max_health 20.00"));
        assertTrue(run("Dan /twins check").contains("You have no twin paired."));
        joinPaired("Cal", "Dot");
        pressK("Cal", 3);
        // Dot is offline when the pair is removed and joins again only afterwards.
        run("op Cal", "Cal /twins internal dual_exchange", "leave Dot", "twins unpair Cal", "join Dot");
        assertTrue(run("show Dot").contains("max_health 20.00"), "an offline partner's modifier goes at its login");
    }

    @Test
    void originPowersTeleportAndTransferLife() throws Exception {
        // Eve gets the twins origin before joining; Fay is moved to x 40, z 7.
        run("origin Eve trw_origins:twins", "join Eve", "join Fay", "twins pair Eve Fay", "set Fay x 40", "set Fay z 7");
        // G puts Eve on Fay's position at y 64, followed by slowness and weakness for 200 ticks.
        assertTrue(run("key Eve G", "show Eve").contains("Eve minecraft:overworld 40.00 64.00 7.00"));
        assertTrue(run("show Eve").contains("effects [slowness 1 200t, weakness 1 200t]"));
        // With Eve at 5 and Fay at 12, H leaves Eve at 1 and Fay at 16, so 4 health moves across.
        run("set Eve health 5", "set Fay health 12", "key Eve H");
        assertTrue(run("show Eve").contains("health 1.0/20.0"));
        assertTrue(run("show Fay").contains("health 16.0/20.0"), "health_transfer is not shared back");
    }

    @Test
    void unknownOriginIsRefused() {
        // An unknown origin id makes run throw instead of printing a reply.
        assertThrows(IllegalArgumentException.class, () -> run("origin Eve trw_origins:nothing"));
    }

    @Test
    void changeAttributeKeyNeedsATwinAndHonoursTheCooldown() throws Exception {
        // Gus has no twin, so K prints nothing beyond his join line.
        assertEquals("", run("join Gus", "wait 510", "key Gus K").replace("Gus joined the game\n", ""));
        joinPaired("Hal", "Ivy");
        // The second press falls inside the cooldown and is ignored, so Armor is shown once.
        assertEquals("[Hal actionbar] Current Exchange: Armor\n", run("wait 510", "key Hal K", "key Hal K"));
        // After another wait, the next press moves on to Armor toughness.
        assertEquals("[Hal actionbar] Current Exchange: Armor toughness\n", run("wait 510", "key Hal K"));
    }

    @Test
    void dualExchangeMovesTheSelectedAttribute() throws Exception {
        // Jon2 starts with 30 levels so that experience can be split.
        run("origin Jon2 trw_origins:twins", "join Jon2", "join Kim2", "twins pair Jon2 Kim2", "xp set Jon2 30 levels");
        assertEquals("", run("key Jon2 J"), "nothing before a first K press");
        // The third press selects Health.
        pressK("Jon2", 3);
        String messages = run("key Jon2 J");
        assertTrue(messages.contains("[Jon2 actionbar] Transfering ") && messages.contains(" of Health to Kim2..."));
        assertTrue(messages.contains("[Kim2 actionbar] You have recieved "));
        // Max health moves rather than copies: Jon2 ends between 0 and 20 while the pair still
        // sums to 40.
        double jon = maxHealth("Jon2");
        assertTrue(jon < 20 && jon > 0);
        assertEquals(40, jon + maxHealth("Kim2"), 0.01);
        // Presses four to seven land on REACH.
        pressK("Jon2", 4);
        assertEquals("", run("key Jon2 J"), "REACH has no attribute");
        // The eighth press selects experience levels.
        pressK("Jon2", 1);
        assertTrue(run("key Jon2 J").contains(" of Experience levels to Kim2..."));
        // Levels also move: fewer than 30 remain on Jon2, and the two totals still make 30.
        int jonLevels = levels("Jon2");
        assertTrue(jonLevels < 30);
        assertEquals(30, jonLevels + levels("Kim2"));
    }

    private static double maxHealth(String name) throws Exception {
        // (?s) lets .* cross newlines, so the whole show output collapses to the captured
        // max_health value.
        return Double.parseDouble(run("show " + name).replaceAll("(?s).*max_health (\\S+).*", "$1"));
    }

    private static int levels(String name) throws Exception {
        // Same collapse as maxHealth, keeping only the level count before the word levels.
        return Integer.parseInt(run("show " + name).replaceAll("(?s).*xp (\\d+) levels.*", "$1"));
    }

    @Test
    void sharedPainIsPassedOnOnce() throws Exception {
        joinPaired("Leo", "Max");
        // Leo drops from 20 to 10, Max loses 6 to reach 14, and nothing comes back to Leo.
        run("hurt Leo 10");
        assertTrue(run("show Leo").contains("health 10.0/20.0"));
        assertTrue(run("show Max").contains("health 14.0/20.0"));
    }

    @Test
    void deathLeavesTheTwinLonely() throws Exception {
        joinPaired("Ned", "Oli");
        // Ned at 1 health takes 1 damage and dies; show then has him at 20 again, while Oli is
        // left at 0.4 with the listed effects for 600 ticks.
        run("set Ned health 1", "hurt Ned 1");
        assertTrue(run("show Ned").contains("health 20.0/20.0"));
        String oli = run("show Oli");
        assertTrue(oli.contains("health 0.4/20.0") && oli.contains("effects [weakness 2 600t, slowness 2 600t]"), oli);
    }

    @Test
    void essenceIsSyncedEverySecond() throws Exception {
        joinPaired("Pam", "Quin");
        // Pam starts with food 10 and saturation 1 and Quin with air 100; after 20 ticks, one
        // second, both show food 15, saturation 3.00 and air 100.
        run("set Pam food 10", "set Pam saturation 1", "set Quin air 100", "tick 20");
        for (String name : List.of("Pam", "Quin")) {
            assertTrue(run("show " + name).contains("food 15 saturation 3.00 air 100"), name);
        }
    }

    @Test
    void purgatoryHoldsAPlayerUntilTheTwinIsBack() throws Exception {
        joinPaired("Rex", "Sam");
        // Sam leaves while Rex stands at x 10.7, z -3.2; one tick later Rex is held in the
        // purgatory level at 0.5, 100, 0.5.
        run("set Rex x 10.7", "set Rex z -3.2", "leave Sam", "tick");
        String held = "Rex trw_origins:twins_purgatory 0.50 100.00 0.50";
        assertTrue(run("show Rex").contains(held));
        // Five more ticks and 5 damage still leave Rex at full health, tagged and invulnerable.
        String rex = run("tick 5", "hurt Rex 5", "show Rex");
        assertTrue(rex.contains(held) && rex.contains("health 20.0/20.0 ") && rex.contains("tags [in_purgatory] invulnerable true"));
        // On Sam's return Rex goes back to the centre of his block: 10.7 floors to 10 and gives
        // 10.50, while -3.2 floors to -4 and gives -3.50.
        rex = run("join Sam", "tick", "show Rex");
        assertTrue(rex.contains("Rex minecraft:overworld 10.50 64.00 -3.50") && rex.contains("tags [] invulnerable true"), rex);
        // Invulnerability outlasts the return and ends within the next 50 ticks.
        assertTrue(run("tick 50", "show Rex").contains("invulnerable false"), "the scheduled task ends the protection");
    }

    @Test
    void orbsLoseAFifthBeyondTenBlocks() throws Exception {
        joinPaired("Tom", "Uma");
        // At exactly 10 blocks from Uma, a 3-point orb gives Tom all 3 points.
        run("set Uma x 10", "orb Tom 3");
        assertTrue(run("show Tom").contains("xp 0 levels 3 points"));
        // At 11 blocks the same orb raises Tom from 3 to 5 points, 2 instead of 3, as 3 less a
        // fifth is 2.4.
        run("set Uma x 11", "orb Tom 3");
        assertTrue(run("show Tom").contains("xp 0 levels 5 points"));
    }

    @Test
    void loginKeepsModifiersOnlyForATwinWithAPartner() throws Exception {
        run("origin Vic trw_origins:twins", "join Vic", "join Wes", "twins pair Vic Wes");
        pressK("Vic", 3);
        // Vic moves max health to Wes with J, then both log out and back in.
        run("key Vic J", "leave Vic", "leave Wes", "join Vic", "join Wes");
        assertFalse(run("show Vic").contains("max_health 20.00"), "a twin with a partner keeps its modifier");
        assertTrue(run("show Wes").contains("max_health 20.00"), "a player without the twins origin loses it");
        assertTrue(run("Wes /twins check").contains("Your twin is Vic"), "logout only unregisters");
    }

    @Test
    void pairsOutliveARestartAndTheExchangeChoiceDoesNot() throws Exception {
        joinPaired("Xan", "Yul");
        pressK("Xan", 1);
        // After restart the pair remains, but the K selection made before it does not, so the
        // exchange command prints nothing.
        run("restart", "join Xan", "join Yul");
        assertTrue(run("Xan /twins check").contains("[Xan] Your twin is Yul"));
        assertEquals("", run("op Xan", "Xan /twins internal dual_exchange"));
    }

    @Test
    void sharedPainCommandOnlySucceeds() throws Exception {
        // shared_pain prints nothing from the console, and CommandExecutor returns no lines for
        // it.
        assertEquals("", run("twins internal shared_pain"));
        assertEquals(List.of(), CommandExecutor.executeCommand(Launcher.server, "twins internal shared_pain"));
    }

    @Test
    void commandExecutorReturnsOutputOrOneErrorLine() throws Exception {
        run("join Zed", "xp set Zed 7 levels");
        // On success CommandExecutor returns the feedback lines; on failure, such as xp query with
        // no target, a single line starting with Error.
        assertEquals(List.of("Zed has 7 experience levels"), CommandExecutor.executeCommand(Launcher.server, "xp query Zed levels"));
        List<String> error = CommandExecutor.executeCommand(Launcher.server, "xp query");
        assertEquals(1, error.size());
        assertTrue(error.get(0).startsWith("Error: "));
    }
}
