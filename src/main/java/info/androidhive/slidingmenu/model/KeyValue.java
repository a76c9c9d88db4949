package info.androidhive.slidingmenu.model;

/**
 * One preference entry. type is the callers' code for a string value; nothing reads it.
 */
public class KeyValue {
	private String key;
	private String value;

	public KeyValue(String key, String value, int type) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
