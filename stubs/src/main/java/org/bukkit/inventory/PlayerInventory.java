package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/**
 * Stand-in for the server API's PlayerInventory in 1.8: slots 0 to 35 are storage (0 to 8 the
 * hotbar, slot 0 held), 36 to 39 armour. An empty slot is null; the stacks handed out are live.
 */
public class PlayerInventory
{
  private final ItemStack[] items = new ItemStack[40];

  public ItemStack getItem(int index)
  {
    return this.items[index];
  }

  public void setItem(int index, ItemStack item)
  {
    this.items[index] = item;
  }

  public ItemStack[] getContents()
  {
    return Arrays.copyOfRange(this.items, 0, 36);
  }

  public ItemStack[] getArmorContents()
  {
    return Arrays.copyOfRange(this.items, 36, 40);
  }

  /**
   * An empty hand is a stack of AIR.
   */
  public ItemStack getItemInHand()
  {
    return this.items[0] != null ? this.items[0] : new ItemStack(Material.AIR);
  }
}
