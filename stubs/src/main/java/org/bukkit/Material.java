package org.bukkit;

/**
 * Stand-in for the server API's Material: air and a few items with their 1.8 numeric ids.
 */
public enum Material
{
  AIR(0), STONE(1), FLINT_AND_STEEL(259), BOW(261), DIAMOND(264), IRON_SWORD(267), DIAMOND_SWORD(276),
  DIAMOND_PICKAXE(278), IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
  FISHING_ROD(346), SHEARS(359);

  private final int id;

  Material(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return this.id;
  }
}
