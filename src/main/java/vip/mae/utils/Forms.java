package vip.mae.utils;

public class Forms {

	/* true when value does not match the pattern */
	public static boolean disValid(String value, String regex) {
		return value == null || !value.matches(regex);
	}
}
