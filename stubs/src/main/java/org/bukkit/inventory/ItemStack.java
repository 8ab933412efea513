package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the server API's ItemStack: an item's type and damage.
 */
public class ItemStack
{
  private final Material type;
  private short durability;

  public ItemStack(Material type)
  {
    this.type = type;
  }

  public Material getType()
  {
    return this.type;
  }

  public short getDurability()
  {
    return this.durability;
  }

  public void setDurability(short durability)
  {
    this.durability = durability;
  }
}
