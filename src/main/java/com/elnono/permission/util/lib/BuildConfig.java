package com.elnono.permission.util.lib;

public final class BuildConfig {
}
