/*
 * Holds four immutable edge sizes as a value object. Equality compares all four, and the hash
 * mixes them in top, bottom, left, right order.
 */
package com.dravetec.core.styling.model.entity;

public final class FadeSize {
    public final int bottomSize;
    public final int leftSize;
    public final int rightSize;
    public final int topSize;

    /**
     * Arguments come in top, bottom, left, right order, not the field declaration order, so
     * callers must pass them in this sequence.
     */
    public FadeSize(int topSize, int bottomSize, int leftSize, int rightSize) {
        this.topSize = topSize;
        this.bottomSize = bottomSize;
        this.leftSize = leftSize;
        this.rightSize = rightSize;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FadeSize)) {
            return false;
        }
        FadeSize that = (FadeSize) other;
        return this.topSize == that.topSize && this.bottomSize == that.bottomSize && this.leftSize == that.leftSize && this.rightSize == that.rightSize;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so top=1, bottom=2, left=3, right=4 gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return (((((Integer.hashCode(this.topSize) * 31) + Integer.hashCode(this.bottomSize)) * 31) + Integer.hashCode(this.leftSize)) * 31) + Integer.hashCode(this.rightSize);
    }

    @Override
    public String toString() {
        return "FadeSize(topSize=" + this.topSize + ", bottomSize=" + this.bottomSize + ", leftSize=" + this.leftSize + ", rightSize=" + this.rightSize + ')';
    }
}
