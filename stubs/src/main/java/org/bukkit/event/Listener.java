package org.bukkit.event;

/**
 * Stand-in for the server API's Listener: a marker for classes that handle events.
 */
public interface Listener {}
