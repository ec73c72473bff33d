// Stand-in for Capacitor's PluginMethod: marks a method the page may call.
package com.getcapacitor;

/**
 * Capacitor's version also has returnType.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface PluginMethod {}
