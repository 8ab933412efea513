package org.bukkit.plugin;

/**
 * Stand-in for the server API's Plugin: the plugin calls none of its members.
 */
public interface Plugin {}
