/*
 * Builds a table that maps each of ten zzffu.zzg constants to a case number from 1 to 10. The
 * table is sized by zzffu.zzg.a().length and indexed by constant minus one, so a constant of 1
 * lands in slot 0.
 */
package com.google.android.gms.internal;

final class ll {
    static final int[] a = new int[zzffu.zzg.a().length];

    static {
        // Each store has its own try, so a NoSuchFieldError for one constant leaves that slot at 0
        // while the other slots are still filled.
        try {
            a[zzffu.zzg.g - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[zzffu.zzg.a - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            a[zzffu.zzg.f - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            a[zzffu.zzg.h - 1] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            a[zzffu.zzg.b - 1] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            a[zzffu.zzg.e - 1] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            a[zzffu.zzg.i - 1] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            a[zzffu.zzg.j - 1] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            a[zzffu.zzg.c - 1] = 9;
        } catch (NoSuchFieldError e9) {
        }
        try {
            a[zzffu.zzg.d - 1] = 10;
        } catch (NoSuchFieldError e10) {
        }
    }
}
