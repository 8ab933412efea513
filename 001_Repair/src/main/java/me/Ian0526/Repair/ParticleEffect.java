package me.Ian0526.Repair;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * The particle effects that "Particle-type" can name, each shown as the Effect it stands for.
 */
public enum ParticleEffect
{
  FLAME(Effect.FLAME), HEART(Effect.HEART), CRIT(Effect.CRIT), VILLAGER_HAPPY(Effect.HAPPY_VILLAGER);

  private final Effect effect;

  ParticleEffect(Effect effect)
  {
    this.effect = effect;
  }

  /**
   * Shows amount particles around center, spread by the offsets, to the players within range.
   */
  public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range)
  {
    center.getWorld().spigot().playEffect(center, this.effect, 0, 0, offsetX, offsetY, offsetZ, speed, amount, (int)range);
  }
}
