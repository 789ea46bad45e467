/*
 * Holds the parameters of one event. fromMap sorts a string map into typed fields, parsing v, l
 * and ts as Integer and s as Long, and puts any other key into the data map. getOptionalParameters
 * turns the object back into a string map, adding only the fields that are set and folding data
 * into one JSON object string under the key "data".
 */
package com.nordanix.plugins.astats.kontagent;

import java.util.HashMap;
import java.util.Map;

public class KontagentEventData {

	public Integer v;
	public Integer l;
	public Integer ts;
	public Long s;
	public String n;
	public String st1;
	public String st2;
	public String st3;
	
	public Map<String,String> data;
	
	public static KontagentEventData fromMap(Map<String,String> arguments) {
		KontagentEventData ret = new KontagentEventData();
		if(arguments != null) {
		
			for(Map.Entry<String,String> pair : arguments.entrySet()) {
				String key = pair.getKey();
				String value = pair.getValue();
				
				if(key.equals("v")) {
					// Integer.parseInt throws NumberFormatException on a non-numeric value, so one
					// bad entry stops the whole conversion.
					ret.v = Integer.parseInt(value);
				} else if(key.equals("l")) {
					ret.l = Integer.parseInt(value);
				} else if(key.equals("ts")) {
					ret.ts = Integer.parseInt(value);
				} else if(key.equals("s")) {
					ret.s = Long.parseLong(value);
				} else if(key.equals("n")) {
					ret.n = value;
				} else if(key.equals("st1")) {
					ret.st1 = value;
				} else if(key.equals("st2")) {
					ret.st2 = value;
				} else if(key.equals("st3")) {
					ret.st3 = value;
				} else {
					ret.putData(key, value);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Null values are skipped, so unset fields are left out rather than written as "null".
	 */
	private static void add(Map<String,String> map, String name, Object value) {
		if(value != null) {
			map.put(name, value.toString());
		}
	}
	
	private static String escape(String text) {
		// Escapes backslashes, double quotes, line breaks and tabs so the text can sit inside a JSON string
		return text.replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n").replace("\r","\\r").replace("\t","\\t");
	}
	
	/**
	 * The map is created on the first call, so data stays null until an extra key arrives. A
	 * repeated key overwrites the earlier value.
	 */
	public void putData(String key, String value) {
		if(data == null) {
			data = new HashMap<String,String>();
		}
		data.put(key, value);
	}
	
	public Map<String,String> getOptionalParameters() {
		Map<String,String> ret = new HashMap<String, String>();
		add(ret, "n", n);
		add(ret, "st1", st1);
		add(ret, "st2", st2);
		add(ret, "st3", st3);
		add(ret, "l", l);
		add(ret, "s", s);	
		add(ret, "ts", ts);
		add(ret, "v", v);
		if(data != null) {
			boolean first = true;
			// For example, data {a=1} gives {"a":"1"}. Key order follows HashMap iteration, so it
			// is not fixed.
			String json = "{";
			for(Map.Entry<String,String> pair : data.entrySet()) {
				if(!first){
					json += ",";
				}
				first = false;
				json += "\"" + escape(pair.getKey()) + "\":";
				
				// a "data" entry already holds raw JSON and is embedded as is
				if(pair.getKey().equals("data")) {
					json += pair.getValue();
				} else {
					json += "\"" + escape(pair.getValue()) + "\""; 
				}
			}
			json += "}";
			add(ret,"data", json);
		}
		return ret;
	}
}
