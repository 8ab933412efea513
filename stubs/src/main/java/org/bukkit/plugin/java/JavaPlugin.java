package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server API's JavaPlugin: a plugin's server, data folder, config and enabled
 * state. The config is the jar's config.yml with the data folder's config.yml read over it.
 */
public class JavaPlugin implements Plugin
{
  private Server server;
  private String name;
  private File configFile;
  private FileConfiguration config;
  private boolean enabled;

  /**
   * Called by the server once, after it has created the plugin and before it enables it.
   */
  public final void init(Server server, String name, File dataFolder)
  {
    this.server = server;
    this.name = name;
    this.configFile = new File(dataFolder, "config.yml");
  }

  public Server getServer()
  {
    return this.server;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    if (this.enabled != enabled)
    {
      this.enabled = enabled;
      this.server.getOut().println((enabled ? "Enabling " : "Disabling ") + this.name);
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    return false;
  }

  public FileConfiguration getConfig()
  {
    if (this.config == null) {
      reloadConfig();
    }
    return this.config;
  }

  public void reloadConfig()
  {
    try
    {
      this.config = new FileConfiguration();
      this.config.load(getClass().getResourceAsStream("/config.yml"));
      if (this.configFile.exists()) {
        this.config.load(new FileInputStream(this.configFile));
      }
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Writes the jar's config.yml into the data folder, only where none is.
   */
  public void saveDefaultConfig()
  {
    if (this.configFile.exists()) {
      return;
    }
    this.configFile.getParentFile().mkdirs();
    try (InputStream in = getClass().getResourceAsStream("/config.yml"))
    {
      Files.copy(in, this.configFile.toPath());
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public void saveConfig()
  {
    try
    {
      this.configFile.getParentFile().mkdirs();
      getConfig().save(this.configFile);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
