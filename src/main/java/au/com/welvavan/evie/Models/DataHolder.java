/*
 * Contract for a resettable source of string data that reports whether data is available.
 */
package au.com.welvavan.evie.Models;

public interface DataHolder {
	boolean isAvailable();
	String getData();
	void reset();
}
