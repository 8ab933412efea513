/*
 * Calls Repair directly on a hand-built Player, with no server or plugin, to check which slots and
 * item types a repair mends.
 */
package me.Ian0526.Repair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

public class RepairTest
{
  private static ItemStack damaged(Material type)
  {
    ItemStack item = new ItemStack(type);
    item.setDurability((short)9);
    return item;
  }

  @Test
  void repairMendsSupportedItemsInSlotsZeroToThirtySix()
  {
    Player p = new Player("Steve", new Location(new World("world", System.out), 0.0D, 64.0D, 0.0D), System.out);
    // The null in slot 2 checks that an empty slot is passed over without an error.
    Material[] types = { Material.IRON_SWORD, Material.STONE, null, Material.IRON_BOOTS, Material.IRON_HELMET };
    int[] slots = { 0, 1, 2, 36, 37 };
    for (int i = 0; i < slots.length; i++) {
      p.getInventory().setItem(slots[i], types[i] == null ? null : damaged(types[i]));
    }
    new Repair().repair(p);
    assertEquals(0, p.getInventory().getItem(0).getDurability());
    // STONE is not repairable, so it keeps damage 9.
    assertEquals(9, p.getInventory().getItem(1).getDurability());
    assertEquals(0, p.getInventory().getItem(36).getDurability());
    // Repair.repair by itself stops at slot 36, so the helmet in slot 37 keeps damage 9, although
    // /repair all through Core mends a chestplate in that slot.
    assertEquals(9, p.getInventory().getItem(37).getDurability());
  }

  @Test
  void itemCheckAcceptsListedIdsOnly()
  {
    // SHEARS passes and DIAMOND fails, matching the refusal of a held DIAMOND in CoreTest.
    assertTrue(Repair.itemCheck(new ItemStack(Material.SHEARS)));
    assertFalse(Repair.itemCheck(new ItemStack(Material.DIAMOND)));
  }
}
