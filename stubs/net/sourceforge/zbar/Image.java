/*
 * Stand-in for ZBar's net.sourceforge.zbar.Image: one camera frame of the given size and format
 * ("Y800": the first width*height bytes are the 8-bit luminance plane).
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
