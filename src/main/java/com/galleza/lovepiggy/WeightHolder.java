/*
 * Holds one public int weight, set at construction and mutable afterwards.
 */
package com.galleza.lovepiggy;

public class WeightHolder {
    public int weight;

    public WeightHolder(int weight) {
        this.weight = weight;
    }
}
