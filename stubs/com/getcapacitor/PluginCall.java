// Stand-in for Capacitor's PluginCall: the page's data, and the outcome handed back to it.
package com.getcapacitor;

public class PluginCall {

  private final JSObject data;
  public JSObject resolved;
  public String rejectMessage;

  public PluginCall(JSObject data) {
    this.data = data;
  }

  public String getString(String name) {
    return data.optString(name, null);
  }

  public void resolve(JSObject ret) {
    resolved = ret;
  }

  public void reject(String message) {
    rejectMessage = message;
  }

  /**
   * Drops the exception, which Capacitor passes on with the rejection.
   */
  public void reject(String message, Exception e) {
    reject(message);
  }
}
