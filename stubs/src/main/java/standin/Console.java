/*
 * Hosts one plugin from its plugin.yml, registering Vault's Economy beforehand when asked, and
 * turns each typed line into a command, an op or permission grant, a balance, an item or an
 * inventory listing. Players are made on first mention, all at the same spawn.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server console, the host's part and no more: it loads one plugin by its plugin.yml,
 * enables it, then reads lines (README.md lists them) as players and the console type them.
 * Start: java -jar stubs.jar [--no-vault] <plugin jar>
 */
public class Console
{
  private final PrintStream out;
  private final Server server;
  private final Location spawn;
  private final MemoryEconomy economy = new MemoryEconomy();
  private final Map<String, Player> players = new HashMap<String, Player>();
  private final Map<String, Map<String, Object>> commands;
  private final JavaPlugin plugin;
  private final CommandSender consoleSender = new CommandSender()
  {
    public String getName()
    {
      return "CONSOLE";
    }

    public void sendMessage(String message)
    {
      Console.this.out.println("[CONSOLE] " + message);
    }

    public boolean isOp()
    {
      return true;
    }
  };

  public static void main(String[] args) throws Exception
  {
    URL jar = new File(args[args.length - 1]).toURI().toURL();
    ClassLoader loader = new URLClassLoader(new URL[] { jar }, Console.class.getClassLoader());
    new Console(loader, new File("."), !args[0].equals("--no-vault"), System.out)
      .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
  }

  /**
   * Loads the plugin that loader holds, with plugins/<name>/ under folder as its data folder,
   * registers Vault and the economy when vault is true, and enables the plugin.
   */
  @SuppressWarnings("unchecked")
  public Console(ClassLoader loader, File folder, boolean vault, PrintStream out) throws Exception
  {
    this.out = out;
    this.server = new Server(out);
    this.spawn = new Location(new World("world", out), 0.5D, 64.0D, 0.5D);
    Map<String, Object> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml"))
    {
      description = new Yaml().load(in);
    }
    String name = description.get("name").toString();
    this.commands = (Map<String, Map<String, Object>>)description.get("commands");
    if (vault)
    {
      this.server.getPluginManager().addPlugin("Vault", new Plugin() {});
      this.server.getServicesManager().register(Economy.class, this.economy);
    }
    this.plugin = (JavaPlugin)loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
    this.plugin.init(this.server, name, new File(folder, "plugins/" + name));
    this.server.getPluginManager().addPlugin(name, this.plugin);
    this.plugin.setEnabled(true);
  }

  /**
   * Takes lines until "stop" or the end of input, then disables the plugin.
   */
  public void run(BufferedReader in) throws IOException
  {
    String line;
    while (((line = in.readLine()) != null) && (!line.trim().equals("stop"))) {
      line(line);
    }
    stop();
  }

  public void stop()
  {
    this.plugin.setEnabled(false);
  }

  public void line(String line)
  {
    String[] words = line.trim().split("\\s+");
    try
    {
      if (words[0].startsWith("/")) {
        command(this.consoleSender, words, 0);
      } else if ((words.length > 1) && (words[1].startsWith("/"))) {
        command(player(words[0]), words, 1);
      } else if (words[0].equals("op")) {
        player(words[1]).setOp(true);
      } else if (words[0].equals("perm")) {
        player(words[1]).addPermission(words[2]);
      } else if (words[0].equals("money")) {
        this.economy.setBalance(words[1], Double.parseDouble(words[2]));
      } else if (words[0].equals("give"))
      {
        ItemStack item = new ItemStack(Material.valueOf(words[3]));
        if (words.length > 4) {
          item.setDurability(Short.parseShort(words[4]));
        }
        player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), item);
      }
      else if (words[0].equals("inv"))
      {
        PlayerInventory inventory = player(words[1]).getInventory();
        for (int slot = 0; slot < 40; slot++)
        {
          ItemStack item = inventory.getItem(slot);
          if (item != null) {
            this.out.println("slot " + slot + ": " + item.getType() + " damage " + item.getDurability());
          }
        }
      }
      else if (!words[0].isEmpty()) {
        this.out.println("Unknown verb: " + words[0]);
      }
    }
    catch (RuntimeException e)
    {
      this.out.println("An internal error occurred: " + e);
    }
  }

  /**
   * Finds the command by name or alias in plugin.yml and hands it to the plugin; a false return
   * gets the command's usage.
   */
  private void command(CommandSender sender, String[] words, int at)
  {
    String label = words[at].substring(1).toLowerCase();
    String[] args = Arrays.copyOfRange(words, at + 1, words.length);
    for (Map.Entry<String, Map<String, Object>> entry : this.commands.entrySet())
    {
      Object aliases = entry.getValue().get("aliases");
      if ((entry.getKey().equals(label)) || ((aliases instanceof List) && (((List<?>)aliases).contains(label))))
      {
        // The server throws a CommandException for a disabled plugin's command; this sends a
        // message instead. Neither step tests a permission that plugin.yml declares for the
        // command, which the server would check first.
        if (!this.plugin.isEnabled()) {
          sender.sendMessage("Cannot run /" + label + ": plugin is disabled.");
        } else if (!this.plugin.onCommand(sender, new Command(entry.getKey()), label, args)) {
          sender.sendMessage(entry.getValue().get("usage").toString().replace("<command>", label));
        }
        return;
      }
    }
    sender.sendMessage("Unknown command: /" + label);
  }

  private Player player(String name)
  {
    Player player = this.players.get(name);
    if (player == null)
    {
      player = new Player(name, this.spawn, this.out);
      this.players.put(name, player);
    }
    return player;
  }
}
