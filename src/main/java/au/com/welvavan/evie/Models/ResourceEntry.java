/*
 * Plain data holder describing one resource, with public fields and no behaviour.
 */
package au.com.welvavan.evie.Models;

public class ResourceEntry {
    public String address;
    public String localPath;
    public boolean enabled;
    public String hash;
    public String label;
    public String revision;
}
