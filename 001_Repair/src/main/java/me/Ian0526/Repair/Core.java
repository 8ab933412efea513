/*
 * Implements a Bukkit plugin that handles the fix and repair commands by resetting the damage on
 * eligible items, either everything the player carries or only the held item, plus an
 * operator-only rreload command. onEnable can bind a Vault Economy provider into the static econ
 * field. When the enable-economy setting is on, each repair withdraws a configured cost first, and
 * the all path refunds it if nothing was damaged. Per-player cooldowns live in two maps keyed by
 * sender name, holding the millisecond time of the last repair that set them. Eligibility checks
 * and the durability reset come from the static helpers in Repair. Every chat line is built from
 * config templates with %cost%, %balance%, %number% and %cooldown% placeholders.
 */
package me.Ian0526.Repair;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin implements Listener
{
  /**
   * Last repair time per player name for the all subcommand, in epoch milliseconds; only the paid
   * branch writes to it, so with enable-economy off no entry is ever added.
   */
  public  HashMap<String, Long> cooldownall = new HashMap<String, Long>();
  /**
   * Last repair time per player name for the hand subcommand; both the paid and free hand branches
   * store the time after a successful repair, just before the item is reset.
   */
  public HashMap<String, Long> cooldownhand = new HashMap<String, Long>();
  /**
   * Stays null when enable-economy is false, which is why every balance lookup outside a paid
   * branch checks econ != null and falls back to 0.
   */
  public static Economy econ = null;
  /**
   * If economy is requested but cannot be bound, the plugin disables itself and returns before
   * registering as a listener or writing the default config file.
   */
  public void onEnable()
  {
    if (getConfig().getBoolean("enable-economy")) {
      if (!setupEconomy()) {
        setEnabled(false);
        return;
      }
    }
    getServer().getPluginManager().registerEvents(this, this);
    saveDefaultConfig();
  }
  /**
   * Returns true without touching econ when the economy setting is off. Otherwise it needs both
   * the Vault plugin and a registered Economy service; a missing plugin, a missing registration or
   * a null provider each yield false, which onEnable turns into disabling the plugin.
   */
  private boolean setupEconomy()
  {
    if (getConfig().getBoolean("enable-economy"))
    {
      if (getServer().getPluginManager().getPlugin("Vault") == null) {
        return false;
      }
      RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
      if (rsp == null) {
        return false;
      }
      econ = rsp.getProvider();
      return econ != null;
    }
    return true;
  }

  public void onDisable() {}

  /**
   * The "all", "hand" and operator reload paths return true. Every other path reaches the final
   * return false, which Bukkit answers with the command's usage text.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    // Both command names share one handler, and only players get in; console senders skip to the
    // final return false.
    if (((cmd.getName().equalsIgnoreCase("fix")) || (cmd.getName().equalsIgnoreCase("repair"))) && ((sender instanceof Player)))
    {
    
      Player p = (Player)sender;
      String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
      // Either the base permission or the wildcard lets a player reach the subcommands. A denied
      // player gets the No-perms text and then falls through to the final return false, so the
      // usage text follows as well.
      if ((!p.hasPermission("custom.repair")) && (!p.hasPermission("custom.repair.*")))
      {
        p.sendMessage(prefix + getConfig().getString("No-perms"));
      }
      else
      {
        if (args.length == 0)
        {
          p.sendMessage(prefix + "§cInvalid arguments: all or hand.");
          return true;
        }
        // Each subcommand needs its own permission or the wildcard. A first argument other than
        // all or hand matches neither branch and ends at the final return false.
        if (args[0].equalsIgnoreCase("all"))
        {
          if ((!p.hasPermission("custom.repair.all")) && (!p.hasPermission("custom.repair.*"))) {
            p.sendMessage(prefix + getConfig().getString("No-perms"));
          }
          else
          {
            int cooldownTime = getConfig().getInt("Cooldown-all");
            long secondsLeft;
            // Short-circuit evaluation means secondsLeft is only assigned when the player has an
            // entry. Both times are cut to whole seconds before subtracting, so stored time plus
            // cooldown minus now gives the remaining seconds; zero or less means the cooldown is
            // over.
            if ((this.cooldownall.containsKey(sender.getName())) && 
              ((secondsLeft = this.cooldownall.get(sender.getName()).longValue() / 1000L + cooldownTime - System.currentTimeMillis() / 1000L) > 0L))
            {
              // Splits the remaining seconds into clock parts: for 3725 seconds, totalMinutes is
              // 62, minutes 2, seconds 5 and hours 1, giving "1h 2m 5s".
              int totalMinutes = (int)(secondsLeft / 60L);
              int minutes = totalMinutes % 60;
              int seconds = (int)(secondsLeft % 60L);
              int hours = totalMinutes / 60;

              double total = econ != null ? econ.getBalance(p.getName()) : 0;
              String balance = String.valueOf(total);
              String time = String.valueOf(hours) + "h " + minutes + "m " + seconds + "s";
              String messageCooldown = getConfig().getString("Repair-cooldown");
              String cost = getConfig().getString("Repair-all-cost");
              // Placeholders are filled one after another. %cooldown% and %number% are replaced
              // after the & colour codes are translated, and %number% is always 0 in a cooldown
              // message.
              String messageCost = messageCooldown.replaceAll("%cost%", cost);
              String messageBalance = messageCost.replaceAll("%balance%", balance);
              String messageColored = ChatColor.translateAlternateColorCodes('&', messageBalance);
              String messageTime = messageColored.replaceAll("%cooldown%", time);
              String messageNumber = messageTime.replaceAll("%number%", "0");
              
              sender.sendMessage(prefix + messageNumber);
              return true;
            }
            // Free path: items are counted first and repaired only if at least one is damaged, so
            // the message can report how many were fixed.
            if (!getConfig().getBoolean("enable-economy"))
            {
              // Counts stacks that pass itemCheck and have durability above 0, meaning they have
              // taken damage; armour slots and the main contents are scanned in separate loops.
              int i = 0;
              for (ItemStack stack : p.getInventory().getArmorContents()) {
                if ((stack != null) && (Repair.itemCheck(stack)) && (stack.getDurability() > 0)) {
                  i++;
                }
              }
              for (ItemStack stack : p.getInventory().getContents()) {
                if ((stack != null) && (Repair.itemCheck(stack)) && (stack.getDurability() > 0)) {
                  i++;
                }
              }
              if (i > 0)
              {
                // repair1 runs on every non-null stack and applies its own itemCheck filter.
                // Undamaged eligible items are set to 0 again and all other items are left alone.
                for (ItemStack stack : p.getInventory().getContents()) {
                  if (stack != null) {
                    Repair.repair1(stack);
                  }
                }
                for (ItemStack stack : p.getInventory().getArmorContents()) {
                  if (stack != null) {
                    Repair.repair1(stack);
                  }
                }
                if (getConfig().getBoolean("Sound-enabled"))
                {
                  // Sound-type must be the exact name of a Sound constant, since Sound.valueOf
                  // throws for any other string.
                  Sound sound = Sound.valueOf(getConfig().getString("Sound-type"));
                  p.getWorld().playSound(p.getLocation(), sound, 1.0F, 1.0F);
                }
                if (getConfig().getBoolean("Particle-enabled")){
                  String part = getConfig().getString("Particle-type");
                  int strength = getConfig().getInt("Particle-strength");
                  ParticleEffect.valueOf(part).display(1.0F, 2.0F, 1.0F, 0.1F, strength, p.getLocation(), 2.0D);
                }
                // With economy off this balance is always 0.0 because econ is null.
                double total = econ != null ? econ.getBalance(p.getName()) : 0;
                String balance = String.valueOf(total);
                String message = getConfig().getString("Repair-all-Message");
                String messageCost = message.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
                String messageBalance = messageCost.replaceAll("%balance%", balance);
                String number = String.valueOf(i);
                String messageNumber = messageBalance.replaceAll("%number%", number);
                String messageColored = ChatColor.translateAlternateColorCodes('&', messageNumber);
                p.sendMessage(prefix + messageColored);
              }
              else
              {
                double total = econ != null ? econ.getBalance(p.getName()) : 0;
                String balance = String.valueOf(total);
                // Nothing was damaged, so the no-items text gets the cost and balance but no
                // %number% substitution.
                String message = getConfig().getString("Repair-no-items");
                String messageCost = message.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
                String messageBalance = messageCost.replaceAll("%balance%", balance);
                String messageColored = ChatColor.translateAlternateColorCodes('&', messageBalance);
                p.sendMessage(prefix + messageColored);
              }
            }
            else
            {
              // The withdrawal comes first. Counting and repairing run only when the transaction
              // succeeds, and the cost is paid back when nothing was counted.
              EconomyResponse r = econ.withdrawPlayer(p.getName(), getConfig().getDouble("Repair-all-cost"));
              // A failed transaction skips counting and repairing entirely and shows the no-cash
              // message with the current balance.
              if (r.transactionSuccess())
              {
                // The same two-pass count and repair as the free path, run only after the cost has
                // been taken.
                int i = 0;
                for (ItemStack stack :  p.getInventory().getArmorContents()) {
                  if ((stack != null) && (Repair.itemCheck(stack)) && (stack.getDurability() > 0)) {
                    i++;
                  }
                }
                for (ItemStack stack :  p.getInventory().getContents()) {
                  if ((stack != null) && (Repair.itemCheck(stack)) && (stack.getDurability() > 0)) {
                    i++;
                  }
                }
                if (i > 0)
                {
                  for (ItemStack stack : p.getInventory().getContents()) {
                    if (stack != null) {
                      Repair.repair1(stack);
                    }
                  }
                  for (ItemStack stack :  p.getInventory().getArmorContents()) {
                    if (stack != null) {
                      Repair.repair1(stack);
                    }
                  }
                  if (getConfig().getBoolean("Sound-enabled"))
                  {
                    Sound sound = Sound.valueOf(getConfig().getString("Sound-type"));
                    p.getWorld().playSound(p.getLocation(), sound, 1.0F, 1.0F);
                  }
                  if (getConfig().getBoolean("Particle-enabled")){
                    
                    String part = getConfig().getString("Particle-type");
                    int strength = getConfig().getInt("Particle-strength");
                    ParticleEffect.valueOf(part).display(1.0F, 2.0F, 1.0F, 0.1F, strength, p.getLocation(), 2.0D);
                  }
                  double total = econ.getBalance(p.getName());
                  String balance = String.valueOf(total);
                  String cost = getConfig().getString("Repair-all-cost");
                  String message = getConfig().getString("Repair-all-Message");
                  String messageCost = message.replaceAll("%cost%", cost);
                  String messageBalance = messageCost.replaceAll("%balance%", balance);
                  String number = String.valueOf(i);
                  String messageNumber = messageBalance.replaceAll("%number%", number);
                  String messageColored = ChatColor.translateAlternateColorCodes('&', messageNumber);
                  p.sendMessage(prefix + messageColored);
                  // The cooldown starts only here, after money was taken and at least one item was
                  // repaired; a refunded attempt lets the player retry at once.
                  this.cooldownall.put(sender.getName(), System.currentTimeMillis());
                }
                else
                {
                  // Returns the full configured cost, so an attempt with no damaged items costs
                  // nothing; the balance read afterwards already includes the refund.
                  econ.depositPlayer(p.getName(), getConfig().getDouble("Repair-all-cost"));
                  double total = econ.getBalance(p.getName());
                  String balance = String.valueOf(total);
                  String message = getConfig().getString("Repair-no-items");
                  String messageCost = message.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
                  String messageBalance = messageCost.replaceAll("%balance%", balance);
                  String number = String.valueOf(i);
                  String messageNumber = messageBalance.replaceAll("%number%", number);
                  String messageColored = ChatColor.translateAlternateColorCodes('&', messageNumber);
                  p.sendMessage(prefix + messageColored);
                }
              }
              else
              {
                double total = econ.getBalance(p.getName());
                String balance = String.valueOf(total);
                String message = getConfig().getString("Repair-no-cash-money");
                String messageCost = message.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
                String messageBalance = messageCost.replaceAll("%balance%", balance);
                String messageColored = ChatColor.translateAlternateColorCodes('&', messageBalance);
                p.sendMessage(prefix + messageColored);
              }
            }
          }
          // Every outcome of all, including denial and an active cooldown, ends the command here
          // with true.
          return true;
        }
        if (args[0].equalsIgnoreCase("hand")) {
          if ((!p.hasPermission("custom.repair.hand")) && (!p.hasPermission("custom.repair.*"))) {
            p.sendMessage(prefix + getConfig().getString("No-perms"));
            
          }
          else {
            // Same cooldown arithmetic as the all branch, read from Cooldown-hand and the hand
            // map.
            int cooldownTime = getConfig().getInt("Cooldown-hand");
            long secondsLeft;
            if ((this.cooldownhand.containsKey(sender.getName())) &&
              ((secondsLeft = this.cooldownhand.get(sender.getName()).longValue() / 1000L + cooldownTime - System.currentTimeMillis() / 1000L) > 0L))
            {
              int totalMinutes = (int)(secondsLeft / 60L);
              int minutes = totalMinutes % 60;
              int seconds = (int)(secondsLeft % 60L);
              int hours = totalMinutes / 60;
              
              double total = econ != null ? econ.getBalance(p.getName()) : 0;
              String balance = String.valueOf(total);
              String time = String.valueOf(hours) + "h " + minutes + "m " + seconds + "s";
              String message = getConfig().getString("Repair-cooldown");
              String cost = getConfig().getString("Repair-hand-cost");
              String messageCost = message.replaceAll("%cost%", cost);
              String messageBalance = messageCost.replaceAll("%balance%", balance);
              String messageColored = ChatColor.translateAlternateColorCodes('&', messageBalance);
              String messageTime = messageColored.replaceAll("%cooldown%", time);
              String messageNumber = messageTime.replaceAll("%number%", "0");

              sender.sendMessage(prefix + messageNumber);
              return true;
            }
            // Paid hand repair: the item must be non-air, damaged and eligible before any money is
            // withdrawn, so a rejected item never costs anything and needs no refund. Each
            // rejection shows Repair-cant-do-this.
            if (getConfig().getBoolean("enable-economy"))
            {
              if (!p.getItemInHand().getType().equals(Material.AIR))
              {
                if (p.getItemInHand().getDurability() > 0)
                {
                  if ((Repair.itemCheck(p.getItemInHand())) && (p.getItemInHand().getDurability() > 0))
                  {
                    // After a successful withdrawal, the sound, particles and message run before
                    // the timestamp is stored and repairHand resets the item; %number% is always 1
                    // here.
                    EconomyResponse r = econ.withdrawPlayer(p.getName(), getConfig().getDouble("Repair-hand-cost"));
                    if (r.transactionSuccess())
                    {
                      if (getConfig().getBoolean("Sound-enabled"))
                      {
                        Sound sound = Sound.valueOf(getConfig().getString("Sound-type"));
                        p.getWorld().playSound(p.getLocation(), sound, 1.0F, 1.0F);
                      }
                      if (getConfig().getBoolean("Particle-enabled")){
                        
                        String part = getConfig().getString("Particle-type");
                        int strength = getConfig().getInt("Particle-strength");
                        ParticleEffect.valueOf(part).display(1.0F, 2.0F, 1.0F, 0.1F, strength, p.getLocation(), 2.0D);
                      }
                      double total = econ.getBalance(p.getName());
                      String balance = String.valueOf(total);
                      String cost = getConfig().getString("Repair-hand-cost");
                      String message = getConfig().getString("Repair-hand-Message");
                      String messageCost = message.replaceAll("%cost%", cost);
                      String messageBalance = messageCost.replaceAll("%balance%", balance);
                      String messageNumber = messageBalance.replaceAll("%number%", "1");
                      String messageColored = ChatColor.translateAlternateColorCodes('&', messageNumber);
                      p.sendMessage(prefix + messageColored);
                      this.cooldownhand.put(sender.getName(), System.currentTimeMillis());
                      Repair.repairHand(p);
                    }
                    else
                    {
                      // Here the prefix is joined before colour translation, so & codes in the
                      // prefix and the message are translated together.
                      String message = getConfig().getString("Repair-no-cash-money").replaceAll("%cost%", getConfig().getString("Repair-hand-cost"));
                      message = ChatColor.translateAlternateColorCodes('&', prefix + message.replaceAll("%balance%", String.valueOf(econ.getBalance(p.getName()))));
                      p.sendMessage(message);
                    }
                  }
                  else
                  {
                    String message = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Repair-cant-do-this"));
                    p.sendMessage(message);
                  }
                }
                else
                {
                  String message = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Repair-cant-do-this"));
                  p.sendMessage(message);
                }
              }
              else
              {
                String message = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Repair-cant-do-this"));
                p.sendMessage(message);
              }
            }
            else if (!p.getItemInHand().getType().equals(Material.AIR))
            {
              // Free hand repair runs the same checks without a cost. Unlike the paid branch, an
              // undamaged held item gets the Repair-no-items text rather than Repair-cant-do-this.
              if (p.getItemInHand().getDurability() > 0)
              {
                if (Repair.itemCheck(p.getItemInHand()))
                {
                  if (getConfig().getBoolean("Sound-enabled"))
                  {
                    Sound sound = Sound.valueOf(getConfig().getString("Sound-type"));
                    p.getWorld().playSound(p.getLocation(), sound, 1.0F, 1.0F);
                  }
                  if (getConfig().getBoolean("Particle-enabled")){
                    
                    String part = getConfig().getString("Particle-type");
                    int strength = getConfig().getInt("Particle-strength");
                    ParticleEffect.valueOf(part).display(1.0F, 2.0F, 1.0F, 0.1F, strength, p.getLocation(), 2.0D);
                  }
                  double total = econ != null ? econ.getBalance(p.getName()) : 0;
                  String balance = String.valueOf(total);
                  String cost = getConfig().getString("Repair-hand-cost");
                  String message = getConfig().getString("Repair-hand-Message");
                  String messageCost = message.replaceAll("%cost%", cost);
                  String messageBalance = messageCost.replaceAll("%balance%", balance);
                  String messageNumber = messageBalance.replaceAll("%number%", "1");
                  String messageColored = ChatColor.translateAlternateColorCodes('&', messageNumber);
                  p.sendMessage(prefix + messageColored);
                  // The cooldown is recorded for free hand repairs too, so both hand branches
                  // share one cooldown map.
                  this.cooldownhand.put(sender.getName(), System.currentTimeMillis());
                  Repair.repairHand(p);
                }
                else
                {
                  String message = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Repair-cant-do-this"));
                  p.sendMessage(message);
                }
              }
              else
              {
                String message = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Repair-no-items"));
                p.sendMessage(message);
              }
            }
            else
            {
              String message = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Repair-cant-do-this"));
              p.sendMessage(message);
            }
          }
          return true;
        }
      }
    }
    // Reload is limited to players with operator status; a non-operator or the console falls
    // through to return false. The prefix is read again after reloadConfig, so the confirmation
    // uses the new value.
    if ((cmd.getName().equalsIgnoreCase("rreload")) && ((sender instanceof Player)))
    {
      Player p = (Player)sender;
      if (p.isOp())
      {
        reloadConfig();
        String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
        p.sendMessage(prefix + "§cSuccessfully reloaded config.");
        return true;
      }
    }
    return false;
  }
}
