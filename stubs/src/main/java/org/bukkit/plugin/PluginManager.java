package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.Listener;

/**
 * Stand-in for the server API's PluginManager: the loaded plugins by name.
 */
public class PluginManager
{
  private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

  public Plugin getPlugin(String name)
  {
    return this.plugins.get(name);
  }

  public void addPlugin(String name, Plugin plugin)
  {
    this.plugins.put(name, plugin);
  }

  /**
   * The stand-in server fires no events, so a listener has nothing to receive.
   */
  public void registerEvents(Listener listener, Plugin plugin) {}
}
