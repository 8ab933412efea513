package org.bukkit;

/**
 * Stand-in for the server API's ChatColor: only the colour code translation that the plugin calls.
 */
public class ChatColor
{
  /**
   * Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r) into the game's
   * colour sign § and that code.
   */
  public static String translateAlternateColorCodes(char altColorChar, String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length - 1; i++) {
      char code = Character.toLowerCase(chars[i + 1]);
      if ((chars[i] == altColorChar) && ("0123456789abcdefklmnor".indexOf(code) >= 0))
      {
        chars[i] = '§';
        chars[i + 1] = code;
      }
    }
    return new String(chars);
  }
}
