/*
 * Stand-in for ZBar's net.sourceforge.zbar.Config, whose Android native library loads on no host
 * JVM: the configuration names that ScanFragment passes to ImageScanner.setConfig.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
