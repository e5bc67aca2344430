/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package br.com.renlatro.rbvideo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.renlatro.rbvideo.permission.C2D_MESSAGE";
    }
}
