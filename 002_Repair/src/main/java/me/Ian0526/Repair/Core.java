/*
 * A Bukkit plugin that repairs a player's gear through the fix or repair command, in either "all"
 * mode (every armor and inventory slot) or "hand" mode (the held item), plus an op-only rreload
 * command that re-reads the config. Each mode has its own per-player cooldown map, holding the
 * time of the last repair. When the config's enable-economy flag is on, onEnable binds a Vault
 * Economy provider and each repair withdraws a configured cost first. Every message comes from a
 * config template whose %cost%, %balance%, %number% and %cooldown% placeholders are filled in,
 * with & color codes translated.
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

public class Core extends JavaPlugin implements Listener {
	/**
	 * Maps a sender name to the System.currentTimeMillis() value of that player's last "all"
	 * repair. Entries are only overwritten, never removed, so an entry whose cooldown has run out
	 * yields a non-positive secondsLeft and is ignored.
	 */
	public HashMap<String, Long> cooldownall = new HashMap<String, Long>();
	/**
	 * Same keying and timestamp rule as cooldownall, but for "hand" repairs, with the
	 * Cooldown-hand duration.
	 */
	public HashMap<String, Long> cooldownhand = new HashMap<String, Long>();
	/**
	 * Stays null unless setupEconomy found a provider. Branches that can run with the economy off
	 * guard with econ != null and then report a balance of 0, which String.valueOf renders as
	 * "0.0".
	 */
	public static Economy econ = null;

	public void onEnable() {
		// The plugin disables itself and returns early only when the economy is wanted but cannot
		// be bound, so in that case neither the listener registration nor saveDefaultConfig runs.
		if(getConfig().getBoolean("enable-economy") && !setupEconomy()){
			setEnabled(false);
			return;
		}
		getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
	}

	/**
	 * Returns true when the economy is off, since there is nothing to bind. Otherwise it needs
	 * both the Vault plugin and a registered Economy service, and it stores the provider in the
	 * static econ.
	 */
	private boolean setupEconomy(){
		if (getConfig().getBoolean("enable-economy")){
			if (getServer().getPluginManager().getPlugin("Vault") == null) {
				return false;
			}
			RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp == null)
				return false;
			econ = rsp.getProvider();
			return econ != null;
		}
		return true;
	}

	public void onDisable() {
		// Writes the in-memory config back to its file on shutdown.
		saveConfig();
	}


	/**
	 * Returns true for every handled fix/repair call, including denials and cooldown hits. An
	 * argument other than all or hand, a console sender, or a non-op sender of rreload falls
	 * through to return false, which makes Bukkit show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if((cmd.getName().equalsIgnoreCase("fix") || cmd.getName().equalsIgnoreCase("repair")) && sender instanceof Player) {
			Player player = (Player) sender;
			String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
			// Either the base node or the wildcard node is needed to reach any mode; each mode
			// then checks its own node or the wildcard again.
			if (!player.hasPermission("custom.repair") && !player.hasPermission("custom.repair.*"))
			{
				player.sendMessage(prefix + getConfig().getString("No-perms"));
			} else {
				ItemStack item;
				if (args.length == 0) {
					player.sendMessage(prefix + "§cInvalid arguments: all or hand.");
					return true;
				}
				if(args[0].equalsIgnoreCase("all"))
				{
					if (!player.hasPermission("custom.repair.all") && !player.hasPermission("custom.repair.*"))
					{
						player.sendMessage(prefix + getConfig().getString("No-perms"));
					} else {
						int cooldownTime = getConfig().getInt("Cooldown-all"); 
						if (cooldownall.containsKey(sender.getName())) {
							// Both timestamps are cut to whole seconds before subtracting. For
							// example, stored 1,000,000 ms, cooldown 60 and now 1,030,500 ms give
							// 1000 + 60 - 1030 = 30 seconds left.
							long secondsLeft = ((cooldownall.get(sender.getName())/1000)+cooldownTime) - (System.currentTimeMillis()/1000);
							if(secondsLeft>0)
							{
								// This splits the seconds into h/m/s. For example, 3725 seconds
								// gives totalMinutes = 62, minutes = 2, seconds = 5 and hours = 1,
								// shown as "1h 2m 5s".
								int totalMinutes = (int) (secondsLeft / 60);
								int minutes = totalMinutes % 60;
								int seconds = (int) (secondsLeft % 60);
								int hours = totalMinutes / 60;
								// Only the player's balance is looked up here; nothing is charged
								// while the cooldown is active.
								double m = econ != null ? econ.getBalance(player.getName()) : 0;
								String bal = String.valueOf(m);
								String time = hours + "h " + minutes + "m " + seconds + "s";
								String message = getConfig().getString("Repair-cooldown");
								String cost = getConfig().getString("Repair-all-cost");
								String now = message.replaceAll("%cost%", cost);
								String noww = now.replaceAll("%balance%", bal);
								// Color codes are translated before %cooldown% is filled in, so
								// the time text is inserted after translation.
								String now1 = ChatColor.translateAlternateColorCodes('&', noww);
								String nownew = now1.replaceAll("%cooldown%", time);
								// No items are repaired on a cooldown hit, so %number% is reported
								// as 0.
								String nowaaa = nownew.replaceAll("%number%","0");
								sender.sendMessage(prefix + nowaaa);
								return true;
							}

						}
						if(!getConfig().getBoolean("enable-economy")) {
							// Without the economy, the cooldown starts before anything is counted,
							// so it also starts when the player has nothing to repair.
							cooldownall.put(sender.getName(), System.currentTimeMillis());
							// Counts the armor and inventory items that pass Repair.itemCheck and
							// have durability above 0 (taken damage). The count only decides which
							// branch runs and fills %number%.
							int count = 0;
							ItemStack[] armorContents;
							int j = (armorContents = player.getInventory().getArmorContents()).length;
							for(int i = 0; i < j; i++) {
								item = armorContents[i];
								if (item != null && Repair.itemCheck(item) && item.getDurability()>0) 
									count++;
							}
							ItemStack[] contents;
							int tocn = (contents = player.getInventory().getContents()).length;
							for (int k = 0; k < tocn; k++) {
								item = contents[k];
								if ((item != null) && (Repair.itemCheck(item)) && item.getDurability()>0) {
									count++;
								}
							}
							if(count > 0)
							{
								ItemStack[] contents1;
								int len = (contents1 = player.getInventory().getContents()).length;
								// Repair.repair1 is called on every non-null item in the inventory
								// and armor, not just on the counted ones.
								for (int i1 = 0; i1 < len; i1++) {
									item = contents1[i1];
									if (item != null) {
										Repair.repair1(item);
									}
								}
								ItemStack[] armorContents1;
								int armorLength = (armorContents1 = player.getInventory().getArmorContents()).length;
								for (int slot = 0; slot < armorLength; slot++) {
									item = armorContents1[slot];
									if (item != null) {
										Repair.repair1(item);
									}
								}
								if(getConfig().getBoolean("Sound-enabled")) {
									// Enum valueOf throws IllegalArgumentException unless
									// Sound-type exactly matches a Sound constant name.
									Sound bk = Sound.valueOf(getConfig().getString("Sound-type"));
									player.getWorld().playSound(player.getLocation(), bk, 1F, 1F); 
								}
								if(getConfig().getBoolean("Particle-enabled")) {
									String particle = (getConfig().getString("Particle-type"));
									ParticleEffect.valueOf(particle).display(1.0F, 2.0F, 1.0F, 0.1F, 420, player.getLocation(), 2);
								}
								double m = econ != null ? econ.getBalance(player.getName()) : 0;
								String bal = String.valueOf(m);
								String nx3 = getConfig().getString("Repair-all-Message");
								// The no-economy path still fills %cost% from the config, although
								// nothing is charged.
								String now = nx3.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
								String noww = now.replaceAll("%balance%", bal);
								String nownew = noww.replaceAll("%number%", String.valueOf(count));
								String messageColored = ChatColor.translateAlternateColorCodes('&', nownew);
								player.sendMessage(prefix + messageColored);
							} else {
								double m = econ != null ? econ.getBalance(player.getName()) : 0;
								String bal = String.valueOf(m);
								String nx3 = getConfig().getString("Repair-no-items");
								String now = nx3.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
								String noww = now.replaceAll("%balance%", bal);
								String messageColored = ChatColor.translateAlternateColorCodes('&', noww);
								player.sendMessage(prefix + messageColored);
							}
						} else{

							// The cost is withdrawn before any item is counted, and paid back when
							// nothing is counted. If the transaction fails, nothing is repaired, no
							// cooldown starts and Repair-no-cash-money is sent.
							EconomyResponse r = econ.withdrawPlayer(player.getName(), getConfig().getDouble("Repair-all-cost"));
							// A failed withdrawal goes to the else branch that sends
							// Repair-no-cash-money; no items are touched and no cooldown is set.
							if(r.transactionSuccess()) {
								int count = 0;
								ItemStack[] armorContents;
								int j = (armorContents = player.getInventory().getArmorContents()).length;
								for(int i = 0; i < j; i++) {
									item = armorContents[i];
									if (item != null && Repair.itemCheck(item) && item.getDurability()>0) 
										count++;
								}
								ItemStack[] contents;
								int tocn = (contents = player.getInventory().getContents()).length;
								for (int k = 0; k < tocn; k++) {
									item = contents[k];
									if ((item != null) && (Repair.itemCheck(item)) && item.getDurability()>0) {
										count++;
									}
								}
								if(count > 0)
								{
									ItemStack[] contents1;
									int len = (contents1 = player.getInventory().getContents()).length;
									for (int i1 = 0; i1 < len; i1++) {
										item = contents1[i1];
										if (item != null) {
											Repair.repair1(item);
										}
									}
									ItemStack[] armorContents1;
									int armorLength = (armorContents1 = player.getInventory().getArmorContents()).length;
									for (int slot = 0; slot < armorLength; slot++) {
										item = armorContents1[slot];
										if (item != null) {
											Repair.repair1(item);
										}
									}
									if(getConfig().getBoolean("Sound-enabled")) {
										Sound bk = Sound.valueOf(getConfig().getString("Sound-type"));
										player.getWorld().playSound(player.getLocation(), bk, 1F, 1F); 
									}
									if(getConfig().getBoolean("Particle-enabled")) {
										String particle = (getConfig().getString("Particle-type"));
										ParticleEffect.valueOf(particle).display(1.0F, 2.0F, 1.0F, 0.1F, 420, player.getLocation(), 2);
									}
									// The balance is read after the withdrawal, so %balance% shows
									// what remains after paying.
									double m = econ.getBalance(player.getName());
									String bal = String.valueOf(m);
									String nx1 = getConfig().getString("Repair-all-cost");
									String msgTemplate = getConfig().getString("Repair-all-Message");
									String now = msgTemplate.replaceAll("%cost%", nx1);
									String noww = now.replaceAll("%balance%", bal);
									String nxx = String.valueOf(count);
									String nownew = noww.replaceAll("%number%",nxx);
									String messageColored = ChatColor.translateAlternateColorCodes('&', nownew);
									player.sendMessage(prefix + messageColored);
									// In the economy path the cooldown is recorded only after a
									// paid repair, unlike the no-economy path, which records it
									// first.
									cooldownall.put(sender.getName(), System.currentTimeMillis());
								} else {
									// Refunds the cost withdrawn above, so the %balance% read next
									// matches the balance before the command.
									econ.depositPlayer(player.getName(), getConfig().getDouble("Repair-all-cost"));
									double m = econ.getBalance(player.getName());
									String bal = String.valueOf(m);
									String nx3 = getConfig().getString("Repair-no-items");
									String now = nx3.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
									String noww = now.replaceAll("%balance%", bal);
									String nxx = String.valueOf(count);
									String nownew = noww.replaceAll("%number%",nxx);
									String messageColored = ChatColor.translateAlternateColorCodes('&', nownew);
									player.sendMessage(prefix + messageColored);
								}
							} else {
								double m = econ.getBalance(player.getName());
								String bal = String.valueOf(m);
								String nx1 = getConfig().getString("Repair-no-cash-money");
								String now = nx1.replaceAll("%cost%", getConfig().getString("Repair-all-cost"));
								String noww = now.replaceAll("%balance%", bal);
								String noww1 = ChatColor.translateAlternateColorCodes('&', noww);
								player.sendMessage(prefix + noww1);

							}
						}
					}
					// The "all" handling ends here, whatever the outcome, so it never falls into
					// the "hand" or rreload checks.
					return true;
				}
				if (args[0].equalsIgnoreCase("hand")) {
					if (!player.hasPermission("custom.repair.hand") && !player.hasPermission("custom.repair.*")) {
						player.sendMessage(prefix + getConfig().getString("No-perms"));
					} else {
						int cooldownTime = getConfig().getInt("Cooldown-hand");
						if (cooldownhand.containsKey(sender.getName())) {
							// Same whole-second arithmetic as the "all" cooldown, using
							// Cooldown-hand and cooldownhand.
							long secondsLeft = ((cooldownhand.get(sender.getName())/1000)+cooldownTime) - (System.currentTimeMillis()/1000);
							if(secondsLeft>0)
							{
								int totalMinutes = (int) (secondsLeft / 60);
								int minutes = totalMinutes % 60;
								int seconds = (int) (secondsLeft % 60);
								int hours = totalMinutes / 60;
								double m = econ != null ? econ.getBalance(player.getName()) : 0;
								String bal = String.valueOf(m);
								String time = hours + "h " + minutes + "m " + seconds + "s";
								String message = getConfig().getString("Repair-cooldown");
								String cost = getConfig().getString("Repair-hand-cost");
								String now = message.replaceAll("%cost%", cost);
								String noww = now.replaceAll("%balance%", bal);
								String now1 = ChatColor.translateAlternateColorCodes('&', noww);
								String nownew = now1.replaceAll("%cooldown%", time);
								String nowaaa = nownew.replaceAll("%number%","0");
								sender.sendMessage(prefix + nowaaa);
								return true;
							}

						}
						// Both branches check the held item in the same order (not air, damaged,
						// passes Repair.itemCheck) before any charge, sound or repair.
						if(getConfig().getBoolean("enable-economy")){
							if (!player.getItemInHand().getType().equals(Material.AIR)){
								if (player.getItemInHand().getDurability()>0){
									if (Repair.itemCheck(player.getItemInHand()) && player.getItemInHand().getDurability()>0){
										// Charged only after the item checks pass, so an empty
										// hand or an undamaged or rejected item costs nothing.
										EconomyResponse r = econ.withdrawPlayer(player.getName(), getConfig().getDouble("Repair-hand-cost"));
										if (r.transactionSuccess()){
											if(getConfig().getBoolean("Sound-enabled")) {
												Sound bk = Sound.valueOf(getConfig().getString("Sound-type"));
												player.getWorld().playSound(player.getLocation(), bk, 1F, 1F); 
											}
											if(getConfig().getBoolean("Particle-enabled")) {
												String particle = (getConfig().getString("Particle-type"));
												ParticleEffect.valueOf(particle).display(1.0F, 2.0F, 1.0F, 0.1F, 420, player.getLocation(), 2);
											}
											double m = econ.getBalance(player.getName());
											String bal = String.valueOf(m);
											String nx3 = getConfig().getString("Repair-hand-Message");
											String nx1 = getConfig().getString("Repair-hand-cost");
											String now = nx3.replaceAll("%cost%", nx1);
											String noww = now.replaceAll("%balance%", bal);
											// Hand mode always reports one item.
											String nownew = noww.replaceAll("%number%", "1");
											String messageColored = ChatColor.translateAlternateColorCodes('&', nownew);
											player.sendMessage(prefix + messageColored);
											// The confirmation message and the cooldown entry both
											// come before Repair.repairHand runs.
											cooldownhand.put(sender.getName(), System.currentTimeMillis());
											Repair.repairHand(player);
										} else {
											// The prefix is added before the translation here, so
											// it goes through translateAlternateColorCodes a
											// second time; the balance shown is unchanged because
											// the withdrawal failed.
											String rem = prefix + getConfig().getString("Repair-no-cash-money").replaceAll("%cost%", getConfig().getString("Repair-hand-cost"));
											rem = rem.replaceAll("%balance%", String.valueOf(econ.getBalance(player.getName())));
											String zm = ChatColor.translateAlternateColorCodes('&', rem);
											player.sendMessage(zm);
										}
									} else {
										String rem = prefix + getConfig().getString("Repair-cant-do-this");
										String zm = ChatColor.translateAlternateColorCodes('&', rem);
										player.sendMessage(zm);
									}
								} else {
									String rem = prefix + getConfig().getString("Repair-cant-do-this");
									String zm = ChatColor.translateAlternateColorCodes('&', rem);
									player.sendMessage(zm);
								}
							} else {
								String rem = prefix + getConfig().getString("Repair-cant-do-this");
								String zm = ChatColor.translateAlternateColorCodes('&', rem);
								player.sendMessage(zm);
							}

						} else {
							if (!player.getItemInHand().getType().equals(Material.AIR)){
								if (player.getItemInHand().getDurability()>0){
									if (Repair.itemCheck(player.getItemInHand())){
										if(getConfig().getBoolean("Sound-enabled")) {
											Sound bk = Sound.valueOf(getConfig().getString("Sound-type"));
											player.getWorld().playSound(player.getLocation(), bk, 1F, 1F); 
										}
										if(getConfig().getBoolean("Particle-enabled")) {
											String particle = (getConfig().getString("Particle-type"));
											ParticleEffect.valueOf(particle).display(1.0F, 2.0F, 1.0F, 0.1F, 420, player.getLocation(), 2);
										}
										// With the economy off, econ is normally null, so
										// %balance% becomes "0.0".
										double m = econ != null ? econ.getBalance(player.getName()) : 0;
										String bal = String.valueOf(m);
										String nx3 = getConfig().getString("Repair-hand-Message");
										String nx1 = getConfig().getString("Repair-hand-cost");
										String now = nx3.replaceAll("%cost%", nx1);
										String noww = now.replaceAll("%balance%", bal);
										String nownew = noww.replaceAll("%number%", "1");
										String messageColored = ChatColor.translateAlternateColorCodes('&', nownew);
										player.sendMessage(prefix + messageColored);
										cooldownhand.put(sender.getName(), System.currentTimeMillis());
										Repair.repairHand(player);
									} else {
										String rem = prefix + getConfig().getString("Repair-cant-do-this");
										String zm = ChatColor.translateAlternateColorCodes('&', rem);
										player.sendMessage(zm);
									}
								} else {
									// Without the economy, an undamaged held item gets
									// Repair-no-items, whereas the economy branch sends
									// Repair-cant-do-this for the same case.
									String rem = prefix + getConfig().getString("Repair-no-items");
									String zm = ChatColor.translateAlternateColorCodes('&', rem);
									player.sendMessage(zm);
								}
							} else {
								String rem = prefix + getConfig().getString("Repair-cant-do-this");
								String zm = ChatColor.translateAlternateColorCodes('&', rem);
								player.sendMessage(zm);
							}
						}
					}
					return true;
				}
			}
		}
		// Reload only works for an op who is a player. The prefix is re-read after reloadConfig so
		// that the reply uses the new value.
		if(cmd.getName().equalsIgnoreCase("rreload") && sender instanceof Player && sender.isOp())
		{
			reloadConfig();
			String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
			sender.sendMessage(prefix + "§aSuccessfully reloaded config.");
			return true;
		}
		// Reached for unknown arguments, a console sender of fix/repair, and non-op or console use
		// of rreload.
		return false;
	}
}
