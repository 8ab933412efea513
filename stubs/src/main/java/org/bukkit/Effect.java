package org.bukkit;

/**
 * Stand-in for the server API's Effect: a few of the 1.8 particle effects.
 */
public enum Effect
{
  FLAME, HEART, CRIT, HAPPY_VILLAGER;
}
