// Stand-in for the game's TextFieldWidget: takes typed characters and Backspace (259) while focused, and tells its listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> listener = v -> {
    };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2585 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text;
        this.listener.accept(text);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public String method_1882() {
        return this.text;
    }

    @Override
    void render(class_4587 matrices, class_327 textRenderer) {
        textRenderer.method_30881(matrices, new class_2585("[" + this.text + (this.focused ? "_]" : "]")), this.x, this.y, 0xFFFFFF);
    }

    @Override
    void type(char chr) {
        this.method_1852(this.text + chr);
    }

    @Override
    void key(int keyCode) {
        if (keyCode == 259 && !this.text.isEmpty()) {
            this.method_1852(this.text.substring(0, this.text.length() - 1));
        }
    }
}
