/*
 * Declares an empty package-private class with no members.
 */
package au.com.welvavan.evie.Models;

class NoOpHolder {}
