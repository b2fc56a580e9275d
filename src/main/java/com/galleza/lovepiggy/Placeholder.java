package com.galleza.lovepiggy;

public final class Placeholder {
}
