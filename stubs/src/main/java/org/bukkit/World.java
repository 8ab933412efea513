package org.bukkit;

import java.io.PrintStream;

/**
 * Stand-in for the server API's World: it prints each sound and particle effect played in it.
 */
public class World
{
  private final String name;
  private final PrintStream out;

  public World(String name, PrintStream out)
  {
    this.name = name;
    this.out = out;
  }

  public String getName()
  {
    return this.name;
  }

  public void playSound(Location location, Sound sound, float volume, float pitch)
  {
    this.out.println("sound " + sound + " at " + location);
  }

  public Spigot spigot()
  {
    return new Spigot();
  }

  /**
   * Stand-in for Spigot's additions to World.
   */
  public class Spigot
  {
    public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY,
      float offsetZ, float speed, int particleCount, int radius)
    {
      World.this.out.println("particle " + effect + " x" + particleCount + " at " + location + " within " + radius);
    }
  }
}
