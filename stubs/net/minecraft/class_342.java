// Stand-in for the game's TextFieldWidget.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> listener = text -> { };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2585 message) {
        super(x, y, width, height, message);
    }

    /**
     * No 32-character limit here, unlike the game, which cuts longer text.
     */
    public void method_1852(String text) {
        this.text = text;
        this.message = new class_2585(text);
        this.listener.accept(text);
    }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    @Override
    void type(char chr) {
        this.method_1852(chr != '\b' ? this.text + chr : this.text.substring(0, Math.max(0, this.text.length() - 1)));
    }
}
