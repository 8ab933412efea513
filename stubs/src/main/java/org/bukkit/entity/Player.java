/*
 * A player whose messages are printed to the console stream, with its op flag, granted nodes and
 * inventory kept only in memory.
 */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the server API's Player: it prints each message that the player gets.
 */
public class Player implements CommandSender
{
  private final String name;
  private final Location location;
  private final PrintStream out;
  private final PlayerInventory inventory = new PlayerInventory();
  private final Set<String> permissions = new HashSet<String>();
  private boolean op;

  public Player(String name, Location location, PrintStream out)
  {
    this.name = name;
    this.location = location;
    this.out = out;
  }

  public String getName()
  {
    return this.name;
  }

  public void sendMessage(String message)
  {
    this.out.println("[" + this.name + "] " + message);
  }

  public boolean isOp()
  {
    return this.op;
  }

  public void setOp(boolean op)
  {
    this.op = op;
  }

  public void addPermission(String node)
  {
    this.permissions.add(node);
  }

  /**
   * A node that nothing granted is held by operators only.
   */
  public boolean hasPermission(String node)
  {
    return this.permissions.contains(node) || this.op;
  }

  public PlayerInventory getInventory()
  {
    return this.inventory;
  }

  public ItemStack getItemInHand()
  {
    return this.inventory.getItemInHand();
  }

  public World getWorld()
  {
    return this.location.getWorld();
  }

  public Location getLocation()
  {
    return this.location;
  }
}
