package org.bukkit;

/**
 * Stand-in for the server API's Sound: a few of the 1.8 sounds.
 */
public enum Sound
{
  ANVIL_USE, LEVEL_UP, ORB_PICKUP, NOTE_PLING;
}
