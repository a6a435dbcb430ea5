/*
 * Holds a pair of double coordinates set by the constructor.
 */
package com.raldanor.src;

public final class Vector2 {
    double posX;
    double posY;

    public Vector2(double x, double y) {
        this.posX = x;
        this.posY = y;
    }
}
