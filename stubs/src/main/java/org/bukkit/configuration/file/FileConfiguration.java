package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server API's FileConfiguration: the top-level keys of a YAML file. A missing
 * key reads as null, 0 or false; getString gives the text of any value.
 */
public class FileConfiguration
{
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  /**
   * Reads a YAML file over the keys already held.
   */
  public void load(InputStream in) throws IOException
  {
    try (InputStream stream = in)
    {
      Map<String, Object> read = new Yaml().load(stream);
      if (read != null) {
        this.values.putAll(read);
      }
    }
  }

  public void save(File file) throws IOException
  {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
    {
      new Yaml(options).dump(this.values, out);
    }
  }

  public boolean getBoolean(String path)
  {
    return Boolean.TRUE.equals(this.values.get(path));
  }

  public String getString(String path)
  {
    Object value = this.values.get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path)
  {
    Object value = this.values.get(path);
    return value instanceof Number ? ((Number)value).intValue() : 0;
  }

  public double getDouble(String path)
  {
    Object value = this.values.get(path);
    return value instanceof Number ? ((Number)value).doubleValue() : 0.0D;
  }
}
