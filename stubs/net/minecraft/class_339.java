// Stand-in for the game's ClickableWidget.
package net.minecraft;

/**
 * Keeps a widget's bounds and replaceable message; click and type do nothing.
 */
public class class_339 {
    final int x, y, width, height;
    class_2585 message;

    class_339(int x, int y, int width, int height, class_2585 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2585 message) { this.message = message; }

    void click() {}

    void type(char chr) {}
}
