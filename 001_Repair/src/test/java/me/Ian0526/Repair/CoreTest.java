package me.Ian0526.Repair;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * The plugin's commands, typed into the stand-in server as its console takes them. The server loads
 * the plugin by its plugin.yml from the test class path, where this module's Core comes first.
 */
public class CoreTest
{
  /**
   * A new folder for each test, so a config.yml written or edited in one test is never read by
   * another.
   */
  @TempDir
  File folder;
  /**
   * Set by start, so each test calls start before type or stop.
   */
  Console console;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /**
   * The reply to /rreload, in this Core's colour.
   */
  protected String reloaded()
  {
    return "[New] §cSuccessfully reloaded config.";
  }

  /**
   * Starts the plugin as a new server does, before any economy is hooked.
   */
  void start(boolean vault) throws Exception
  {
    // Core.econ is static and outlives a server, so it is cleared here; otherwise a provider found
    // by an earlier start would carry into this one.
    Core.econ = null;
    // With vault false the server registers neither a Vault plugin nor an Economy provider.
    this.console = new Console(getClass().getClassLoader(), this.folder, vault, new PrintStream(this.out, true, "UTF-8"));
  }

  /**
   * Types the lines and returns what the server printed since the last call.
   */
  String type(String... lines) throws Exception
  {
    for (String line : lines) {
      this.console.line(line);
    }
    // Decoded as UTF-8, the charset the PrintStream writes, so the § colour sign survives; the
    // reset then limits the next call to its own output.
    String printed = this.out.toString("UTF-8");
    this.out.reset();
    return printed;
  }

  File config()
  {
    return new File(this.folder, "plugins/Repair/config.yml");
  }

  /**
   * Writes only the given keys; the stub reads the jar's config.yml first and this file over it,
   * so every other key keeps its default.
   */
  void configure(String... lines) throws Exception
  {
    config().getParentFile().mkdirs();
    Files.write(config().toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
  }

  @Test
  void startWritesTheDefaultConfigAndWithoutVaultDisables() throws Exception
  {
    start(true);
    assertTrue(config().exists());
    // The second start reuses the folder, so the config written by the first is already there.
    this.console.stop();
    start(false);
    String printed = type("op Steve", "Steve /repair all");
    // Printed by setEnabled(false) when the plugin turns itself off for want of an economy; the
    // console then refuses its commands.
    assertTrue(printed.contains("Disabling Repair"));
    assertTrue(printed.contains("[Steve] Cannot run /repair: plugin is disabled."));
  }

  @Test
  void repairAllPaysMendsStorageAndArmourThenCoolsDown() throws Exception
  {
    start(true);
    // give takes player, slot, material and damage: STONE is not repairable and slot 37 is armour.
    type("give Steve 0 DIAMOND_SWORD 100", "give Steve 1 STONE 3", "give Steve 37 IRON_CHESTPLATE 50",
      "money Steve 500", "op Steve");
    // /fix reaches the repair command as an alias from plugin.yml.
    String printed = type("Steve /fix all", "inv Steve");
    assertTrue(printed.contains("§aRepaired 2 items for $100. Balance: $400.0"));
    assertTrue(printed.contains("sound ANVIL_USE at world"));
    assertTrue(printed.contains("particle FLAME x"));
    assertTrue(printed.contains("slot 0: DIAMOND_SWORD damage 0"));
    assertTrue(printed.contains("slot 1: STONE damage 3"));
    assertTrue(printed.contains("slot 37: IRON_CHESTPLATE damage 0"));
    // A second repair straight after the first is refused by the cooldown.
    assertTrue(type("give Steve 2 BOW 5", "Steve /repair all").contains("§cYou can repair again in 0h "));

    type("give Alex 0 DIAMOND_SWORD 100", "money Alex 99", "op Alex");
    printed = type("Alex /repair all", "inv Alex");
    // 99 is below the $100 price, so nothing is taken and the sword keeps damage 100.
    assertTrue(printed.contains("§cA repair costs $100. Balance: $99.0"));
    assertTrue(printed.contains("slot 0: DIAMOND_SWORD damage 100"));

    assertTrue(type("money Carl 100", "op Carl", "Carl /repair all").contains("§cYou have nothing to repair."));
    // A balance of exactly 100 is enough and leaves 0.0.
    assertTrue(type("give Carl 0 BOW 5", "Carl /repair all").contains("§aRepaired 1 items for $100. Balance: $0.0"));
  }

  @Test
  void repairAllWithoutEconomyIsFree() throws Exception
  {
    configure("enable-economy: false");
    start(true);
    String printed = type("give Steve 36 IRON_BOOTS 7", "op Steve", "Steve /repair all", "inv Steve");
    // Steve holds no money, yet the repair goes through; the reply still quotes the $100 price.
    assertTrue(printed.contains("§aRepaired 1 items for $100. Balance: $0.0"));
    assertTrue(printed.contains("slot 36: IRON_BOOTS damage 0"));
  }

  @Test
  void repairHandPaysAndRefusesAnEmptyHand() throws Exception
  {
    start(true);
    type("give Steve 0 DIAMOND_PICKAXE 30", "give Steve 1 BOW 30", "money Steve 100", "op Steve");
    String printed = type("Steve /repair hand", "inv Steve");
    // Only slot 0, the held slot, is mended: $25 from 100 leaves 75, and the bow in slot 1 keeps
    // damage 30.
    assertTrue(printed.contains("§aRepaired the item in your hand for $25. Balance: $75.0"));
    assertTrue(printed.contains("slot 0: DIAMOND_PICKAXE damage 0"));
    assertTrue(printed.contains("slot 1: BOW damage 30"));
    // An empty hand comes back as AIR and gets the same refusal as an unrepairable item, such as
    // the DIAMOND below.
    assertTrue(type("op Alex", "money Alex 100", "Alex /repair hand").contains("§cThis item cannot be repaired."));
    assertTrue(type("give Alex 0 DIAMOND 3", "Alex /repair hand").contains("§cThis item cannot be repaired."));
  }

  @Test
  void repairHandWithoutEconomyIsFreeThenCoolsDown() throws Exception
  {
    configure("enable-economy: false");
    start(true);
    String printed = type("give Steve 0 BOW 10", "op Steve", "Steve /repair hand", "inv Steve");
    assertTrue(printed.contains("§aRepaired the item in your hand for $25. Balance: $0.0"));
    assertTrue(printed.contains("slot 0: BOW damage 0"));
    // Hand repair starts the cooldown too, even when no money is taken.
    assertTrue(type("Steve /repair hand").contains("§cYou can repair again in 0h "));
  }

  @Test
  void guardsAskForPermissionsAndAnArgument() throws Exception
  {
    start(true);
    String noPerms = "§cYou do not have permission to do that.";
    assertTrue(type("Alex /repair all").contains(noPerms));
    // custom.repair alone does not allow the hand repair.
    assertTrue(type("perm Bob custom.repair", "Bob /repair hand").contains(noPerms));
    // The stub grants only the literal nodes it was given, so reaching the item check here shows
    // that the plugin itself tests custom.repair.*.
    assertTrue(type("perm Carl custom.repair.*", "Carl /repair hand").contains("§cThis item cannot be repaired."));
    assertTrue(type("perm Dan custom.repair", "perm Dan custom.repair.hand", "Dan /repair hand").contains("§cThis item cannot be repaired."));
    // No argument gets the plugin's own message rather than the plugin.yml usage.
    assertTrue(type("op Steve", "Steve /repair").contains("§cInvalid arguments: all or hand."));
  }

  @Test
  void reloadByAnOperatorReadsTheEditedConfig() throws Exception
  {
    start(true);
    configure("Prefix: '[New] '");
    // Alex is no operator and gets no reply; Steve's reply shows the prefix from the edited file.
    assertFalse(type("Alex /rreload").contains("reloaded"));
    assertTrue(type("op Steve", "Steve /rreload").contains(reloaded()));
  }
}
