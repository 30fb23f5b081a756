/*
 * Prints a marker when the class loads, then prints the SHA-1 of a jar at a fixed absolute path if
 * the working directory holds a jar of a fixed name; main prints one line.
 */
package one.mgl.core.c;

import java.io.File;

public class MGL_ValidateFrame {


    static {
        System.out.println("static");
        File f = new File("./");
        for (File fl : f.listFiles()) {
            if (fl.isFile() && fl.getName().equals("mgl-base-0.0.5.jar")) {
                System.out.println(MGL_CryptoCommonUtils.SHA1File("G:\\Dev Program Files\\repository\\tech\\solnonia\\mgl-base\\0.0.5\\mgl-base-0.0.5.jar"));
            }
        }
    }

    public static void main(String[] args) {
        System.out.println("111111111111");
    }
}
