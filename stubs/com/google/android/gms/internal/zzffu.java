package com.google.android.gms.internal;

/**
 * Stand-in for the Play Services class zzffu under its obfuscated name (served by no registry). The
 * tree uses only its nested zzg: ten int constants numbered 1 to 10 and a() listing them, which the
 * switch map in ll.java indexes.
 */
public final class zzffu {

    public static final class zzg {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        public static final int j = 10;

        private zzg() {
        }

        public static int[] a() {
            return new int[]{a, b, c, d, e, f, g, h, i, j};
        }
    }

    private zzffu() {
    }
}
