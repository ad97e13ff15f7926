// Stand-in for the game's ClickableWidget: a box whose message is drawn as text and that takes clicks.
package net.minecraft;

public class class_339 {
    final int x;
    final int y;
    final int width;
    final int height;
    class_2585 message;
    boolean focused;

    class_339(int x, int y, int width, int height, class_2585 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2585 message) {
        this.message = message;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    void render(class_4587 matrices, class_327 textRenderer) {
        textRenderer.method_30881(matrices, new class_2585("[" + this.message + "]"), this.x, this.y, 0xFFFFFF);
    }

    void click() {
    }

    void type(char chr) {
    }

    void key(int keyCode) {
    }
}
