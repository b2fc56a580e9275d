package com.galleza.lovepiggy;

/**
 * Empty class with no fields or methods; it only supplies a type.
 */
public class FeatureHolder {
}
