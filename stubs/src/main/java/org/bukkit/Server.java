package org.bukkit;

import java.io.PrintStream;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Stand-in for the server API's Server: its plugins, its services and the console it prints to.
 */
public class Server
{
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final PrintStream out;

  public Server(PrintStream out)
  {
    this.out = out;
  }

  public PluginManager getPluginManager()
  {
    return this.pluginManager;
  }

  public ServicesManager getServicesManager()
  {
    return this.servicesManager;
  }

  public PrintStream getOut()
  {
    return this.out;
  }
}
