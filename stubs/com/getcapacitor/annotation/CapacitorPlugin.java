// Stand-in for Capacitor's CapacitorPlugin: the name the page calls the plug-in by.
package com.getcapacitor.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface CapacitorPlugin {
  String name();
}
