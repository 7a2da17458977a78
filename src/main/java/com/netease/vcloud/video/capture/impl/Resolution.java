/*
 * Immutable width and height pair with value equality, usable as a hash key.
 */
package com.netease.vcloud.video.capture.impl;

public class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object other) {
        boolean flag = false;
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            if (other instanceof Resolution) {
                Resolution resolution = (Resolution)other;
                // Equal only when both dimensions match; any other type compares unequal.
                if (this.width == resolution.width && this.height == resolution.height) {
                    flag = true;
                }
            }

            return flag;
        }
    }

    @Override
    public int hashCode() {
        // height xor width rotated by 16 bits
        return this.height ^ (this.width >>> 16 | this.width << 16);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
