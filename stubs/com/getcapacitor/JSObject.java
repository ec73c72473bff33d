// Stand-in for Capacitor's JSObject: a JSON object, as Android's JSONObject.
package com.getcapacitor;

/**
 * Here put returns JSONObject, unlike Capacitor's JSObject.
 */
public class JSObject extends org.json.JSONObject {}
