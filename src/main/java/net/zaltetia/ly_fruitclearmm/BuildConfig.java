package net.zaltetia.ly_fruitclearmm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
