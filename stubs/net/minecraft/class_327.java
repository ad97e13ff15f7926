// Stand-in for the game's TextRenderer: prints each text with its position.
package net.minecraft;

public class class_327 {
    public void method_30881(class_4587 matrices, class_2585 text, float x, float y, int color) {
        System.out.println("text " + (int) x + "," + (int) y + " " + text.text());
    }
}
