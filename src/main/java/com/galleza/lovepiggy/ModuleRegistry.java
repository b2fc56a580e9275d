/*
 * Lazily created singleton holding shared attributes, a notifier, an optional session and a
 * name-to-plugin table. The session and its set flag change together under one lock, so hasSession
 * reports whether setSession ran since the last clear, even if the session set was null.
 */
package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 核心对象
 */
public final class ModuleRegistry {
  /**
   * Static, so it is shared across instances; registering a name again replaces the earlier
   * plugin.
   */
  static Map<String, Plugin> plugins = new HashMap<>();
  private static volatile ModuleRegistry instance;
  private static final Object LOCK = new Object();
  private Attributes attributes = new Attributes();
  private Session session = null;
  private Notifier notifier = new Notifier();
  private boolean sessionSet = false;

  private ModuleRegistry() {
  }

  private static void init() {
    synchronized (ModuleRegistry.class) {
      // Checking again inside the lock stops two callers that both saw null from creating two
      // instances.
      if(instance == null) {
        instance = new ModuleRegistry();
      }
    }
  }

  public static ModuleRegistry getInstance() {
    if(instance == null) {
      init();
    }
    return instance;
  }

  public void clearSession(){
    synchronized (LOCK) {
      session = null;
      sessionSet = false;
    }
  }

  public void setSession(Session session) {
    synchronized (LOCK) {
      this.session = session;
      sessionSet = true;
    }
  }

  public Session getSession() {
    synchronized (LOCK) {
      return session;
    }
  }

  /**
   * 注册一个模块
   * @param name 模块的名称
   * @param plugin 模块实现类
   */
  public void register(String name, Plugin plugin) {
    plugins.put(name, plugin);
  }

  public boolean hasSession() {
    synchronized (LOCK) {
      return sessionSet;
    }
  }

  public Notifier getNotifier() {
    return notifier;
  }

  public Attributes getAttributes() {
    return attributes;
  }

  public Set<String> getPluginNames() {
    // Returns the map's live key view, so plugins registered later show up in it.
    return plugins.keySet();
  }

  public Plugin getPlugin(String name) {
    return plugins.get(name);
  }
}
